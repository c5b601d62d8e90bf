/*
 * Chooses the base directory for saved files. The check runs on every call, so it switches to
 * internal files once external storage stops being writable.
 */
package com.galrario.struct.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardHelper {

	/**
	 * 可写的目录：外部存储，不可写时用应用的 files 目录
	 */
	public static String getSDPath(Context context) {
		File dir = Environment.getExternalStorageDirectory();
		if (!dir.canWrite()) {
			dir = context.getFilesDir();
		}
		return dir.getPath();
	}
}
