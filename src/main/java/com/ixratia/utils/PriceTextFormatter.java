package com.ixratia.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * 价格等文字的局部样式
 */
public class PriceTextFormatter {

	/**
	 * 第 start 到 end 个字符（不含 end）使用 color
	 */
	public static CharSequence colorRange(int start, int end, int color, String text) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
