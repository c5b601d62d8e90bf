/*
 * Subclasses supply doInBackground. The listener given to the constructor must be non-null, since
 * both forwarded callbacks call it without a check.
 */
package com.galrario.struct.task;

import android.os.AsyncTask;

/**
 * 后台任务：doInBackground 在后台线程运行，开始和结果在主线程交给监听
 */
public abstract class GenericTask extends AsyncTask<Void, Object, TaskResult> {

	private TaskListener listener;

	public GenericTask(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute(this);
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		listener.onPostExecute(this, result);
	}
}
