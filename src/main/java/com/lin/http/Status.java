package com.lin.http;

/**
 * 任务执行状态
 */
public enum Status {
	/**
	 * execute moves a task to RUNNING, and the finish message moves it to FINISHED.
	 */
	PENDING, //任务等待 
	RUNNING, //任务执行中
	FINISHED //任务执行完毕
}
