/*
 * Sends one GET or POST from a GenericTask's background method and fills a TaskResult with the
 * outcome. send checks connectivity first and only then calls request, which rewrites the URL
 * through serverUrl and encodes the parameters once, using them as the query string for GET or as
 * the form body for POST. Only a 200 reply sets code OK with the body text; other replies,
 * timeouts and I/O errors set an error code and a message.
 */
package com.galrario.struct.http;

import android.content.Context;

import com.galrario.struct.task.GenericTask;
import com.galrario.struct.task.TaskListener;
import com.galrario.struct.task.TaskResult;
import com.galrario.struct.util.NetInfoParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 后台发送 GET/POST 请求，结果在主线程交给监听：
 * 服务器应答 200 时 code 为 0、obj 为应答文本，否则为 TaskResult 中的错误码
 */
public class HttpRequest {

	/**
	 * 15 seconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 15 * 1000;

	private String url;
	private HttpRequestParamManager params;
	private TaskListener listener;

	public HttpRequest(String url, HttpRequestParamManager params,
			TaskListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	/**
	 * 接口地址（含 /server/api/）统一发往系统属性 yijia.server 指定的服务器，保留 /server/api/ 起的路径
	 */
	public static String serverUrl(String url) {
		// Keeps everything from the /server/api/ marker onward and puts the configured server in
		// front of it, dropping whatever came before the marker; a URL without the marker is
		// returned unchanged.
		int index = url.indexOf("/server/api/");
		if (index < 0) {
			return url;
		}
		return System.getProperty("yijia.server", "http://127.0.0.1:8081")
				+ url.substring(index);
	}

	public void sendGetRequest(Context context) {
		send(context, "GET");
	}

	public void sendPostRequest(Context context) {
		send(context, "POST");
	}

	private void send(Context context, final String method) {
		// Network state is looked up on the calling thread, before the task starts.
		final NetInfoParams netInfo = NetInfoParams.getInstance(context);
		new GenericTask(listener) {
			@Override
			protected TaskResult doInBackground(Void... v) {
				TaskResult result = new TaskResult();
				// No request is made without a connection; the result carries NET_UNCONNECT or
				// NET_UNAVAILABLE instead.
				if (!netInfo.isConnected()) {
					result.code = TaskResult.NET_UNCONNECT;
					result.msg = "net unconnect";
				} else if (!netInfo.isAvailable()) {
					result.code = TaskResult.NET_UNAVAILABLE;
					result.msg = "net unavilable";
				} else {
					request(method, result);
				}
				return result;
			}
		}.execute();
	}

	private void request(String method, TaskResult result) {
		try {
			String query = params.encode();
			String target = serverUrl(url);
			// An empty query adds no '?'.
			if ("GET".equals(method) && query.length() > 0) {
				target += "?" + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(target)
					.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			// POST sends the same encoded parameters as a UTF-8 form body.
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, other 2xx codes included, counts as a server error, and
			// the body is not read.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				in.close();
				result.code = TaskResult.OK;
				result.obj = body.toString("UTF-8");
			} else {
				result.code = TaskResult.SERVER_ERROR;
				// The status code goes into the message so the caller can see which status failed.
				result.msg = "HTTP " + conn.getResponseCode();
			}
			conn.disconnect();
		} catch (SocketTimeoutException e) {
			result.code = TaskResult.TIMEOUT;
			result.msg = e.toString();
		} catch (IOException e) {
			result.code = TaskResult.IO_ERROR;
			result.msg = e.toString();
		}
	}
}
