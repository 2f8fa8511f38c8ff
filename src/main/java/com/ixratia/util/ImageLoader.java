/*
 * Shows images by URL in ImageViews. A cache hit is drawn at once; otherwise a three-thread pool
 * downloads and decodes the bytes and posts the bitmap to the main thread. Each view's tag holds
 * the URL last asked for it, and show() draws only while the tag still matches. The callback runs
 * at display time, so the cache keeps the unprocessed bitmap.
 */
package com.ixratia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixratia.protocol.BaseRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片到 ImageView，下载过的图片放在 BitmapCache 中
 */
public class ImageLoader {

	private static ImageLoader instance;

	private Context context;
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		// Keeps the application context, so no Activity is retained; contexts passed to later
		// getInstance calls are ignored.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * 旧版界面的写法
	 */
	public static void download(String url, ImageView imageView) {
		getInstance(imageView.getContext()).displayImage(url, imageView);
	}

	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, null);
	}

	/**
	 * callback 不为空时，图片显示前先交给它加工
	 */
	public void displayImage(final String url, final ImageView imageView, final BaseLoadCallback callback) {
		if (url == null || url.length() == 0) {
			return;
		}
		// 视图被复用时只显示最后一次请求的图片
		imageView.setTag(url);
		Bitmap cached = BitmapCache.getInstance().get(url);
		if (cached != null) {
			show(url, imageView, callback, cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = new BaseRequest(context).requestResource(url);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					BitmapCache.getInstance().save(url, bitmap);
					// Bytes that don't decode give null, and the view then keeps its current
					// picture.
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								show(url, imageView, callback, bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void show(String url, ImageView imageView, BaseLoadCallback callback, Bitmap bitmap) {
		if (url.equals(imageView.getTag())) {
			imageView.setImageBitmap(callback == null ? bitmap : callback.afterLoadDone(bitmap));
		}
	}

	/**
	 * 退出应用时停止加载
	 */
	public void release() {
		// shutdownNow interrupts running downloads; clearing instance lets the next getInstance
		// build a fresh loader and pool.
		executor.shutdownNow();
		instance = null;
	}
}
