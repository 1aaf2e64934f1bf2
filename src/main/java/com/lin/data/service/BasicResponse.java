/*
 * A plain pair returned through ResultHolder. Both values are stored as given, and callers test
 * error() against null to tell success from failure.
 */
package com.lin.data.service;

import com.lin.http.core.ResultHolder;

/**
 * A result and an error; a null error means success.
 */
public class BasicResponse implements ResultHolder {
	private Object result;
	private Object error;

	public BasicResponse(Object result, Object error) {
		this.result = result;
		this.error = error;
	}

	@Override
	public Object result() {
		return result;
	}

	@Override
	public Object error() {
		return error;
	}
}
