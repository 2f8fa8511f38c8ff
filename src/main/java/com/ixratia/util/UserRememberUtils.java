/*
 * Saves one login name and password to the remember_user preferences file and reads them back as a
 * UserInfoEntity. Each save overwrites the earlier pair, and reading returns null until a username
 * key exists.
 */
package com.ixratia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住的登录账号和密码
 */
public class UserRememberUtils {

	private static final String REMEMBER_INFO = "remember_user";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";

	public static void createRememberedUser(Context context, UserInfoEntity userinfo) {
		SharedPreferences.Editor editor = context.getSharedPreferences(REMEMBER_INFO,
				Context.MODE_PRIVATE).edit();
		editor.putString(USERNAME, userinfo.getUsername());
		editor.putString(PASSWORD, userinfo.getPassword());
		// commit writes to disk before returning, so a read right after it sees the new pair.
		editor.commit();
	}

	/**
	 * 没有记住的账号时返回null
	 */
	public static UserInfoEntity getRememberedUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(REMEMBER_INFO, Context.MODE_PRIVATE);
		// Only the username key decides; a missing password still yields an entity, with a null
		// password.
		if (!sp.contains(USERNAME)) {
			return null;
		}
		UserInfoEntity userinfo = new UserInfoEntity();
		userinfo.setUsername(sp.getString(USERNAME, null));
		userinfo.setPassword(sp.getString(PASSWORD, null));
		return userinfo;
	}

	/**
	 * Plain holder for the pair, used for both saving and loading.
	 */
	public static class UserInfoEntity {
		private String username;
		private String password;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}
