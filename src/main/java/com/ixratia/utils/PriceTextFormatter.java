package com.ixratia.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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

	/**
	 * 第 start 到 end 个字符（不含 end）使用 size 像素的字号
	 */
	public static CharSequence sizeSpan(int start, int end, int size, String text) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 第 colorStart 到 colorEnd 个字符使用 color，第 sizeStart 到 sizeEnd 个字符使用 size 像素的字号
	 */
	public static CharSequence colorSizeSpan(int colorStart, int colorEnd, int sizeStart, int sizeEnd, int color,
			int size, String text) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(color), colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(size), sizeStart, sizeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
