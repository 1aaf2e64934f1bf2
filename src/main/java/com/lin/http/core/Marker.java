/*
 * Generic marker with no methods, tying a request type to a result type.
 */
package com.lin.http.core;

public interface Marker<T extends UrlSource, R extends ResultHolder> {
}
