/*
 * Stores the signed-in user's profile as separate string entries in a private preference file and
 * reads them back into a User, using fixed defaults for missing entries. An auto-login setting is
 * kept as an int in the same file. The singleton opens the preferences and one shared editor on
 * the first getInstance call with a non-null Context, which must happen before any other method.
 * The generic string helpers and the user entries all live in that one file.
 */
package com.ixratia.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixratia.bean.User;

import java.util.HashMap;

public class UserInfoSharedPreferences {

    private static final String SETTING_INFO = "userinfo";
    private static SharedPreferences saveInfo;
    private static SharedPreferences.Editor mSaveEditor;
    private static UserInfoSharedPreferences spUtil =
        new UserInfoSharedPreferences();

    private static Context mContext;

    public static UserInfoSharedPreferences getInstance(Context context) {

        mContext = context;
        // Only the first call with a non-null Context opens the file; later contexts are stored
        // but not used to reopen it.
        if (saveInfo == null && mContext != null) {
            saveInfo = mContext.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
            mSaveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    private UserInfoSharedPreferences() {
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
        // Once setAutoLogin has run, the map also holds an Integer under auto_login, so treating
        // every value as a String fails for that entry.
        return (HashMap<String, String>) saveInfo.getAll();
    }

    public boolean setString(String key, String value) {
        if (saveInfo.contains(key)) {
            mSaveEditor.remove(key);
        }
        mSaveEditor.putString(key, value);
        return mSaveEditor.commit();
    }

    public boolean clearItem(String key) {
        mSaveEditor.remove(key);
        return mSaveEditor.commit();
    }

    public boolean clearAllItem() {
        // Clears the whole file, including the profile fields and the auto-login value, which
        // resets getUserInfo and getAutoLogin to their defaults.
        mSaveEditor.clear();
        return mSaveEditor.commit();
    }

    /**
     * 存储用户信息
     */
    private static final String MEMBERID = "member_id";
    private static final String CARDTYPE = "cardtype";
    private static final String EMAILADDR = "emailaddress";
    private static final String GENDER = "gender";
    private static final String IDENTITYCARD = "identitycard";
    private static final String LEVEL = "level";
    private static final String MOBILE = "mobile";
    private static final String NAME = "name";
    private static final String PASSWORD = "password";
    private static final String STATUS = "status";

    /**
     * Writes all ten fields in a single commit. A null getter result is treated by putString as a
     * removal, so the next read returns that field's default.
     */
    public boolean setUserInfo(User user) {

        mSaveEditor.putString(MEMBERID, user.getMemberId());
        mSaveEditor.putString(CARDTYPE, user.getCardtype());
        mSaveEditor.putString(EMAILADDR, user.getEmailaddress());
        mSaveEditor.putString(GENDER, user.getGender());
        mSaveEditor.putString(IDENTITYCARD, user.getIdentitycard());
        mSaveEditor.putString(LEVEL, user.getLevel());
        mSaveEditor.putString(MOBILE, user.getMobile());
        mSaveEditor.putString(NAME, user.getName());
        mSaveEditor.putString(PASSWORD, user.getPassword());
        mSaveEditor.putString(STATUS, user.getStatus());

        return mSaveEditor.commit();
    }

    /**
     * 获取用户信息
     */
    public User getUserInfo() {
        User user = new User();

        // Defaults apply per missing key: member id "0", card type "10", level "1", status "0",
        // and empty text for the rest. With nothing saved, the returned User carries exactly these
        // values.
        user.setMemberId(saveInfo.getString(MEMBERID, "0"));
        user.setCardtype(saveInfo.getString(CARDTYPE, "10"));
        user.setEmailaddress(saveInfo.getString(EMAILADDR, ""));
        user.setGender(saveInfo.getString(GENDER, ""));
        user.setIdentitycard(saveInfo.getString(IDENTITYCARD, ""));
        user.setLevel(saveInfo.getString(LEVEL, "1"));
        user.setMobile(saveInfo.getString(MOBILE, ""));
        user.setName(saveInfo.getString(NAME, ""));
        user.setPassword(saveInfo.getString(PASSWORD, ""));
        user.setStatus(saveInfo.getString(STATUS, "0"));
        return user;
    }

    /**
     * Updates only the member id and leaves the other profile fields as they were.
     */
    public boolean setMemberId(String value) {
        mSaveEditor.putString(MEMBERID, value);
        return mSaveEditor.commit();
    }

    /**
     * 获取用户会员ID
     */
    public String getMemberId() {
        // Uses the same key and the same "0" default as getUserInfo, so both report the same id.
        return saveInfo.getString(MEMBERID, "0");
    }

    /** 如果自动登录 * */
    private static final String AUTO_LOGIN = "auto_login";

    /**
     * The value is stored with putInt, so reading auto_login through getString throws
     * ClassCastException; read it with getAutoLogin instead.
     */
    public boolean setAutoLogin(int value) {
        mSaveEditor.putInt(AUTO_LOGIN, value);
        return mSaveEditor.commit();
    }

    public int getAutoLogin() {
        // Returns 0 when the setting was never saved or after clearAllItem.
        return saveInfo.getInt(AUTO_LOGIN, 0);
    }

}
