package com.lin.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 生成系统跳转的url
 * 
 * 
 */
public final class UriBuilder {

	private static final Pattern PATTERN_QUERY_SPLIT = Pattern
			.compile("[?&=]+");

	/**
	 * xphai://uri
	 * 
	 * @param uri
	 * @param params
	 * @return 带参数的跳转地址
	 */
	public static String buildUri(final String uri,
			Map<String, Object> params) {
		if (TextUtils.isEmpty(uri)) {
			throw new IllegalArgumentException("uri is null!");
		}
		String queryString;
		StringBuffer sb = new StringBuffer();
		sb.append("xphai").append("://").append(uri);
		// With no parameters the result is just the scheme plus uri.
		if ((null == params) || params.isEmpty()) {
			queryString = sb.toString();
		} else {
			final String firstConnectChar;
			if (uri.contains("?")) {
				if (uri.endsWith("?")) {
					firstConnectChar = "";
				} else {
					firstConnectChar = "&";
				}
			} else {
				firstConnectChar = "?";
			}
			int index=0;
			Set<String> keys = params.keySet();
			try {
				for (String key : keys) {
					// A null value becomes the text "null" through String.valueOf, so it is not
					// empty and is still written.
					if ((!TextUtils.isEmpty(key))
							&& (!TextUtils.isEmpty(String.valueOf(params
									.get(key))))) {
						// index counts only pairs actually written, so skipped entries never take
						// the leading separator.
						if (index++ == 0) {
							sb.append(firstConnectChar)
									.append(URLEncoder.encode(key, "UTF-8"))
									.append("=")
									.append(URLEncoder.encode(
											String.valueOf(params.get(key)), "UTF-8"));
						} else {
							sb.append("&").append(URLEncoder.encode(key, "UTF-8"))
									.append("=")
									.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new IllegalArgumentException("createUri", e);
			}
			queryString = sb.toString();
		}
		return queryString;
	}
}
