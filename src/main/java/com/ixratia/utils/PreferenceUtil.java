/*
 * Typed get, put and remove on the single private zuche_prefs file, reached through the ZuCheApp
 * instance, so it works only once that instance exists. Getters return the default when a key is
 * absent.
 */
package com.ixratia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixratia.application.ZuCheApp;

/**
 * 应用的 SharedPreferences 读写
 */
public class PreferenceUtil {

	private static final String NAME = "zuche_prefs";

	private static SharedPreferences prefs() {
		return ZuCheApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	/**
	 * A key stored with another type makes SharedPreferences throw ClassCastException.
	 */
	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void putString(String key, String value) {
		// Each put commits synchronously, so several puts in a row mean several disk writes.
		prefs().edit().putString(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}
}
