package com.ixratia.third.spinnerwheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text adapter base of the wheels: each item is the layout itemResourceId whose TextView
 * itemTextResourceId shows b(index). A text id of 0 means the item view itself is the TextView.
 * Subclasses give a() (item count) and b(int) (item text) and may restyle the view in a(int,View,ViewGroup).
 */
public abstract class f {

	/** 上下文 */
	protected Context d;

	private LayoutInflater inflater;
	private int itemResourceId;
	private int itemTextResourceId;

	protected f(Context context, int itemResource, int itemTextResource) {
		this.d = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	/** 条目数量 */
	public abstract int a();

	/** 条目文字 */
	protected abstract CharSequence b(int index);

	/** 设置条目布局中的文字控件id */
	public void c(int textResource) {
		this.itemTextResourceId = textResource;
	}

	/** 条目视图，有可复用的视图时复用它 */
	public View a(int index, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
		TextView textView = itemTextResourceId == 0 && view instanceof TextView ? (TextView) view
				: (TextView) view.findViewById(itemTextResourceId);
		if (textView != null) {
			CharSequence text = b(index);
			textView.setText(text == null ? "" : text);
		}
		return view;
	}
}
