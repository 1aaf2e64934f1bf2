package com.lin.http.apache;

import com.lin.http.BaseInterceptor;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class HeaderInterceptor extends BaseInterceptor implements HttpRequestInterceptor {
	private ApacheClient client;

	HeaderInterceptor(ApacheClient client) {
		super(client);
		this.client = client;
	}
	
	@Override
	public final void process(HttpRequest request, HttpContext context) {
		super.process(request, context);
		if (!request.containsHeader("pragma-os")) {
			request.addHeader("pragma-os", client.manager.userAgent);
		}
	}
}
