/*
 * Reads a whole file into memory in 4 KB chunks and returns its bytes as one Base64 string, using
 * the platform encoder.
 */
package com.dd.peachMall.android.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class Base64 {

	/**
	 * 文件内容的标准 Base64 文本（无换行）
	 */
	public static String encodeFromFile(String filename) throws IOException {
		FileInputStream in = new FileInputStream(filename);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			// Closing in finally releases the file even when a read throws; the IOException still
			// reaches the caller.
			in.close();
		}
		// NO_WRAP keeps the output on a single line, so a large file gives one long string with no
		// line breaks.
		return android.util.Base64.encodeToString(out.toByteArray(),
				android.util.Base64.NO_WRAP);
	}
}
