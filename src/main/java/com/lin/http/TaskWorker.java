/*
 * Worker that the future runs on an executor thread.
 */
package com.lin.http;

final class TaskWorker extends ParamsCallable {
    private BackgroundTask task;
    TaskWorker(BackgroundTask task) {
        this.task = task;
    }
    @Override
    public final Object call() {
        // Set before any work, so postResultIfNotInvoked will not post a second result.
        task.taskInvoked.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The result is posted to the handler and also returned, so the future completes with the
        // same value.
        return task.postResult(task.doInBackground(params));
    }
}
