/*
 * Decodes a resource in 16-bit color, reads a file's raw bytes, and shrinks an image file to JPEG
 * bytes for upload after first reading only its bounds.
 */
package com.ixratia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片读取：资源图片（省内存的格式）、图片文件的内容、缩小压缩后供上传的图片
 */
public class BitmapUtils {

	// 上传图片的最长边
	private static final int UPLOAD_MAX_SIZE = 800;

	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Two bytes per pixel instead of four, with no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/**
	 * 文件的全部内容，读不到时为 null
	 */
	public static byte[] readFileBytes(String path) {
		File file = new File(path);
		// A missing file gives length 0; the open below then throws, and null is returned.
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			// read may return fewer bytes than asked, so this loops until the buffer is full or
			// the stream ends.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 上传用（type 为用途，如 "comment"）：最长边缩到 UPLOAD_MAX_SIZE 以内的 jpg，读不到时为 null
	 */
	public static byte[] readBytes(String path, String type) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the longest side fits: a 3000x2000 image tries 3000, 1500 and
		// 750, and settles on 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > UPLOAD_MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// Frees the pixels once they are compressed; only the bytes are returned.
		bitmap.recycle();
		return out.toByteArray();
	}
}
