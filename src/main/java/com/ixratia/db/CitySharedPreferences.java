/*
 * Wraps one private preference file as a lazily opened singleton with a single shared editor. It
 * offers string get, set and remove helpers plus a slot for the cached city list. getInstance must
 * first be called with a non-null Context, because until then the static preference and editor
 * fields stay null.
 */
package com.ixratia.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 选择城市保存数据的缓存，用于管理sharepreference
 */
public class CitySharedPreferences {
	private static final String CITY_INFO = "city_info";
	private static final String CITY_DATA = "city_data";// app缓存的城市数据
	private static SharedPreferences saveInfo;
	private static SharedPreferences.Editor mSaveEditor;
	private static CitySharedPreferences spUtil = new CitySharedPreferences();

	private static Context mContext;

	public static CitySharedPreferences getInstance(Context context) {

		mContext = context;
		// The file is opened only once; later calls replace mContext but keep the first
		// preferences and editor.
		if (saveInfo == null && mContext != null) {
			saveInfo = mContext.getSharedPreferences(CITY_INFO,
					Context.MODE_PRIVATE);
			mSaveEditor = saveInfo.edit();
		}
		return spUtil;
	}

	private CitySharedPreferences() {
		// 禁止构造函数
	}

	public boolean isContainKey(String key) {
		return saveInfo.contains(key);
	}

	public String getString(String key) {
		return saveInfo.getString(key, "");
	}

	public String getString(String key, String defValue) {
		return saveInfo.getString(key, defValue);
	}

	public HashMap<String, String> getAll() {
		return (HashMap<String, String>) saveInfo.getAll();
	}

	public boolean setString(String key, String value) {
		// The remove before the put is staged on the same editor, so only the new value is written
		// when commit runs.
		if (saveInfo.contains(key)) {
			mSaveEditor.remove(key);
		}
		mSaveEditor.putString(key, value);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded.
		return mSaveEditor.commit();
	}

	public boolean clearItem(String key) {
		mSaveEditor.remove(key);
		return mSaveEditor.commit();
	}

	public boolean clearAllItem() {
		// This also wipes the city list saved by setCityData, because it lives in the same file.
		mSaveEditor.clear();
		return mSaveEditor.commit();
	}

	/**
	 * 存入app缓存的城市列表数据
	 * 
	 * @param value
	 * @return
	 */
	public boolean setCityData(String value) {
		mSaveEditor.putString(CITY_DATA, value);
		return mSaveEditor.commit();
	}

	/**
	 * 获取用户的城市列表信息
	 */
	public String getCityData() {
		// Returns an empty string when no list was ever stored.
		return saveInfo.getString(CITY_DATA, "");
	}
}
