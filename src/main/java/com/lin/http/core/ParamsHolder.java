/*
 * Supplies request parameters as a list of name-value pairs.
 */
package com.lin.http.core;

import java.util.List;

import org.apache.http.NameValuePair;

public interface ParamsHolder {
    List<NameValuePair> getParams();
}
