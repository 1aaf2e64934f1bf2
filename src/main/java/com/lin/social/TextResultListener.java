/*
 * Receives the reply text once sendReply succeeds.
 */
package com.lin.social;

public interface TextResultListener {
	public void onTextResult(String value);
}
