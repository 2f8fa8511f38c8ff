/*
 * Runs the splash screen: on creation it empties the pre-order and city preference stores, then
 * posts a version check to a remote service. The network layer reports back through the
 * XMLInterpret methods: launchProgress and cancelProgress toggle a loading dialog, and interpret
 * parses the reply into mUpdateInfo. interpret then posts VERSION_COMPARE to mHandler, which
 * either opens ActivityHome or offers an upgrade. Accepting the upgrade goes through
 * checkNetworkSate to downLoadApk, which streams the package on a worker thread and checks its
 * signing certificates against the installed app before installing it. The worker thread and UI
 * thread share mFile, mProgressDialog and the volatile isCancel flag, and all dialogs and
 * navigation are driven by mHandler messages.
 */
package com.ixratia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.CheckVision;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.UpdateInfo;
import com.ixratia.common.AppConfig;
import com.ixratia.db.CitySharedPreferences;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.json.JSONUtils;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.FileTools;
import com.ixratia.util.LogUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.json.JSONObject;

public class SplashUI extends BaseUI implements XMLInterpret {
	
	/**
	 * Listener registered through setOnCallBack; callBack() fires it after download failures,
	 * cancellations and exit choices.
	 */
	public static interface OnCallBack {
		public void onCallBack();
	}
	
	static final String TAG = "SplashUI";
	private LinearLayout splash;
	private static final int ENTRY_TIME = 5000;
	private Context mContext;
	/**
	 * Set to true only inside interpret; cancelProgress reads it to decide whether it must leave
	 * the splash screen itself.
	 */
	private boolean isRequestSuccess;
	private UpdateInfo mUpdateInfo;
	/**
	 * Overwritten by each checkVersion call; when true, the loading dialog and the DOWNLOAD_FAILED
	 * and SERVER_TIMEOUT alerts are suppressed, though callBack still runs.
	 */
	private boolean isBackground;
	private PreOrderSharedPreferences mPSP;
	private CitySharedPreferences mCSPUtil;
	private Properties netConfigProp = Utils.getConfigProperties();
	// 是否退出
	private boolean isExit;
	public OnCallBack mCallBack;
	private LoadingDialog mLoadingDialog;
	
	/**
	 * Message codes for mHandler, so that the worker thread and network callbacks change the UI
	 * only on the handler's thread.
	 */
	private static final int DOWNLOAD_FAILED = 0;
	private static final int DOWNLOAD_SUCC = 1;
	private static final int SERVER_TIMEOUT = 2;
	private static final int VERSION_COMPARE = 3;
	private static final int SHOW_LOAD = 10;
	private static final int HIDDE_LOAD = 20;
	private ProgressDialog mProgressDialog;
	/**
	 * Volatile because the progress dialog's cancel listener writes it on the UI thread while the
	 * download loop reads it on the worker thread.
	 */
	private volatile boolean isCancel;
	/**
	 * Written by the download thread and read when DOWNLOAD_SUCC is handled.
	 */
	private File mFile;
	
	/**
	 * A Handler built without an explicit Looper binds to the creating thread's looper, here the
	 * activity's main thread, since field initializers run during construction.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The alert's only button ends the process.
			case DOWNLOAD_FAILED:
				if (!isBackground) {
					AlertDialog.Builder builer = new AlertDialog.Builder(
							mContext);
					builer.setTitle(R.string.alert_title);
					builer.setMessage(R.string.version_error);
					builer.setPositiveButton(R.string.ok_btn,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									System.exit(0);
								}
							});
					AlertDialog dialog = builer.create();
					dialog.show();
				}
				callBack();
				break;
			case DOWNLOAD_SUCC:
				callBack();
				if(mFile!=null){
					installApk(mFile);
				}
				break;
			// Only an updateState of exactly "Y" prompts for an upgrade; a null mUpdateInfo, a
			// non-ACK reply or any other state opens the home screen and closes the splash.
			case VERSION_COMPARE:
				if(mUpdateInfo!=null && "Y".equals(mUpdateInfo.getUpdateState())){
					showUpdataDialog();
				}else{
					Intent intent = new Intent(mContext, ActivityHome.class);
					startActivity(intent);
					finish();
				}
				break;
			case SERVER_TIMEOUT:
				if (!isBackground) {
					Dialog dialog = new AlertDialog.Builder(mContext)
							.setMessage("当前版本已经是最新版")
							.setIcon(
									android.R.drawable.ic_dialog_info)
							.setTitle(R.string.alert_title)
							.setPositiveButton(R.string.ok_btn,null).create();
					dialog.show();
				}
				callBack();
				break;
			// The loading dialog is created once and reused; the cast holds because mContext is
			// this activity.
			case SHOW_LOAD:
				if(mLoadingDialog==null){
					mLoadingDialog=new LoadingDialog((Activity)mContext);
				}
				mLoadingDialog.show();
				break;
			case HIDDE_LOAD:
				if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				break;
				}
			super.handleMessage(msg);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splash = (LinearLayout) findViewById(R.id.splash);
		init();
		// Relaunching this activity with the isExit extra set to true shuts the app down: the
		// application's exit routine runs, the home launcher is shown, then the process ends.
		boolean isClickExit = getIntent().getBooleanExtra("isExit", false);
		if (isClickExit) {
			MyApplication.getInstance().exit();
			 Intent startMain = new Intent(Intent.ACTION_MAIN);
	            startMain.addCategory(Intent.CATEGORY_HOME);
	            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(startMain);
			System.exit(0);
			finish();
		}

		// 装载启动界面
		setContentView(R.layout.layout_splash);
		// mContext must be assigned before checkVersion, because the network manager and every
		// dialog built later use it.
		mContext = this;
		AppConfig.initPath();
		mPSP = PreOrderSharedPreferences.getInstance(mContext);
		// Each creation of this activity starts with empty pre-order and city stores.
		mPSP.clearAllItem();
		mCSPUtil = CitySharedPreferences.getInstance(mContext);
		mCSPUtil.clearAllItem();
		// false marks a foreground check, so the loading dialog and alerts are shown.
		checkVersion(false);
	}
	/**
	 * Reads mUpdateInfo without a null check; the VERSION_COMPARE case calls it only after
	 * checking that mUpdateInfo is non-null.
	 */
	public void showUpdataDialog(){
		AlertDialog.Builder builer = new AlertDialog.Builder(mContext);
		builer.setTitle(R.string.upgrade_title);
		builer.setMessage(mUpdateInfo.getUpdateDescription());
		builer.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Utils.println("bbbbbbbbbb");
			}
		});
		builer.setPositiveButton(R.string.upgrade_btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Utils.println("aaaaaaaaaa");
						checkNetworkSate();
					}
				});
		builer.setNegativeButton("退出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Utils.println("ccccccccc");
						System.exit(0);
						callBack();
						finish();
					}
				});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
	/**
	 * 检测网络
	 */
	private void checkNetworkSate(){
		// A network type of 1 downloads at once; any other value first asks the user to confirm
		// the download.
		if (NetworkManager.searchNetworkType(mContext) != 1) {
			AlertDialog.Builder builer = new AlertDialog.Builder(mContext);
			builer.setTitle(R.string.tips_title);
			builer.setMessage(R.string.download_apk);
			builer.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Utils.println("ddddddddd");
					callBack();
				}
			});
			builer.setPositiveButton(R.string.ok_btn,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Utils.println("eeeeeeeeeeeee");
							downLoadApk();
						}
					});
			builer.setNegativeButton(R.string.cancel_btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						Utils.println("fffffffffffff");
						System.exit(0);
						callBack();
					}
				});
			AlertDialog dialog = builer.create();
			dialog.show();
		}else{
			downLoadApk();
		}		
	}
	/**
	 * 回调
	 */
	private void callBack(){
		// With no listener registered this does nothing.
		if (mCallBack != null) {
			mCallBack.onCallBack();
		}
	}
	/**
	 * 设置
	 * @param callBack
	 */
	public void setOnCallBack(OnCallBack callBack){
		mCallBack = callBack;
	}
	
	/**
	 * 检测版本
	 */
	public void checkVersion(boolean isBackground) {
		// Stored before the request because launchProgress, cancelProgress and the handler read it
		// when the reply arrives.
		this.isBackground = isBackground;
		CheckVision checkVision = new CheckVision();
		// The version number comes from the VERSION_NUM config property and is null if that key is
		// absent.
		checkVision.setVisionNo(netConfigProp.getProperty("VERSION_NUM"));
		// Passing this as the interpreter routes the reply to interpret and the progress events to
		// launchProgress and cancelProgress.
		NetworkManager.getInstance(mContext).asyncPostRequest("http://sdk.rental.example/CARSDK/services/service1", XMLParser.getRequestXMLData(checkVision), this);
	}
	
	@Override
	public void onBackPressed() {
		isExit = true;
		super.onBackPressed();
	}

	/**
	 * ACTION_VIEW with the file Uri and its MIME type opens the package installer for an .apk;
	 * NEW_TASK is added and the splash finishes.
	 */
	private void installApk(File file) {
        Intent intent = new Intent();  
        // 执行动作  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);  
        String type = getMIMEType(file); 
        // 执行的数据类型  
        intent.setDataAndType(Uri.fromFile(file), type);
        mContext.startActivity(intent);  
        finish();

    }
	@Override
	public void interpret(String xml) {
		try {
			// Set before parsing, so even a reply that fails to parse counts as received and
			// cancelProgress will not open the home screen a second time.
			isRequestSuccess = true;
			String json = XMLParser.getResponseJSON(xml, "VisionCheckResult");
			LogUtil.i(TAG, "json : " + json);
			if(json!=null&&!"".equals(json)){
			JSONObject obj = new JSONObject(json);
			String stateValues = obj.getJSONObject("stateValues").toString();
			LogUtil.i(TAG, "stateValues : " + stateValues);
			// The stateValues object is mapped to ResponseResult; only code "ACK" leads to reading
			// the visionUpdateCheck object.
			ResponseResult result = new Gson().fromJson(stateValues,ResponseResult.class);
			LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null) {
					if ("ACK".equals(result.getCode())) {
						JSONObject checkObj = obj.getJSONObject("visionUpdateCheck");
						mUpdateInfo = new UpdateInfo();
						mUpdateInfo.setUrl(JSONUtils.getString(checkObj,"downloadURL"));
						mUpdateInfo.setUpdateDescription(JSONUtils.getString(checkObj, "updateDescription"));
						mUpdateInfo.setUpdateState(JSONUtils.getString(checkObj,"updateState"));
						}
					}
				}
				// This is sent even for an empty response or a non-ACK code. mUpdateInfo then
				// stays null and VERSION_COMPARE opens the home screen. A parse exception also
				// sends this message.
				mHandler.sendEmptyMessage(VERSION_COMPARE);
		} catch (Exception e) {
			// Malformed JSON or a missing key lands here, so interpret posts VERSION_COMPARE on
			// every path.
			LogUtil.w(TAG, e.getMessage());
			mHandler.sendEmptyMessage(VERSION_COMPARE);
		}		
	}

	@Override
	public void launchProgress() {
		if (!isBackground)
			mHandler.sendEmptyMessage(SHOW_LOAD);
	}

	@Override
	public void cancelProgress() {
		if (!isBackground)
			mHandler.sendEmptyMessage(HIDDE_LOAD);
		// When the reply never reached interpret, this branch is what moves the user on to the
		// home screen.
		if (!isRequestSuccess) {
			Intent intent = new Intent(mContext, ActivityHome.class);
			startActivity(intent);
			finish();
		}
	}
	
    private void downLoadApk() {
		// Reset for each download, since a previous cancel left it true.
		isCancel = false;
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage(mContext.getString(R.string.downloading_version));
		// Cancelable, so dismissing the dialog sets isCancel and the read loop stops before its
		// next chunk.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Utils.println("yyyyy");
				isCancel =true;
			}
		});
		mProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// On cancel getFileFromServer returns an already deleted file; mFile is still
					// assigned but DOWNLOAD_SUCC is not sent.
					mFile = getFileFromServer(mUpdateInfo.getUrl(),mProgressDialog);
					mProgressDialog.dismiss();
					if(!isCancel)
					mHandler.sendEmptyMessage(DOWNLOAD_SUCC);
					Utils.println("hhhhhhhhhhh");
				} catch (Exception e) {
					LogUtil.w(TAG,e.getMessage());
					Utils.println("IIIIIIIIIIIII");
					mProgressDialog.dismiss();
					// An exception here, including a signature mismatch, takes the DOWNLOAD_FAILED
					// path.
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
					mHandler.sendEmptyMessage(22);
				}
			}
		}.start();
	}
    
	private String getMIMEType(File file) {  
		  
        String type;  
        String fName = file.getName(); 
        /* 获取文件的后缀名*/  
        String end=fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase();  
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (!end.equals("apk")) {
            type += "/*";  
        }
        return type;  
    }
    
	/**
	 * Saves to external storage when available, otherwise to the data path, always under the fixed
	 * name App_update.apk, so a new download overwrites the previous one. The content length,
	 * which HttpURLConnection reports as -1 when unknown, becomes the progress maximum.
	 */
	public  File getFileFromServer(String path,ProgressDialog progressDialog) throws Exception {  
		String savepath = "";
		if (FileTools.isExternalStorage()) {
			savepath = AppConfig.DOWNLOAD_SD_PATH;
		} else {
			savepath = AppConfig.DOWNLOAD_DATA_PATH;
		}
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		// 获取到文件的大小
		progressDialog.setMax(conn.getContentLength());
		InputStream is = conn.getInputStream();
		File file = new File(savepath, "App_update.apk");
		FileOutputStream fos = new FileOutputStream(file);
		BufferedInputStream bis = new BufferedInputStream(is);
		try {
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		// isCancel is checked before each read of up to 1024 bytes; total counts the bytes
		// written, e.g. after three full reads it is 3072, and the progress bar tracks it.
		while (true) {
			if (isCancel) {
				break;
			}else{
			if ((len = bis.read(buffer)) == -1) {
				break;
			}
			fos.write(buffer, 0, len);
			total += len;
			// 获取当前下载量
			progressDialog.setProgress(total);
			}
		}
		// A cancelled download leaves no partial file behind.
		if(isCancel){
			if(file!=null&&file.exists()){
				file.delete();
			}
		}
		} finally {
		// The finally block closes the streams even when a read or write throws.
		fos.close();
		bis.close();
		is.close();
		}
		// Runs only for a completed download; a mismatch deletes the file and throws, so the
		// caller reports failure rather than installing.
		if (!isCancel && !hasSameSignature(file)) {
			file.delete();
			throw new Exception("APK signature does not match the installed application");
		}
		return file;
	}

	/**
	 * Compares the archive's signing certificates with the installed package's as sets, so order
	 * and duplicates do not matter. It returns false if the archive can't be parsed, either side
	 * has no signatures, or the package lookup fails.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// The back key opens an exit confirmation instead of going to the superclass; confirming
		// ends the process and Cancel only dismisses the dialog. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("退出提示");
			builder.setMessage("确定退出示例出行客户端？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								System.exit(0);
								callBack();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
