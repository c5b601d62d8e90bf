/*
 * Downloads synchronously with HttpURLConnection, so download must run off the main thread.
 * SetOnDownloadListener must be called first, because every outcome goes to the listener. Any
 * IOException, including a non-200 status, becomes onDownloadError.
 */
package com.galrario.struct.util;

import com.galrario.struct.task.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在调用线程里把网址上的文件下载到给定路径，进度和结果交给监听
 */
public class DownLoadUtils {

	private OnDownloadListener listener;

	public void SetOnDownloadListener(OnDownloadListener listener) {
		this.listener = listener;
	}

	public void download(String url, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length.
			listener.onDownloadConnect(conn.getContentLength());
			File file = new File(path);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			int total = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
				// The value is cumulative: a 20000-byte file read in full 8192-byte chunks reports
				// 8192, 16384, then 20000.
				listener.onDownloadUpdate(total);
			}
			out.close();
			in.close();
			conn.disconnect();
			listener.onDownloadComplete(file);
		} catch (IOException e) {
			listener.onDownloadError(e);
		}
	}
}
