/*
 * Keeps one recent-search list per key, stored as a JSON array string in the search_history
 * preferences file. addHistory reads the list, moves or inserts the value at the front, trims it
 * to MAX and writes it back. getHistory parses it, and clearHistory drops the key.
 */
package com.ixratia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixratia.application.ZuCheApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 搜索历史：每个 key 一个列表，最近的在前，不重复，最多保留 10 条
 */
public class HistoryStore {

	private static final int MAX = 10;

	private static SharedPreferences prefs() {
		return ZuCheApp.getInstance().getSharedPreferences("search_history", Context.MODE_PRIVATE);
	}

	public static ArrayList<String> getHistory(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(prefs().getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			// A stored value that isn't a JSON array is logged, and the list read so far is
			// returned, which is empty in that case.
			e.printStackTrace();
		}
		return list;
	}

	public static void addHistory(String key, String value) {
		ArrayList<String> list = getHistory(key);
		// Drops the existing copy so the value is never stored twice: with [a, b, c], adding b
		// gives [b, a, c].
		list.remove(value);
		list.add(0, value);
		// A full list of ten plus a new value loses its oldest entry, the last one.
		while (list.size() > MAX) {
			list.remove(list.size() - 1);
		}
		// commit writes synchronously before returning.
		prefs().edit().putString(key, new JSONArray(list).toString()).commit();
	}

	public static void clearHistory(String key) {
		prefs().edit().remove(key).commit();
	}
}
