/*
 * Turns a path into a fixed-length cache key and reports whether external storage is mounted;
 * createKey gives the same result as toKey.
 */
package com.ixratia.utils;

import android.os.Environment;

import java.security.MessageDigest;

/**
 * 本地图片的缓存键（路径的 MD5），以及存储卡是否可用
 */
public class CacheKeyUtil {

	public static String toKey(String path) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				// Masking the sign gives exactly two hex digits per byte, so the key is 32
				// lowercase hex characters.
				key.append(String.format("%02x", b & 0xff));
			}
			return key.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the key falls back to the decimal hashCode, which
			// can be negative.
			return String.valueOf(path.hashCode());
		}
	}

	public static String createKey(String path) {
		return toKey(path);
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
