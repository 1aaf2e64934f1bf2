/*
 * Receives the object produced by a favorite request or an image upload.
 */
package com.lin.social;

public interface ObjectResultListener {
	public void onObjectResult(Object value);
}
