/*
 * Pairs a task with the data for one handler message.
 */
package com.lin.http;

final class TaskResult<Data> {

    final BackgroundTask task;
    /**
     * This holds one element for a result and the whole published array for progress.
     */
    final Data[] data;

    @SuppressWarnings("unchecked")
    TaskResult(BackgroundTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
    
}
