/*
 * Receives the action code of a friend action the server accepted.
 */
package com.lin.social;

public interface IntResultListener {
	public void onIntResult(int actionCode);
}
