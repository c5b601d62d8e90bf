/*
 * Mutable holder a task hands to TaskListener.onPostExecute. Receivers compare code with these
 * constants before reading obj or msg.
 */
package com.galrario.struct.task;

/**
 * 任务结果：code 为 0 时 obj 是服务器返回的文本，否则为错误码，msg 为说明
 */
public class TaskResult {

	public static final int OK = 0;
	public static final int IO_ERROR = 1;
	public static final int TIMEOUT = 2;
	public static final int SERVER_ERROR = 3;
	public static final int NET_UNCONNECT = 5;
	public static final int NET_UNAVAILABLE = 6;

	public int code;
	public Object obj;
	public String msg;
}
