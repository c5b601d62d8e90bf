/*
 * Turns a TaskResult code into a long toast: four codes get their own message, and any other code,
 * IO_ERROR included, gets the general network-failure message.
 */
package com.galrario.struct.http;

import android.content.Context;

import com.galrario.struct.task.TaskResult;
import com.galrario.struct.util.ToastUtils;

/**
 * 把请求失败的结果码和其他消息告诉用户
 */
public class ExceptionHanlder {

	public static void handleTaskResult(Context context, int code) {
		switch (code) {
		case TaskResult.NET_UNCONNECT:
			showMsg(context, "网络未连接，请检查网络设置");
			break;
		case TaskResult.NET_UNAVAILABLE:
			showMsg(context, "网络不可用，请检查网络设置");
			break;
		case TaskResult.TIMEOUT:
			showMsg(context, "连接超时，请稍后重试");
			break;
		case TaskResult.SERVER_ERROR:
			showMsg(context, "服务器异常，请稍后重试");
			break;
		default:
			showMsg(context, "网络连接失败，请稍后重试");
			break;
		}
	}

	/**
	 * Shared by handleTaskResult and any caller that wants to show its own message the same way.
	 */
	public static void showMsg(Context context, String msg) {
		ToastUtils.showToastLong(context, msg);
	}
}
