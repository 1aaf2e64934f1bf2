package com.lin.http.util;

import com.lin.data.service.BasicResponse;
import com.lin.http.core.HttpResponse;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Pairs a status code and a name-value list with the object and extra passed to BasicResponse.
 */
public final class ParamsResponse extends BasicResponse implements HttpResponse {
	
	private int code;
	private List<NameValuePair> params;
	
	
	public ParamsResponse(int code, Object obj, List<NameValuePair> params, Object extra) {
		super(obj, extra);
		this.code = code;
		this.params = params;
	}

	@Override
	public final int getStatusCode() {
		return code;
	}


	/**
	 * The header list is the params list given to the constructor, returned as it is.
	 */
	@Override
	public final List<NameValuePair> getHeaders() {
		return params;
	}
	
}
