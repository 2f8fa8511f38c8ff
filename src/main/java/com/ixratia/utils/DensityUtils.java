/*
 * Converts dp to pixels, adding 0.5 so that positive values round to nearest: 3dp at density 1.5
 * is 4.5, giving 5.
 */
package com.ixratia.utils;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
