/*
 * List adapter that binds names[i] and icons[i] into the item_index_menu row layout. Subclasses
 * reuse it for the icon menu and for a text-only list by passing null icons. The names array sets
 * the row count, so an icons array, when given, must be at least as long.
 */
package com.ixratia.activity.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;

/**
 * 菜单列表：第 i 项显示 names[i] 和图标 icons[i]（没有图标时只显示文字）
 */
class HelpCenterAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private int[] icons;

	HelpCenterAdapter(Context context, String[] names, int[] icons) {
		this.context = context;
		this.names = names;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows handed back by the list are reused, so every field shown in a row is set again
		// below.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_index_menu, parent, false);
		ImageView icon = (ImageView) view.findViewById(R.id.index_menu_icon);
		// With a null icons array the image view is hidden and only the text shows.
		if (icons == null) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setImageResource(icons[position]);
		}
		((TextView) view.findViewById(R.id.index_menu_text)).setText(names[position]);
		return view;
	}
}
