/*
 * Builds a vertical, centered column of single-line TextViews from a list of strings, choosing
 * each row's background by its position so the first, middle and last rows get different
 * drawables. An optional title row goes above the items with no background; it is added to the
 * layout but not stored in itemsView, which holds only the item rows in list order. All rows use
 * 14sp black text.
 */
package com.ixratia.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;

import java.util.List;

/**
 * 城市列表
 */
public class MyCityList extends LinearLayout {
	/**
	 * Number of items; stays 0 and itemsView stays null when the list is null or empty, and then
	 * no rows are added at all.
	 */
	private int count;
	protected TextView[] itemsView;
	private Context context;

	private MyCityList(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
	}

	protected MyCityList(Context context, List<String> items) {
		this(context, items, null);
	}

	protected MyCityList(Context context, List<String> items, String title) {
		this(context);
		if (items != null && items.size() > 0) {
			count = items.size();
			itemsView = new TextView[count];
			currentList(items, title == null ? "" : title);
		}
	}

	private void currentList(List<String> items, String title) {
		if (title == null || title.equals("")) {
			// The loop stops before the last index so that row gets the bottom drawable below;
			// with three items, rows 0, 1 and 2 get bg03, bg and bg02. With one item the loop is
			// skipped and the single row gets bg02.
			for (int i = 0, j = count - 1; i < j; i++) {
				TextView currentItemView;
				if(0==i){
					currentItemView = currentItemView(false, items.get(i),R.drawable.szzc_v1_pirce_list_bg03,R.color.black);
				}else{
					currentItemView = currentItemView(false, items.get(i),R.drawable.szzc_v1_pirce_list_bg,R.color.black);
				}
				itemsView[i] = currentItemView;
				addView(currentItemView);
			}
			
			TextView currentItemView = currentItemView(false, items.get(count - 1),R.drawable.szzc_v1_pirce_list_bg02,R.color.black);
			itemsView[count - 1] = currentItemView;
			addView(currentItemView);
			return;

		}

		// Title row: resid 0 has no effect because currentItemView sets no background for titles.
		TextView currentItemView = currentItemView(true, title, 0,R.color.black);
		addView(currentItemView);

		// Unlike the untitled path, a single item under a title gets its own bg004 drawable rather
		// than bg02.
		if (items.size() == 1) {
			TextView currentBottomItemView = currentItemView(false, items.get(count - 1), R.drawable.szzc_v1_pirce_list_bg004,R.color.black);
			itemsView[count - 1] = currentBottomItemView;
			addView(currentBottomItemView);
			return;
		}

		for (int i = 0, j = count - 1; i < j; i++) {
			TextView currentTopButton;
			if(i == 0){
				currentTopButton = currentItemView(false, items.get(i), R.drawable.szzc_v1_pirce_list_bg03,R.color.black);
			}else{
				currentTopButton = currentItemView(false, items.get(i), R.drawable.szzc_v1_pirce_list_bg,R.color.black);
			}
			itemsView[i] = currentTopButton;
			addView(currentTopButton);
		}

		TextView currentBottomItemView = currentItemView(false, items.get(count - 1),R.drawable.szzc_v1_pirce_list_bg02,R.color.black);
		itemsView[count - 1] = currentBottomItemView;
		addView(currentBottomItemView);
	}

	private TextView currentItemView(boolean istitle, String value, int resid,int textColor) {
		TextView currentButton;
		if (istitle) {
			currentButton = new TextView(context);
			currentButton.setGravity(Gravity.CENTER_VERTICAL);
			currentButton.setText(value);
			currentButton.setTextColor(getResources().getColor(textColor));
			currentButton.setTextSize(14);
			currentButton.setPadding(22, 0, 0, 0);
			currentButton.setSingleLine();
		} else {
			currentButton = new TextView(context);
			currentButton.setBackgroundResource(resid);
			currentButton.setGravity(Gravity.CENTER_VERTICAL);
			currentButton.setText(value);
			currentButton.setTextColor(getResources().getColor(textColor));
			currentButton.setTextSize(14);
			currentButton.setPadding(22, 0, 0, 0);
			currentButton.setSingleLine();
		}

		return currentButton;
	}

}
