/*
 * Offers an app update and installs it. showUpdataDialog opens a confirm dialog whose OK button
 * calls downLoadApk, which shows a progress dialog and runs the download on a new thread. The
 * finished file is passed to installApk for the system installer. The dialog field is set in
 * contentViewDialog and read by both button listeners, and exceptions thrown during the download
 * are sent to the supplied Handler.
 */
package com.galrario.struct.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galrario.struct.task.OnDownloadListener;
import com.lanrolor.yijia.R;

import java.io.File;

public class UpdateManager {
	private Context xContext;
	private AlertDialog dialog;
	private Handler handler;

	public UpdateManager(Context context, Handler hand) {
		this.xContext = context;
		this.handler = hand;
	}

	private void contentViewDialog(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(xContext);
		View view = View.inflate(xContext, R.layout.del_dialog, null);
		// 设置内容区域
		TextView tvMessage = (TextView) view.findViewById(R.id.dialog_message);
		TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
		TextView btnOk = (TextView) view.findViewById(R.id.ok);
		tvMessage.setText("检测到最新版本，是否升级？");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				downLoadApk(url);
			}
		});
		builder.setView(view);
		// Not cancelable, so the dialog closes only through its cancel or OK button.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();

	}

	public void showUpdataDialog(String url) {
		contentViewDialog(url);
	}

	@SuppressLint("NewApi")
	protected void downLoadApk(final String url) {
		final ProgressDialog pd = new ProgressDialog(xContext);
		// 设备进度条风格为条形图
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		// 不可取消
		pd.setCancelable(false);
		// 设置进度条显示形式
		pd.setProgressNumberFormat("%dKB/%dKB");
		pd.show();
		new Thread() {
			public void run() {
				try {
					DownLoadUtils down = new DownLoadUtils();
					OnDownloadListener li = new OnDownloadListener() {

						@Override
						public void onDownloadUpdate(int downloaded) {
							if (downloaded > 0) {
								// Progress is shown in kilobytes to match setMax and the
								// "%dKB/%dKB" format; for example, 2,560,000 bytes shows as 2500.
								pd.setProgress(downloaded / 1024);
							}
						}

						@Override
						public void onDownloadError(Exception e) {
							Log.d("king", "出错啦");
							pd.dismiss();
						}

						@Override
						public void onDownloadConnect(int file_length) {
							// Integer division truncates; for example, a 1,500,000-byte file gives
							// a maximum of 1464.
							pd.setMax(file_length / 1024);
						}

						@Override
						public void onDownloadComplete(Object result) {
							// The result is cast to File, and the installer is launched before the
							// progress dialog is dismissed.
							installApk((File) result);
							pd.dismiss();
						}

					};
					down.SetOnDownloadListener(li);
					// The APK goes to the fixed name update.apk under the directory that
					// SDCardHelper returns.
					String path = SDCardHelper.getSDPath(xContext) + "/"
							+ "update.apk";
					Log.i("debug", path);
					down.download(url, path);
				} catch (Exception e) {
					// Exceptions thrown while setting up or running the download reach here and
					// are reported to the caller's Handler with what = 2.
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Opens the file with ACTION_VIEW and the APK MIME type so the system package installer
	 * handles it.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		xContext.startActivity(intent);
	}

}
