/*
 * Holds an untyped result and an untyped error for a request.
 */
package com.lin.http.core;

public interface ResultHolder {
    Object result();

    Object error();
}
