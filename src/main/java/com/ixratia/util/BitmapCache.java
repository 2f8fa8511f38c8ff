/*
 * Keeps one process-wide map from string ids to soft references of bitmaps, so a bitmap can be
 * found again until the garbage collector clears it. One static lock guards both creating the
 * singleton and every map access.
 */
package com.ixratia.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class BitmapCache {

	private HashMap<String, SoftReference<Bitmap>> mBitmapRefs = new HashMap<String, SoftReference<Bitmap>>();

	private static BitmapCache bitmapCache;
	private static ReentrantLock lock = new ReentrantLock();

	public static BitmapCache getInstance() {
		lock.lock();
		try {
			if (bitmapCache == null) {
				bitmapCache = new BitmapCache();
			}
		} finally {
			lock.unlock();
		}
		return bitmapCache;
	}

	public void save(String id, Bitmap bitmap) {
		lock.lock();
		try {
			// Null or empty ids and null or recycled bitmaps are ignored; a repeated id replaces
			// the earlier entry.
			if (id == null || "".equals(id) || bitmap == null || bitmap.isRecycled()) {
				return;
			}
			SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
			mBitmapRefs.put(id, softBitmap);
		} finally {
			lock.unlock();
		}
	}

	public Bitmap get(String id) {
		lock.lock();
		try {
			if (id == null || "".equals(id)) {
				return null;
			}
			SoftReference<Bitmap> softBitmap = mBitmapRefs.get(id);
			if (softBitmap == null) {
				return null;
			}
			// Null when the referent was already cleared; the stale entry stays in the map.
			Bitmap bitmap = softBitmap.get();
			return bitmap;
		} finally {
			lock.unlock();
		}
	}
}
