/*
 * Handles the two message kinds posted by BackgroundTask. Kind 1 carries the result and ends the
 * task. Kind 2 carries progress values to onProgressUpdate.
 */
package com.lin.http;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {
	
	TaskHandler() {
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message message) {
		TaskResult holder = (TaskResult) message.obj;
		switch (message.what) {
			//任务执行结束
			case 1:
				// A cancelled task gets onCancelled in place of onPostExecute, but it is still
				// marked FINISHED, so it cannot be executed again.
				if (holder.task.cancelled.get()) {
					holder.task.onCancelled();
				} else {
					// postResult wraps the single result in a one-element varargs array, so
					// data[0] is the result.
					holder.task.onPostExecute(holder.data[0]);
				}
				holder.task.status = Status.FINISHED;
				break;
			//任务执行中发布进度
			case 2:
				holder.task.onProgressUpdate(holder.data);
				break;
			default:
				break;
		}
	}
}
