/*
 * Builds the app's storage paths from the external storage root and the download cache root.
 * initPath creates the image cache and download folders under whichever root is usable. The class
 * also converts between dip and pixels using the screen density.
 */
package com.ixratia.common;

import android.content.Context;
import android.os.Environment;

import com.ixratia.util.FileTools;

import java.io.File;

public class AppConfig {
    public static final String APP_NAME = "ZuChe";
    /**
     * This is evaluated once at class load, and the final paths below are built from its value at
     * that moment, so reassigning SD_PATH later does not move them.
     */
    public static String SD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    public static String DATA_PATH = Environment.getDownloadCacheDirectory()
            .getAbsolutePath();
    public static final String IMAGE_SD_CACHE_PATH = SD_PATH + "/" + APP_NAME
            + "/image_cache/";
    public static final String IMAGE_DATA_CACHE_PATH = DATA_PATH + "/"
            + APP_NAME + "/image_cache/";
    public static final String DOWNLOAD_SD_PATH = SD_PATH + "/" + APP_NAME
            + "/download/";
    public static final String DOWNLOAD_DATA_PATH = DATA_PATH + "/" + APP_NAME
            + "/download/";
    public static final String ROOT_SD_PATH = SD_PATH + "/" + APP_NAME + "/";
    public static final String ROOT_DATA_PATH = DATA_PATH + "/" + APP_NAME + "/";

    public static final String
            TYPE_JPG = ".jpg";
    public static final String CROP_LOGO = "/crop_logo.jpg";

    /**
     * This field is static and mutable, so it is shared by every screen; whoever sets it after
     * taking a photo must read it before another capture overwrites it.
     */
    public static File CamerPhotoFile; // 相机拍摄之后的图片地址

    /**
     * 初始化文件目录，若不存在则建立对应的目录
     */
    public static void initPath() {

        // External storage picks the root: both folders go under SD_PATH when it is available,
        // otherwise under DATA_PATH.
        if (FileTools.isExternalStorage()) {
            // 图片文件夹
            File sdCacheDir = new File(IMAGE_SD_CACHE_PATH);
            if (!sdCacheDir.exists()) {
                // mkdirs also creates missing parents such as the APP_NAME folder; its boolean
                // result is not checked, so a failed creation goes unnoticed.
                sdCacheDir.mkdirs();
            }

            // 下载文件夹
            File sdDownloadDir = new File(DOWNLOAD_SD_PATH);
            if (!sdDownloadDir.exists()) {
                sdDownloadDir.mkdirs();
            }

        } else {
            // 图片文件夹
            File sdCacheDir = new File(IMAGE_DATA_CACHE_PATH);
            if (!sdCacheDir.exists()) {
                sdCacheDir.mkdirs();
            }

            // 下载文件夹
            File sdDownloadDir = new File(DOWNLOAD_DATA_PATH);
            if (!sdDownloadDir.exists()) {
                sdDownloadDir.mkdirs();
            }
        }
    }

    /**
     * 根据手机的分辨率从 dip(像素) 的单位 转成为 px(像素)
     */
    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive input: 7 dip at density
        // 1.5 is 10.5, plus 0.5 is 11.0, so 11 px. For negative input the cast truncates toward
        // zero, so the rounding is not symmetric.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dip(像素)
     */
    public static int pxToDip(Context context, float pxValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 31 px at density 2.0 is 15.5, plus 0.5 is
        // 16.0, so 16 dip.
        return (int) (pxValue / scale + 0.5f);
    }
}
