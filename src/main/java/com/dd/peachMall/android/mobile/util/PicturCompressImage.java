/*
 * Shrinks a bitmap so its longer side is at most 480 pixels, keeping the aspect ratio, and encodes
 * a bitmap as JPEG Base64 text without line breaks.
 */
package com.dd.peachMall.android.mobile.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class PicturCompressImage {

	private static final int MAX_SIDE = 480;

	/**
	 * 长边缩到 480 像素以内
	 */
	public static Bitmap comp(Bitmap image) {
		int w = image.getWidth();
		int h = image.getHeight();
		int max = Math.max(w, h);
		if (max <= MAX_SIDE) {
			// Small images come back as the very same object.
			return image;
		}
		// Example: 1920×1080 gives scale 0.25 and 480×270.
		float scale = (float) MAX_SIDE / max;
		return Bitmap.createScaledBitmap(image, Math.round(w * scale),
				Math.round(h * scale), true);
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha, so transparent areas do not survive this encoding.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return android.util.Base64.encodeToString(out.toByteArray(),
				android.util.Base64.NO_WRAP);
	}
}
