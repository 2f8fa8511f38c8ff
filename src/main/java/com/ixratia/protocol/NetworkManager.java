/*
 * Process-wide singleton that runs XML POST requests on a cached thread pool and hands progress
 * and results back on the main thread. asyncPostRequest wraps the caller's XMLInterpret in one
 * whose interpret reposts to the main Handler, then runs the request on the pool. It posts
 * cancelProgress from a finally block, so the progress closes even when execute throws.
 */
package com.ixratia.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求管理。asyncPostRequest 在后台线程发出POST，回调依次为
 * launchProgress、interpret(应答)、cancelProgress，都在主线程执行。
 */
public class NetworkManager {

	private static NetworkManager sInstance;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	private NetworkManager(Context context) {
		mContext = context;
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (sInstance == null) {
			// Keeping the application context avoids holding an activity; the first caller's
			// context is used, and the arguments of later callers are ignored.
			sInstance = new NetworkManager(context == null ? null : context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * 当前网络类型（ConnectivityManager.TYPE_*），无网络时为-1
	 */
	public static int searchNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public void asyncPostRequest(String url, String content, final XMLInterpret interpret) {
		runOnMain(new Runnable() {
			public void run() {
				// Runs inline on the main thread and is otherwise posted, so on the main thread
				// progress starts before the request is queued.
				interpret.launchProgress();
			}
		});
		// The wrapper's own launchProgress and cancelProgress do nothing, so only this method
		// drives the caller's progress callbacks.
		final HttpRequest request = new HttpRequestPost(mContext, content, new XMLInterpret() {
			public void interpret(final String response) {
				mHandler.post(new Runnable() {
					public void run() {
						interpret.interpret(response);
					}
				});
			}

			public void launchProgress() {
			}

			public void cancelProgress() {
			}
		}, url);
		mExecutor.execute(new Runnable() {
			public void run() {
				try {
					request.execute();
				} finally {
					mHandler.post(new Runnable() {
						public void run() {
							interpret.cancelProgress();
						}
					});
				}
			}
		});
	}

	public byte[] requestResource(String url) {
		return new HttpRequestGet().asyncRequestResource(mContext, url);
	}

	private void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mHandler.post(r);
		}
	}
}
