/*
 * Keeps one context so that callers such as BaseRequestTask can ask NetworkUtils whether a network
 * is available without holding a context themselves.
 */
package com.lin.http.util;

import android.content.Context;

/**
 * Answers network questions for one context.
 */
public final class NetworkInfoHelper {
	private Context context;

	public NetworkInfoHelper(Context context) {
		this.context = context;
	}

	public final boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable(context);
	}
}
