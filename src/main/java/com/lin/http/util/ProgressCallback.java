/*
 * Receives progress updates as a single integer percent.
 */
package com.lin.http.util;

public interface ProgressCallback {
	void onProgress(int percent);
}
