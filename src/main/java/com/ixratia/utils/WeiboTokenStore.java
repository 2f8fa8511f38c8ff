/*
 * Persists a Weibo token in private preferences under access_token, uid and expires_time, and
 * rebuilds one from a Bundle of those values, turning the stored expiry time back into seconds
 * left.
 */
package com.ixratia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.a.a_2;

/**
 * 保存新浪微博授权
 */
public class WeiboTokenStore {

	private static final String NAME = "weibo_token";

	public static void save(Context context, a_2 token) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("access_token", token.b())
				.putString("uid", token.c()).putLong("expires_time", token.d()).commit();
	}

	/**
	 * 没有保存过时返回的授权无效
	 */
	public static a_2 load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		values.putString("access_token", prefs.getString("access_token", ""));
		values.putString("uid", prefs.getString("uid", ""));
		// The stored millisecond deadline minus now, divided by 1000, goes in as expires_in
		// seconds; with nothing saved the deadline is 0, so the value comes out negative.
		values.putString("expires_in", String.valueOf((prefs.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000));
		return a_2.a(values);
	}
}
