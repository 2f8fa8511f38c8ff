/*
 * Deletes everything inside the app cache directory but keeps the directory itself.
 */
package com.ixratia.utils;

import com.ixratia.application.ZuCheApp;

import java.io.File;

/**
 * 退出应用时清除缓存目录中的文件（网页、图片缓存）
 */
public class CacheUtils {

	public static void clear() {
		ZuCheApp app = ZuCheApp.getInstance();
		if (app != null) {
			delete(app.getCacheDir(), false);
		}
	}

	private static void delete(File file, boolean self) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first because File.delete fails on a non-empty directory; listFiles
				// is null for plain files, which ends the recursion.
				delete(child, true);
			}
		}
		if (self) {
			file.delete();
		}
	}
}
