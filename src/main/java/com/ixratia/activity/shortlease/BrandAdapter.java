/*
 * Feeds a sticky-header list with car brands: each row is a checkable text row and each header
 * shows the brand's letter. Header ids come from the first character of that letter. The checked
 * list is the selection shared with the click listener, which adds items to it and removes items
 * from it.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixratia.model.FilterCondition;
import com.ixratia.third.stickylistheaders.StickyListHeadersAdapter;
import com.ixratia.third.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

/**
 * 品牌列表，按首字母分组；选中的品牌打勾
 */
class BrandAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context context;
	private ArrayList<FilterCondition.BrandItem> items;
	// 选中的品牌
	final ArrayList<FilterCondition.BrandItem> checked = new ArrayList<FilterCondition.BrandItem>();

	BrandAdapter(Context context, ArrayList<FilterCondition.BrandItem> items, StickyListHeadersListView listView) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows are cast back to CheckedTextView, so every row this adapter hands out must
		// be one.
		CheckedTextView view = convertView != null ? (CheckedTextView) convertView : new CheckedTextView(context);
		view.setPadding(30, 24, 30, 24);
		FilterCondition.BrandItem item = items.get(position);
		view.setText(item.name);
		// Checked state is recomputed from the selection list on every bind, so recycled rows
		// never keep a stale mark.
		boolean isChecked = checked.contains(item);
		view.setChecked(isChecked);
		view.setCheckMarkDrawable(isChecked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
		return view;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView != null ? (TextView) convertView : new TextView(context);
		view.setPadding(30, 8, 30, 8);
		view.setBackgroundColor(Color.parseColor("#EEEEEE"));
		view.setText(items.get(position).letter);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		String letter = items.get(position).letter;
		// Example: the letter "B" gives id 66, its char code. A null or empty letter gives 0, so
		// all such brands fall under one id.
		return letter == null || letter.length() == 0 ? 0 : letter.charAt(0);
	}
}
