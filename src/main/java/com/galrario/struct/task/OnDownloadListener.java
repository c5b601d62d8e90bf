/*
 * Callbacks DownLoadUtils calls on the downloading thread: connect, repeated updates, then
 * complete, or error at any step.
 */
package com.galrario.struct.task;

/**
 * 下载监听：连接成功（文件长度）、已下载字节数、完成（下载的文件）、出错
 */
public interface OnDownloadListener {

	void onDownloadConnect(int file_length);

	void onDownloadUpdate(int downloaded);

	void onDownloadComplete(Object result);

	void onDownloadError(Exception e);
}
