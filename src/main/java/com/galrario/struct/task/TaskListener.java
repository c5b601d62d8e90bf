/*
 * Base listener for GenericTask and HttpRequest. One listener is reused across requests, so
 * handlers read taskName to tell which request a result belongs to.
 */
package com.galrario.struct.task;

/**
 * 任务监听：回调都在主线程；taskName 是发请求前设置的任务名，结果处理据此区分请求
 */
public abstract class TaskListener {

	public String taskName;

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskName() {
		return taskName;
	}

	public abstract String getName();

	public abstract void onPreExecute(GenericTask task);

	public abstract void onProgressUpdate(GenericTask task, Object param);

	public abstract void onPostExecute(GenericTask task, TaskResult result);

	public abstract void onCancelled(GenericTask task);
}
