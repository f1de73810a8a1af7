/*
 * Decodes pictures under size limits: each file or stream decode first reads only the bounds,
 * picks a power-of-two inSampleSize with sampleSize, then decodes for real. It also resolves
 * gallery Uris to file paths or media-store thumbnails, writes a resized JPEG, and scales a bitmap
 * to an exact size. Decode failures give null, except createImageThumbnail, which throws
 * IOException.
 */
package com.dd.peachMall.android.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	/**
	 * 相册 Uri（content:// 或 file://）对应的文件路径，取不到返回 null
	 */
	public static String getImagePath(Uri uri, Activity context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// query may return null, and an empty cursor leaves path null.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 通过 ContentResolver 读取所选图片（缩到 800 像素以内），失败返回 null
	 */
	public static Bitmap loadPicasaImageFromGalley(Uri uri, Activity context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			// The bounds pass consumes the stream, so it is closed and the Uri opened again for
			// the real decode.
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// With 800×800 a 4000×3000 picture gets sample 2 and decodes at 2000×1500, because
			// halving again would make the height 750, below 800.
			options.inSampleSize = sampleSize(options, 800, 800);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 媒体库中名为 imgName 的图片的缩略图，没有返回 null
	 */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		Bitmap bitmap = null;
		// Finds the picture's _ID by display name; when several share the name, only the first row
		// is used.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DISPLAY_NAME + "=?",
				new String[] { imgName }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// kind goes straight to MediaStore, e.g. MINI_KIND or MICRO_KIND.
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(
						context.getContentResolver(), cursor.getLong(0), kind, null);
			}
			cursor.close();
		}
		return bitmap;
	}

	/**
	 * 按约 w×h 采样解码文件，失败返回 null
	 */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled. If the file cannot
		// be read, sampleSize returns 1 for positive w and h, and the second decode returns null.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = sampleSize(options, w, h);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 生成上传用的图片：长边不超过 squareSize，JPEG 质量 quality
	 */
	public static void createImageThumbnail(Context context, String largeImagePath,
			String thumbfilePath, int squareSize, int quality) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(largeImagePath, options);
		options.inSampleSize = sampleSize(options, squareSize, squareSize);
		options.inJustDecodeBounds = false;
		// Sampling only gets within a factor of two of the target, so the exact scale below
		// finishes the job.
		Bitmap bitmap = BitmapFactory.decodeFile(largeImagePath, options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + largeImagePath);
		}
		// With squareSize 600, a 3000×2000 file samples at 2 to 1500×1000, then scales by 0.4 to
		// 600×400.
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max > squareSize) {
			float scale = (float) squareSize / max;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		FileOutputStream out = new FileOutputStream(thumbfilePath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 缩放到 宽 width × 高 height（先高后宽，与引导页的调用一致）
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int height, int width) {
		// Parameters arrive height first, but createScaledBitmap takes width first, hence the
		// swapped order; filter true smooths the result.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Largest power of two that keeps both sampled sides at or above w and h. For 1000×1000 with
	 * 300×300: 500 ≥ 300 gives 2, then 250 < 300 stops, so it returns 2. It returns 1 when the
	 * source is below twice the target on either side.
	 */
	private static int sampleSize(BitmapFactory.Options options, int w, int h) {
		int size = 1;
		while (options.outWidth / (size * 2) >= w && options.outHeight / (size * 2) >= h) {
			size *= 2;
		}
		return size;
	}
}
