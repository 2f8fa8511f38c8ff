/*
 * Styles the spinner's rows in two sizes: the closed spinner shows right-aligned 13 sp text, and
 * the open list shows 20 sp text with padding. Both come from ArrayAdapter.getView with the given
 * TextView resource, so the resource's root must be a TextView for the casts to hold.
 */
package com.ixratia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixratia.util.Utils;

import java.util.List;

/**
 * 下拉框适配器，设定下拉框的显示风格（时长、人数、机场等）
 */
public class TimeLengthAdapter extends ArrayAdapter<String> {

	public TimeLengthAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// setTextSize(float) uses sp.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setTextSize(13);
		Utils.formatFont(tv);
		tv.setGravity(Gravity.RIGHT);
		return tv;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// super.getView is used here as well, so open rows use the same resource as the closed
		// spinner and are restyled below; the padding values are pixels.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setTextSize(20);
		Utils.formatFont(tv);
		tv.setPadding(10, 10, 0, 10);
		return tv;
	}
}
