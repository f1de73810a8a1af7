/*
 * Loads local picture files into ImageViews off the main thread. A cache hit is shown at once;
 * otherwise a decode task is queued and one pool runnable is submitted to run one queued task.
 * Decoded thumbnails go into an LruCache sized in bytes and are handed to the main thread by a
 * Handler. The view's tag holds the last requested path, so a recycled view shows only the image
 * it asked for last.
 */
package com.dd.peachMall.android.mobile.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载（选图界面用）：后台按控件大小采样解码，内存缓存，
 * 控件被复用时只显示最后一次请求的图片
 */
public class ImageLoader {

	public enum Type {
		LIFO
	}

	private static ImageLoader instance;

	private LruCache<String, Bitmap> cache;
	private ExecutorService pool;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount) {
		pool = Executors.newFixedThreadPool(threadCount);
		// One eighth of the maximum heap, counted in bytes because sizeOf returns each bitmap's
		// row bytes times its height.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static ImageLoader getInstance() {
		return getInstance(3, Type.LIFO);
	}

	/**
	 * Only the first call's threadCount takes effect; later calls return the existing instance.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount);
		}
		return instance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		// The tag is set before the cache lookup, so any pending task for this view's earlier path
		// sees a different tag and drops its result.
		imageView.setTag(path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Decode size is the view width, but at least a third of the screen width, so a view not
		// yet laid out (width 0) still gets a usable size: 0 on a 1080-pixel screen gives 360.
		final int size = Math.max(imageView.getWidth(), imageView.getResources()
				.getDisplayMetrics().widthPixels / 3);
		synchronized (tasks) {
			tasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap bm = ImageUtils.loadImgThumbnail(path, size, size);
					if (bm == null) {
						return;
					}
					// This put runs on a pool thread; LruCache synchronizes internally.
					cache.put(path, bm);
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bm);
							}
						}
					});
				}
			});
		}
		// 每提交一次取一个任务：取最新的（LIFO）
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (tasks) {
					// Each loadImage adds exactly one task and submits exactly one runnable, so
					// the list is never empty here; removeLast runs the newest waiting request
					// first, e.g. the rows just scrolled into view.
					task = tasks.removeLast();
				}
				task.run();
			}
		});
	}
}
