/*
 * Returns the first letter of the first character's pinyin, looked up through pinyin4j.
 */
package com.ixratia.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 首字的拼音首字母（非汉字时为该字符本身）
	 */
	public static String getFirstLetter(String str) {
		if (str == null || str.trim().length() == 0) {
			return "";
		}
		char c = str.trim().charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyin != null && pinyin.length > 0) {
			// pinyin4j gives readings such as bei3; the first reading is used when a character has
			// several, so 北京 gives b.
			return pinyin[0].substring(0, 1);
		}
		return String.valueOf(c);
	}
}
