/*
 * File helpers: take the name out of a path, check for a file directly under the external storage
 * root, and write a Bitmap as PNG.
 */
package com.dd.peachMall.android.mobile.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * 路径中最后一个 "/" 之后的部分；空路径返回 ""
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// With no slash lastIndexOf gives -1, so +1 is 0 and the whole path comes back; a trailing
		// slash gives "", e.g. "a/b/" → "".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * SD 卡根目录下是否有该文件
	 */
	public static boolean checkFileExists(String name) {
		return new File(getSDPath(), name).exists();
	}

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 以 PNG 写入文件
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// Missing parent directories are created first; the mkdirs result is ignored, so a failure
		// shows up as the FileOutputStream exception.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the 100 quality value has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
