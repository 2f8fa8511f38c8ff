package com.ixratia.third.spinnerwheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text adapter base of the wheels: each item is the layout itemResourceId whose TextView
 * itemTextResourceId shows getItemText(index). A text id of 0 means the item view itself is the TextView.
 * Subclasses give getItemsCount() and getItemText(int) and may restyle the view in getItem(int,View,ViewGroup).
 */
public abstract class AbstractWheelTextAdapter {

	/** 上下文 */
	protected Context context;

	private LayoutInflater inflater;
	private int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	/** 条目数量 */
	public abstract int getItemsCount();

	/** 条目文字 */
	protected abstract CharSequence getItemText(int index);

	/** 设置条目布局中的文字控件id */
	public void setItemTextResource(int textResource) {
		this.itemTextResourceId = textResource;
	}

	/** 条目视图，有可复用的视图时复用它 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
		TextView textView = itemTextResourceId == 0 && view instanceof TextView ? (TextView) view
				: (TextView) view.findViewById(itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return view;
	}
}
