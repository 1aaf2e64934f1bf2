/*
 * Exposes the URL that a request refers to.
 */
package com.lin.http.core;

public interface UrlSource {
    String url();
}
