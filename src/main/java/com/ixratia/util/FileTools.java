/*
 * Small file helpers: whether external storage is mounted, the last path segment of a URL, and
 * decoding a local image file when it exists.
 */
package com.ixratia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileTools {

	/**
	 * SD卡是否可用
	 */
	public static boolean isExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 取url中最后一个"/"之后的文件名
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		// With no slash, lastIndexOf gives -1 and the whole string comes back; a trailing slash
		// yields an empty name; a/b/c.png gives c.png.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 读取本地图片，文件不存在时返回null
	 */
	public static Bitmap readBitmap(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		// Still null when the file exists but cannot be decoded as an image.
		return BitmapFactory.decodeFile(path);
	}
}
