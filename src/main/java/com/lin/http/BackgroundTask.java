/*
 * Runs doInBackground once on a caller-supplied Executor and delivers progress and the result
 * through one shared Handler. execute moves status from PENDING to RUNNING, calls onPreExecute on
 * the calling thread, stores the params in the worker and submits the future. The worker runs
 * doInBackground and posts message 1, which the handler turns into onPostExecute or onCancelled
 * before setting FINISHED. The cancelled flag is read by both the handler and publishProgress, so
 * setting it changes which callback a result reaches and stops progress from being posted.
 */
package com.lin.http;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
    
    /**
     * Every task shares this one handler, and it is created when the class is initialized, so all
     * callbacks run on the looper of the thread that first loads this class.
     */
    private static final TaskHandler handler = new TaskHandler();
    
    volatile Status status = Status.PENDING;
    final AtomicBoolean cancelled = new AtomicBoolean();
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    
    private final ParamsCallable<Params, Result> worker = new TaskWorker(this);
    
    private final FutureTask<Result> future = new TaskFuture(this, worker);
    
    /**
     * 任务未被调用时发布结果
     */
    void postResultIfNotInvoked(Result result) {
        // The worker sets taskInvoked as the first step of call, so this posts only when call
        // never began; once call has run, it has already posted its own result.
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }
    
    /**
     * 发布结果到UI线程
     */
    Result postResult(Result result) {
        handler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
        return result;
    }
    
    /**
     * 准备执行任务,在UI线程中执行
     */
    protected void onPreExecute() {
    }
    
    /**
     * 后台任务执行成功后,调用此方法,在UI线程中执行
     */
    protected void onPostExecute(Result result) {
    }
    
    /**
     * 在任务发布进度当中执行此方法,在UI线程中执行
     */
    protected void onProgressUpdate(Progress... values) {
    }
    
    /**
     * 任务被取消时只调用此方法,在UI线程中执行
     */
    protected void onCancelled() {
    }
    
    /**
     * 取消任务
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so a result still in flight reaches
        // onCancelled instead of onPostExecute. The method returns false when the future has
        // already completed or was already cancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }
    
    /**
     * 执行任务
     */
    public final BackgroundTask<Params, Progress, Result> execute(Executor exec, Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed "
                        + "(a task can be executed only once)");
            default:
                break;
            }
        }
        // RUNNING is set before onPreExecute, so a call to execute from inside onPreExecute fails
        // with the running message.
        status = Status.RUNNING;
        onPreExecute();
        // The params must be stored before submission, because the worker reads them from its own
        // field when the executor runs it.
        worker.params = params;
        exec.execute(future);
        return this;
    }
    
    /**
     * 任务执行过程中发布进度
     */
    @SuppressWarnings("unchecked")
    protected final void publishProgress(Progress... values) {
        if (!cancelled.get()) {
            handler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
        }
    }
    
    protected abstract Result doInBackground(Params... params);
    
}
