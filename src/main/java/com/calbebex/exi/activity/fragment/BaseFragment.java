/*
 * Base for fragments that fetch JSON over HTTP: subclasses pass taskListener to a request, and its
 * onPostExecute first calls onFinishTask01, then, unless that returns true, checks the result and
 * hands a body that parses as a JSON object to handleJson01. Subclasses override those hooks and
 * initView. The default onFinishTask01 closes the dialog opened by showLoadngDialog when each task
 * finishes.
 */
package com.calbebex.exi.activity.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrario.struct.http.ExceptionHanlder;
import com.galrario.struct.task.GenericTask;
import com.galrario.struct.task.TaskListener;
import com.galrario.struct.task.TaskResult;
import com.galrario.struct.util.LoadingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements View.OnClickListener {
	protected LoadingProgressDialog loadingDialog;
	public TextView title_content_tv;
	public ImageView title_left_img;
	public ImageView title_right_img;

	public ImageView title_left_but;
	public TextView title_left_tv;
	public ImageView title_right_but;
	public TextView title_right_tv_all;
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initView() {}

	@Override
	public void onClick(View v) {}

	protected TaskListener taskListener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A subclass returning true here takes over the whole result, so none of the null,
			// error or JSON handling below runs.
			if (!onFinishTask01(result)) {
				if (result == null) {
					ExceptionHanlder.showMsg(getActivity(), "返回数为null！");
				} else {
					if (result.code == TaskResult.OK) {
						String jsonStr = (String) result.obj;
						try {
							// only valid JSON is passed on to handleJson01
							JSONObject object = new JSONObject(jsonStr);
							handleJson01(jsonStr);
						} catch (JSONException e) {
							ExceptionHanlder.showMsg(getActivity(), ""
									+ jsonStr);
							e.printStackTrace();
						}
						System.out.println(jsonStr);
					} else {
						// For a non-OK code, ExceptionHanlder.handleTaskResult shows the message
						// and handleJson01 is not called.
						dismissLoadingDialog();
						ExceptionHanlder.handleTaskResult(getActivity(),
								result.code);
					}
				}
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	protected void handleJson01(String json) {

	}

	/**
	 * 任务结果处理方法
	 * 
	 * @param result
	 * @return 返回true, 自己处理; false 转交父类处理
	 */
	protected boolean onFinishTask01(TaskResult result) {
		dismissLoadingDialog();
		return false;
	}

	// 启动加载对话框
	protected void showLoadngDialog() {
		// Each call replaces loadingDialog with a new dialog, so dismissLoadingDialog reaches only
		// the most recent one.
		loadingDialog = new LoadingProgressDialog(getActivity(), true);
		loadingDialog.show();
	}

	// 取消加载对话框
	protected void dismissLoadingDialog() {
		// Null until showLoadngDialog has run once, hence the check.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

}
