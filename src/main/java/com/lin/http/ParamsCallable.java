/*
 * Callable that carries the params array, which execute sets before the task is submitted.
 */
package com.lin.http;

import java.util.concurrent.Callable;

abstract class ParamsCallable<Params, Result> implements Callable<Result> {
    Params[] params;
}
