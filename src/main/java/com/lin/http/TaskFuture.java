/*
 * A FutureTask that wraps the task's worker and, in done(), passes the outcome to
 * task.postResultIfNotInvoked. That outcome is the computed result, or null after cancellation. An
 * interrupt is flagged again on the current thread, and a failure inside the worker is rethrown
 * unchecked with its cause.
 */
package com.lin.http;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Posts the result of a task whose worker never ran, such as one cancelled while queued.
 */
final class TaskFuture<Result> extends FutureTask<Result> {
    private final BackgroundTask<?, ?, Result> task;

    TaskFuture(BackgroundTask<?, ?, Result> task, ParamsCallable<?, Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        }
    }
}
