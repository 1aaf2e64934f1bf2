package com.lin.http.apache;

import com.lin.http.util.UrlEncodedStream;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Form pairs exposed as a UTF-8 input stream. RequestTask reads the pairs back through getParams.
 */
@SuppressWarnings("serial")
public final class FormEntity extends UrlEncodedStream {

	public FormEntity(List<NameValuePair> list) {
		super(list, "UTF-8");
	}
	
}
