package com.lin.http.util;

import com.lin.data.service.BasicResponse;
import com.lin.http.core.HttpResponse;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Pairs a status code and the headers with the result and error passed to BasicResponse.
 */
public final class ParamsResponse extends BasicResponse implements HttpResponse {
	
	private int statusCode;
	private List<NameValuePair> headers;
	
	
	public ParamsResponse(int statusCode, Object result, List<NameValuePair> headers, Object error) {
		super(result, error);
		this.statusCode = statusCode;
		this.headers = headers;
	}

	@Override
	public final int getStatusCode() {
		return statusCode;
	}


	/**
	 * The header list given to the constructor, returned as it is.
	 */
	@Override
	public final List<NameValuePair> getHeaders() {
		return headers;
	}
	
}
