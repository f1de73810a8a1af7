/*
 * String and TextView helpers: two-decimal formatting, blank checks, fallback text, a repeat-click
 * guard shared app-wide through one static timestamp, entity unescaping, and manual line wrapping
 * by measured width.
 */
package com.dd.peachMall.android.mobile.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

public class StringUtil {

	private static long lastClickTime;

	/**
	 * 两位小数，小数点为 "."，不分组（结果会被 Double.parseDouble 读回）
	 */
	public static String set2Decimal(double value) {
		// Locale.US keeps "." as the separator even where the device locale uses ","; 3.456 gives
		// "3.46".
		return String.format(Locale.US, "%.2f", value);
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * value 为空时显示 fallback
	 */
	public static void textNoData(TextView tv, String fallback, String value) {
		tv.setText(isEmpty(value) ? fallback : value);
	}

	/**
	 * 600 毫秒内再次点击返回 true
	 */
	public static boolean isMoreClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A call within 600 ms returns true without moving lastClickTime, so rapid taps stay
		// rejected until 600 ms after the last accepted one; a zero or negative gap counts as a
		// new click.
		if (0 < timeD && timeD < 600) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 还原被转义的 JSON 文本
	 */
	public static String getJson(String content) {
		// &amp; is replaced last, so "&amp;quot;" becomes "&quot;" and not a quote.
		return content.replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&").trim();
	}

	/**
	 * 按 TextView 的宽度在行尾插入换行
	 */
	public static String autoSplitText(TextView tv) {
		String rawText = tv.getText().toString();
		Paint paint = tv.getPaint();
		float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
		if (TextUtils.isEmpty(rawText) || width <= 0) {
			return rawText;
		}
		// Carriage returns are stripped so CRLF text splits on \n alone.
		String[] lines = rawText.replaceAll("\r", "").split("\n");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (paint.measureText(line) <= width) {
				sb.append(line);
			} else {
				float lineWidth = 0;
				for (int j = 0; j < line.length(); j++) {
					char ch = line.charAt(j);
					// Character widths are summed one by one, so kerning between characters is not
					// counted. When the sum passes the width, a newline goes before the character
					// and the count restarts with that character's width.
					lineWidth += paint.measureText(String.valueOf(ch));
					if (lineWidth <= width) {
						sb.append(ch);
					} else {
						sb.append("\n");
						lineWidth = paint.measureText(String.valueOf(ch));
						sb.append(ch);
					}
				}
			}
			// Newlines go only between the original lines, so no trailing newline is added.
			if (i < lines.length - 1) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}
}
