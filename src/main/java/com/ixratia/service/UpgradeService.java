/*
 * Checks the server for a newer app version and, when one is offered, leads the user through
 * downloading and installing it. checkVersion posts the installed version name with this object as
 * response interpreter; interpret parses the reply into mUpdateInfo and hands control to mHandler,
 * which shows the update dialog or an alert. Accepting the update goes through a Wi-Fi check to
 * downLoadApk, which streams the package on a worker thread, verifies its signature and posts the
 * result back to mHandler for installation. Outcomes end in the registered OnCallBack, and
 * isBackground suppresses the loading dialog and alerts for silent checks.
 */
package com.ixratia.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.CheckVision;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.UpdateInfo;
import com.ixratia.common.AppConfig;
import com.ixratia.json.JSONUtils;
import com.ixratia.protocol.APIProtocol;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.FileTools;
import com.ixratia.util.LogUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 版本更新管理服务类
 */

public class UpgradeService implements XMLInterpret {
    /**
     * Message codes that mHandler's handleMessage switches on; the values must stay distinct.
     */
    private static final int DOWNLOAD_FAILED = 0;
    private static final int DOWNLOAD_SUCC = 1;
    private static final int SERVER_TIMEOUT = 2;
    private static final int VERSION_COMPARE = 3;
    private static final int SHOW_LOAD = 10;
    private static final int HIDDE_LOAD = 20;
    public static final int NEED = 1; // 需要版本更新
    public static final int NO_NEED = 0; // 已经是最新版
    static final String TAG = "UpgradeService";
    /**
     * Set by the progress dialog's cancel listener and polled by the download loop, which stops
     * and deletes the partial file once it turns true.
     */
    private boolean isCancel;
    private ProgressDialog mProgressDialog;
    private File mFile;
    /**
     * Static and overwritten by every getInstance call, so dialogs, package lookups and the
     * installer intent use the most recently supplied context.
     */
    private static Context mContext;
    private static UpgradeService mUpgradeService;
    private String mVersionName;
    /**
     * Filled by interpret only for an "ACK" reply; showUpdataDialog and downLoadApk read it and
     * need it non-null.
     */
    private UpdateInfo mUpdateInfo;
    /**
     * Reset by checkVersion and set once a response reaches interpret, letting cancelProgress tell
     * a request that got an answer from one that did not.
     */
    private boolean isRequestSuccess;
    private LoadingDialog mLoadingDialog;
    /**
     * True for silent checks: hides the loading dialog and both alerts, but not the update dialog
     * itself.
     */
    private boolean isBackground;
    public OnCallBack mCallBack;

    public void setOnCallBack(OnCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Notifies the listener, if any, that the upgrade flow has ended or been abandoned.
     */
    private void callBack() {
        if (mCallBack != null) {
            mCallBack.onCallBack();
        }
    }

    /**
     * Lazily creates the single shared instance, and replaces the stored context on every call
     * even when the instance already exists. mHandler is built along with the instance, so the
     * first call must come from a thread with a Looper, normally the main thread, where the
     * dialogs will then appear.
     */
    public static UpgradeService getInstance(Context context) {
        mContext = context;
        if (mUpgradeService == null) {
            mUpgradeService = new UpgradeService();
        }
        return mUpgradeService;
    }

    /**
     * 版本号比较
     *
     * @param bool
     */
    public void checkVersion(boolean bool) {
        // Resetting isRequestSuccess keeps a success left over from an earlier check from hiding a
        // missing reply to this one.
        isBackground = bool;
        isRequestSuccess = false;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            // If the lookup fails, the warning is logged and mVersionName keeps its previous
            // value, which is null on first use.
            mVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, e.getMessage());
        }
        CheckVision check = new CheckVision();
        check.setVisionNo(mVersionName);
        // Posts the version as XML to HOST with this object as interpreter, so interpret,
        // launchProgress and cancelProgress receive the outcome.
        NetworkManager.getInstance(mContext).asyncPostRequest(
                APIProtocol.HOST,
                XMLParser.getRequestXMLData(check), this);
    }

    /**
     * 显示更新对话框
     */
    public void showUpdataDialog() {
        // Shows the server's update description. Dismissing the dialog or pressing the "next"
        // button ends the flow through callBack, while the upgrade button moves on to the network
        // check.
        AlertDialog.Builder builer = new AlertDialog.Builder(mContext);
        builer.setTitle(R.string.upgrade_title);
        builer.setMessage(mUpdateInfo.getUpdateDescription());
        builer.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                callBack();
            }
        });
        // 当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setPositiveButton(R.string.upgrade_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkNetworkSate();
                    }
                });
        builer.setNegativeButton(R.string.next_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack();
                    }
                });
        // 显示
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    /**
     * 网络状态检测
     */
    private void checkNetworkSate() {
        // Off Wi-Fi the user must confirm before downloading, and on Wi-Fi the download starts at
        // once; cancelling or declining ends the flow through callBack.
        if (NetworkManager.searchNetworkType(mContext) != ConnectivityManager.TYPE_WIFI) {
            AlertDialog.Builder builer = new AlertDialog.Builder(mContext);
            builer.setTitle(R.string.tips_title);
            builer.setMessage(R.string.download_apk);
            builer.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    callBack();
                }
            });
            // 当点确定按钮时从服务器上下载 新的apk 然后安装
            builer.setPositiveButton(R.string.ok_btn,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downLoadApk();

                        }
                    });
            builer.setNegativeButton(R.string.cancel_btn,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack();
                        }
                    });
            // 显示
            AlertDialog dialog = builer.create();
            dialog.show();
        } else {
            // 从服务器下载更新的Apk
            downLoadApk();
        }
    }

    /**
     * 从服务器下载更新的Apk
     */
    private void downLoadApk() {
        // Clears any cancel flag left by an earlier download before the new one starts.
        isCancel = false;
        // 进度条对话框
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(mContext.getString(R.string.downloading_version));
        // Cancelling the progress dialog sets isCancel, which stops the worker's read loop, and
        // calls callBack right away; the worker then posts no message.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                isCancel = true;
                callBack();
            }
        });
        mProgressDialog.show();
        // The network read runs off the UI thread, and results return to the UI only through
        // mHandler messages.
        new Thread() {
            public void run() {
                try {
                    mFile = getFileFromServer(mUpdateInfo.getUrl(),
                            mProgressDialog);
                    mProgressDialog.dismiss(); // 结束掉进度条对话框
                    // A cancelled download skips the signature check and sends nothing, because
                    // callBack has already run.
                    if (!isCancel) {
                        if (hasSameSignature(mFile)) {
                            mHandler.sendEmptyMessage(DOWNLOAD_SUCC);
                        } else {
                            // A package that fails the signature check is deleted and reported as
                            // a failure instead of being installed.
                            if (mFile != null && mFile.exists()) {
                                mFile.delete();
                            }
                            mFile = null;
                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a connection error or a null mUpdateInfo, dismisses
                    // the progress bar and reports a download failure.
                    LogUtil.w(TAG, e.getMessage());
                    mProgressDialog.dismiss();
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    mHandler.sendEmptyMessage(22);
                }
            }

        }.start();
    }

    /**
     * 从服务器上下载最新的安装包
     *
     * @param path
     * @param progressDialog
     */
    public File getFileFromServer(String path, ProgressDialog progressDialog)
            throws Exception {
        // Saves to AppConfig.DOWNLOAD_SD_PATH when FileTools reports external storage, otherwise
        // to DOWNLOAD_DATA_PATH.
        String savepath;
        if (FileTools.isExternalStorage()) {
            savepath = AppConfig.DOWNLOAD_SD_PATH;
        } else {
            savepath = AppConfig.DOWNLOAD_DATA_PATH;
        }
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            conn.setConnectTimeout(10 * 1000);
            // getContentLength returns -1 when the server sends no length, and then the bar has no
            // usable maximum.
            progressDialog.setMax(conn.getContentLength());
            is = conn.getInputStream();
            // The fixed file name means each download overwrites the previous package.
            File file = new File(savepath, "ZuChe_update.apk");
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Reads chunks of up to 1024 bytes until end of stream or cancellation, reporting the
            // running byte count; for example, reads of 1024, 1024 and 952 bytes move the bar to
            // 1024, 2048 and 3000.
            while (!isCancel) {
                if ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    progressDialog.setProgress(total);
                } else {
                    break;
                }
            }
            // After a cancel the partial file is deleted, yet the File object is still returned,
            // so callers must check isCancel before using it.
            if (isCancel) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            return file;
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (bis != null) {
                bis.close();
            }
            if (is != null) {
                is.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Handles messages on the thread whose Looper was current when the instance was created, so
     * every dialog and the installer launch run there and not on the download thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Calls back first, then starts the installer for the verified file.
                case DOWNLOAD_SUCC:
                    callBack();
                    // 更新完后直接打开
                    if (mFile != null) {
                        installApk(mFile);
                    }
                    break;
                case DOWNLOAD_FAILED:
                    if (!isBackground) {
                        Dialog dialog = new AlertDialog.Builder(mContext).setMessage(
                                R.string.version_error).setIcon(
                                android.R.drawable.ic_dialog_info).setTitle(
                                R.string.alert_title).setPositiveButton(R.string.ok_btn,
                                null).create();
                        dialog.show();
                    }
                    callBack();
                    break;
                // Reached for a failed or unanswered request and also when no update is needed;
                // both cases show the same alert unless the check runs in the background.
                case SERVER_TIMEOUT:
                    if (!isBackground) {
                        Dialog dialog = new AlertDialog.Builder(mContext).setMessage(
                                "\u5f53\u524d\u7248\u672c\u5df2\u7ecf\u662f\u6700\u65b0\u7248").setIcon(
                                android.R.drawable.ic_dialog_info).setTitle(
                                R.string.alert_title).setPositiveButton(R.string.ok_btn,
                                null).create();
                        dialog.show();
                    }
                    callBack();
                    break;
                // Only an updateState of exactly "Y" opens the update dialog; any other state, or
                // no parsed info, falls through to SERVER_TIMEOUT.
                case VERSION_COMPARE:
                    if (mUpdateInfo != null) {
                        if ("Y".equals(mUpdateInfo.getUpdateState())) {
                            // 显示软件版本更新对话框
                            showUpdataDialog();
                        } else {
                            mHandler.sendEmptyMessage(SERVER_TIMEOUT);
                        }
                    } else {
                        mHandler.sendEmptyMessage(SERVER_TIMEOUT);
                    }
                    break;
                // The loading dialog is built on the first request and shown again on later ones;
                // mContext must be an Activity here because of the cast.
                case SHOW_LOAD:
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog((Activity) mContext);
                    } else {
                        mLoadingDialog.show();
                    }
                    break;
                case HIDDE_LOAD:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 校验下载的安装包与当前应用的包名和签名是否一致。
     *
     * @param f
     */
    private boolean hasSameSignature(File f) {
        // Accepts the file only if the package manager can read its signatures, its package name
        // matches this app, and its signature array equals the installed one.
        if (f == null || !f.exists()) {
            return false;
        }
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(f.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals needs equal lengths and an equal signature at each index, so a package
            // signed with an extra or different key is rejected.
            return mContext.getPackageName().equals(archive.packageName)
                    && installed.signatures != null
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 安装新的APK。
     *
     * @param f
     */
    private void installApk(File f) {
        // Hands the file to the system installer with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK is
        // needed because mContext need not be an Activity.
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // 执行的数据类型
        String type = getMIMEType(f);
        intent.setDataAndType(Uri.fromFile(f), type);
        mContext.startActivity(intent);
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param f
     */
    @SuppressWarnings("static-access")
    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();

        /* 依扩展名的类型决定MimeType */
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
                end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        // 非apk类型追加通配子类型
        if (end.equals("apk")) {
        } else {
            type += "/*";
        }
        return type;
    }

    @Override
    public void interpret(String response) {
        // Marks the request answered, then extracts the "VisionCheckResult" JSON from the XML
        // reply and decodes its "stateValues" with Gson; only a code of "ACK" fills mUpdateInfo
        // from "visionUpdateCheck".
        try {
            isRequestSuccess = true;
            String jsonData = XMLParser.getResponseJSON(response,
                    "VisionCheckResult");
            LogUtil.i(TAG, "json : " + jsonData);
            if (jsonData != null && !"".equals(jsonData)) {
                // 转成json
                JSONObject obj = new JSONObject(jsonData);
                String responseData = obj.getJSONObject("stateValues").toString();
                LogUtil.i(TAG, "stateValues : " + responseData);
                ResponseResult result = new Gson().fromJson(responseData,
                        ResponseResult.class);
                LogUtil.i(TAG, "code : " + result.getCode());
                if (result != null
                        && "ACK".equals(result.getCode())) {
                    JSONObject json = obj.getJSONObject("visionUpdateCheck");
                    mUpdateInfo = new UpdateInfo();
                    mUpdateInfo.setUrl(JSONUtils.getString(json, "downloadURL"));
                    mUpdateInfo.setUpdateDescription(JSONUtils.getString(json,
                            "updateDescription"));
                    mUpdateInfo.setUpdateState(JSONUtils.getString(json,
                            "updateState"));
                }
            }
            // VERSION_COMPARE is sent even when the reply held no JSON, leaving the handler to
            // decide from mUpdateInfo.
            mHandler.sendEmptyMessage(VERSION_COMPARE);
        } catch (Exception e) {
            // A parsing failure reports through SERVER_TIMEOUT instead of VERSION_COMPARE.
            LogUtil.w(TAG, e.getMessage());
            mHandler.sendEmptyMessage(SERVER_TIMEOUT);
        }
    }

    @Override
    public void launchProgress() {
        // Silent checks never show the loading dialog.
        if (!isBackground) {
            mHandler.sendEmptyMessage(SHOW_LOAD);
        }
    }

    @Override
    public void cancelProgress() {
        if (!isBackground) {
            mHandler.sendEmptyMessage(HIDDE_LOAD);
        }
        // If no response reached interpret, the request is treated as failed and SERVER_TIMEOUT is
        // sent.
        if (!isRequestSuccess) {
            mHandler.sendEmptyMessage(SERVER_TIMEOUT);
        }
    }

    /**
     * Implemented by callers to learn when the upgrade flow ends, whichever way it ends.
     */
    public interface OnCallBack {
        public void onCallBack();
    }
}
