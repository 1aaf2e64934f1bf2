/*
 * Builds the Apache request for each HttpRequest. GET URLs are rebuilt with the common parameters
 * merged into their query. POST requests with a FormEntity body are re-encoded as a UTF-8 form
 * body that includes the common parameters. PUT and DELETE are rejected. Any other case falls back
 * to the base class's createRequest. The request's own headers are applied only to requests built
 * in this class.
 */
package com.lin.http.apache;

import android.net.Uri;

import com.lin.http.BaseRequestTask;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.util.HttpLogger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

final class RequestTask extends BaseRequestTask {
	
	private ApacheClient client;
	
	public RequestTask(ApacheClient sender, HttpRequest request, RequestListener listener) {
		super(sender, request, listener);
		this.client = sender;
	}
	
	@Override
	public final HttpResponse doInBackground(Void... voids) {
		HttpResponse resp = super.doInBackground(voids);
		if (resp.error() != null) {
		}
		return resp;
	}
	
	@Override
	protected final HttpUriRequest createRequest() {
		HttpUriRequest result = null;
		
		// Method names are compared exactly, so "get" in lower case falls through to the base
		// class.
		if ("GET".equals(request.getMethod())) {
			result = new HttpGet(buildQueryUrl(client.manager, request.url()));
		} else if ("POST".equals(request.getMethod())) {
			HttpPost req = new HttpPost(request.url());
			result = req;
			InputStream in = request.getBodyStream();
			if (in instanceof FormEntity) {
				FormEntity entity = (FormEntity) in;
				List<NameValuePair> paramList = entity.getParams();
				// Each POST body gets the common parameters merged into the FormEntity's pairs
				// here, after the request was built.
				paramList = client.manager.mergeCommonParams(paramList);
				try {
					req.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			} else {
				// A POST body that is not a FormEntity is left to the base class.
				result = null;
			}
		} else if ("PUT".equals(request.getMethod())) {
			throw new IllegalArgumentException("unsupported http method " + request.getMethod());
		} else if ("DELETE".equals(request.getMethod())) {
			throw new IllegalArgumentException("unsupported http method " + request.getMethod());
		}
		if (result != null && request.getHeaders() != null) {
			for (NameValuePair pair : request.getHeaders()) {
				// setHeader replaces any header of the same name, so if a list repeats a name, the
				// last pair is the one kept.
				result.setHeader(pair.getName(), pair.getValue());
			}
		}
		// Requests built here by the base class do not get these headers here.
		if (result == null) {
			result = super.createRequest();
		}
		HttpLogger.error("acme", "request="+result.getURI().toString());
		return result;
	}

	/**
	 * The query is split before it is decoded, so an escaped '=' or '&' stays in its value. Only
	 * pairs with exactly one '=' survive. "a", "a=" and "a=b=c" are all dropped. The remaining
	 * values are encoded again as UTF-8.
	 */
	private static String buildQueryUrl(RequestManager manager, String url) {
		//url的参数解析
		Uri targetUri = Uri.parse(url);
		String query = targetUri.getEncodedQuery();
		List<NameValuePair> targets = new ArrayList<NameValuePair>();
		if (query != null) {
			String[] keyValues = query.split("&");
			for (String keyValue : keyValues) {
				String[] kv = keyValue.split("=");
				if (kv.length == 2) {
					targets.add(new BasicNameValuePair(Uri.decode(kv[0]), Uri.decode(kv[1])));
				}
			}
		}

		StringBuilder sb = new StringBuilder();
		//处理没有参数的情况,类似http://localhost/wall
		int mark = url.indexOf('?');
		if (mark < 0) {
			sb.append(url).append("?");
		} else {
			sb.append(url.substring(0, mark)).append("?");
		}
		// format uses form encoding, so a space in a value comes out as '+'.
		url = URLEncodedUtils.format(manager.mergeCommonParams(targets), "UTF-8");
		sb.append(url);
		return sb.toString();
	}
	
}
