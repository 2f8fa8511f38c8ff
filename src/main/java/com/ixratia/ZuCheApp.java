/*
 * Holds process-wide app state and wraps the Baidu location client. The constructor stores the
 * instance in a static field, and every static getter and setter reaches its field through it: a
 * clock offset that getCalendar adds to device time, plus several refresh and download flags.
 * onCreate configures the location client and registers this object as its listener. startLocation
 * starts fixes and tells one OnLocationListener that locating began; each fix that arrives is
 * stored and, when a listener is set, reported through onLocationStop.
 */
package com.ixratia;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixratia.util.LogUtil;

import java.util.Calendar;

/**
 * 存储app
 **/
public class ZuCheApp extends Application implements BDLocationListener{

	private static ZuCheApp sInstance;
	
	private LocationClient mLocationClient;
	private BDLocation mLocation;
	private OnLocationListener mLocationListener;
	
	/**
	 * Milliseconds added to the device clock by getCalendar; zero until setTimeDifference is
	 * called.
	 */
	private long mTimeDifference;

	private boolean mIsRefreshAccount;
	
	private boolean mIsToRefresh;

    private boolean mIsRefreshDownwideSuccess;
	
	private boolean mIsDownwideBookDone;

	public ZuCheApp() {
		// Set in the constructor rather than in onCreate, so the static accessors work as soon as
		// the framework creates the Application.
		sInstance = this;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mTimeDifference = 0;
		mIsRefreshAccount = true;
		mLocationClient = new LocationClient( this );
		registerLocation();
	}
	
	public static ZuCheApp getInstance() {
		return sInstance;
	}
	
	public static void setTimeDifference( long milliseconds ) {
		ZuCheApp.getInstance().mTimeDifference = milliseconds;
	}
	
	public static long getTimeDifference() {
		return ZuCheApp.getInstance().mTimeDifference;
	}
	
	public static Calendar getCalendar() {
		Calendar cal = Calendar.getInstance();
		// Shifts the current time by the offset: with an offset of 60000 the returned Calendar is
		// one minute ahead of the device clock.
		cal.setTimeInMillis( cal.getTimeInMillis() + getTimeDifference() );
		return cal;
	}
	
	public static boolean isToRefresh(){
		LogUtil.i( "k", "isToRefresh: " + ZuCheApp.getInstance().mIsToRefresh );
		return ZuCheApp.getInstance().mIsToRefresh; 
	}
	
	public static void setRefreshAccount( boolean isToRefresh ) {
		ZuCheApp.getInstance().mIsRefreshAccount = isToRefresh;
	}
	 
	public static boolean isRefreshAccount() {
		return ZuCheApp.getInstance().mIsRefreshAccount;
	}
	
	public static void setToRefresh(boolean isToRefresh ){
		LogUtil.i( "k", "setToRefresh: " + isToRefresh  );
		ZuCheApp.getInstance().mIsToRefresh=isToRefresh;
	}

	public static boolean isRefreshDownwideSuccess() {
		return getInstance().mIsRefreshDownwideSuccess;
	}

	public static void setRefreshDownwideSuccess(boolean mIsRefreshDownwideSuccess) {
		getInstance().mIsRefreshDownwideSuccess = mIsRefreshDownwideSuccess;
	}

	public static boolean isDownwideBookDone() {
		return ZuCheApp.getInstance().mIsDownwideBookDone;
	}
	
	public static void setDownwideBookDone( boolean isDone ) {
		ZuCheApp.getInstance().mIsDownwideBookDone = isDone;
	}
	
	private void registerLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("detail");
		option.setCoorType("bd09ll");
		// Requests repeated fixes every 5000 milliseconds, so onReceiveLocation keeps firing while
		// the client runs.
		option.setScanSpan(5000);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
	}
	
	/**
	 * 开始定位，并通知监听者
	 */
	public void startLocation( OnLocationListener listener ){
	    // Only one listener is held; a later call replaces the earlier one.
	    mLocationListener = listener;
	    if (mLocationListener != null){
	    	mLocationListener.onLocationStart();
	    }
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
	
	/**
	 * 移除定位监听者
	 */
	public void closeLocation() {
		// The client keeps running and mLocation keeps updating; only the callbacks stop.
		mLocationListener = null;
	}
	
	/**
	 * 取消定位
	 */
	public void unRegisterLocation(){
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
	}
	
	@Override
	public void onReceiveLocation( BDLocation location ) {
		// Each fix replaces the previous one; getLocationInfo returns null before the first fix.
		mLocation = location;
		if (mLocationListener != null){
			mLocationListener.onLocationStop();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		
	}
	
	/**
	 * 获取定位信息
	 */
	public BDLocation getLocationInfo(){
		return mLocation;
	}
	
	
	public interface OnLocationListener {
		public void onLocationStart();
		public void onLocationStop();
	}
	

}
