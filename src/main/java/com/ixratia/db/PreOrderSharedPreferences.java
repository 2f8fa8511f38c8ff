/*
 * Persists a single reservation order as one JSON string under a fixed key in a private preference
 * file, using Gson to write it and read it back. Like the other preference wrappers, it is a
 * singleton. Its static preferences and editor are opened on the first getInstance call with a
 * non-null Context, and that call must come before any other method. The generic string helpers
 * share the same file, so clearAllItem also deletes the stored order.
 */
package com.ixratia.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixratia.bean.PreOrder;
import com.ixratia.util.LogUtil;

import java.util.HashMap;

/**
 * @ClassName: PreOrderSharedPreferences
 * @Description: 预约单缓存，用于管理sharepreference
 */
public class PreOrderSharedPreferences {

    private static final String PREORDER_INFO = "preorder";
    /**
     * This is the preference file name; PREORDER_INFO is the key inside it, not a file.
     */
    private static final String SETTING_INFO = "preorderinfo";
    private final static String TAG = "PreOrderSharedPreferences";
    private static SharedPreferences saveInfo;
    private static SharedPreferences.Editor mSaveEditor;
    private static PreOrderSharedPreferences spUtil =
        new PreOrderSharedPreferences();

    private static Context mContext;

    public static PreOrderSharedPreferences getInstance(Context context) {

        mContext = context;
        if (saveInfo == null && mContext != null) {
            saveInfo = mContext.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
            mSaveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    private PreOrderSharedPreferences() {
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
        mSaveEditor.clear();
        return mSaveEditor.commit();
    }

    /**
     * 存储预约单
     */
    public boolean setPreOrder(PreOrder preOrder) {

        Gson gson = new Gson();
        // The whole object is serialized, so each save replaces the previous order entirely; a
        // null preOrder is written as the JSON text null.
        String json = gson.toJson(preOrder);

        mSaveEditor.putString(PREORDER_INFO, json);

        return mSaveEditor.commit();
    }

    /**
     * 获取预约单信息
     */
    public PreOrder getPreOrder() {
        PreOrder preOrder = new PreOrder();
        String json = saveInfo.getString(PREORDER_INFO, "");
        // Logs the raw stored JSON on every read.
        LogUtil.i(TAG, json);
        // With nothing stored the JSON is empty, and Gson returns null for empty input or the text
        // null. The check below turns that into a new empty PreOrder, so this method never returns
        // null.
        preOrder = new Gson().fromJson(json, PreOrder.class);
        if(preOrder == null){
            preOrder = new PreOrder();
        }
        return preOrder;
    }

}
