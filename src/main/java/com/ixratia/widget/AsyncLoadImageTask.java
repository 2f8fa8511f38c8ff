/*
 * Loads a bitmap for an image URL off the main thread and shows it in an ImageView, with callers
 * passing the URL and the target view as the first two execute arguments. The lookup tries the
 * in-memory BitmapCache, then a file under AppConfig.IMAGE_SD_CACHE_PATH when external storage is
 * available, then the network. Both caches are keyed by the file name FileTools derives from the
 * URL, and bitmaps found on disk or decoded from the network are saved to the memory cache.
 * onPostExecute then sets the result on the UI thread.
 */
package com.ixratia.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ixratia.common.AppConfig;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.util.BitmapCache;
import com.ixratia.util.FileTools;
import com.ixratia.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 异步下载图片
 */

public class AsyncLoadImageTask extends AsyncTask<Object, Integer, Bitmap> {

    static final String TAG = "AsyncLoadImageTask";
    private ImageView imageView = null;

    /**
     * 异步下载图片
     * 
     * @return 下载图片结果
     */
    @Override
    protected Bitmap doInBackground(Object... params) {
        Bitmap bitmap = null;
        // params[0] must be a String and params[1] an ImageView, or the casts throw; the view is
        // kept in a field so onPostExecute can reach it.
        String url = (String) params[0];
        imageView = (ImageView) params[1];
        // A null or empty URL, or one that yields no file name, returns null and leaves the view's
        // image unchanged.
        if (url == null || "".equals(url)) {
            return bitmap;
        }
        String filename = FileTools.getFileName(url);
        if (filename == null || "".equals(filename)) {
            return bitmap;
        }
        // 从缓存中获取数据
        bitmap = BitmapCache.getInstance().get(filename);
        if (bitmap == null) {
            // 如果以前下载过，且没有缓存到内容中，则从外存中获取数据
            if (FileTools.isExternalStorage()) {
                bitmap = FileTools
                        .readBitmap(AppConfig.IMAGE_SD_CACHE_PATH + filename);
                if (bitmap != null) {
                    // A disk hit is promoted to memory so later loads of the same name skip the
                    // file read.
                    BitmapCache.getInstance().save(filename, bitmap);
                    return bitmap;
                }
            }
            // SD缓存服务中也不存在，网络中获取数据
            try {
                byte[] image = NetworkManager.getInstance(null)
                        .requestResource(url);
                // A network result is cached in memory only; nothing here writes it to the disk
                // path.
                if (image != null && image.length > 0) {
                    // 将byte转换为bitmap
                    ByteArrayInputStream bis = new ByteArrayInputStream(image);
                    bitmap = BitmapFactory.decodeStream(bis);
                    try {
                        bis.close();
                    } catch (IOException e) {
                        LogUtil.w(TAG, e.getMessage());
                    }
                    if (bitmap != null && filename != null
                            && !"".equals(filename)) {
                        // 缓存到内存中
                        BitmapCache.getInstance().save(filename, bitmap);
                    }
                }
            } catch (Exception e) {
                // Any failure while downloading or decoding yields null, so the ImageView keeps
                // its current image.
                return null;
            }
        }

        return bitmap;
    }

    /**
     * 下载完毕，更新imageView
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        if (imageView != null && result != null) {
            imageView.setImageBitmap(result);
        }
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
    }
}
