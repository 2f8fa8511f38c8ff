package com.ixratia.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;

import java.util.List;

/**
 * 普通列表（带有/不带有 头部的圆角列表）
 */
public class MyList extends LinearLayout {
	/**
	 * Item count; left at 0 with itemsView null when items is null or empty, so nothing is drawn.
	 */
	private int count;
	protected TextView[] itemsView;
	private Context context;

	private MyList(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
	}

	protected MyList(Context context, List<String> items) {
		this(context, items, null);
	}

	protected MyList(Context context, List<String> items, String title) {
		this(context);
		if (items != null && items.size() > 0) {
			count = items.size();
			itemsView = new TextView[count];
			currentList(items, title == null ? "" : title);
		}
	}

	private void currentList(List<String> items, String title) {
		if (title == null || title.equals("")) {
			// A lone item gets the round drawable instead of the top, middle and bottom pieces.
			if (items.size() == 1) {
				TextView currentBottomItemView = currentItemView(items.get(count - 1), R.drawable.szzc_v1_listitem_round_button, R.color.gray_bold);
				itemsView[count - 1] = currentBottomItemView;
				addView(currentBottomItemView);
				return;
			}

			// j = count - 1 keeps the last item out of the loop; for four items, rows 0 to 3 get
			// top, middle, middle, bottom.
			for (int i = 0, j = count - 1; i < j; i++) {
				TextView currentTopButton;
				if (i == 0) {
					currentTopButton = currentItemView(items.get(i), R.drawable.szzc_v1_store_listitem_top_button, R.color.gray_bold);
				} else {
					currentTopButton = currentItemView(items.get(i), R.drawable.szzc_v1_store_listitem_middle_button, R.color.gray_bold);
				}
				itemsView[i] = currentTopButton;
				addView(currentTopButton);
			}

			TextView currentBottomItemView = currentItemView(items.get(count - 1), R.drawable.szzc_v1_store_listitem_bottom_button, R.color.gray_bold);
			itemsView[count - 1] = currentBottomItemView;
			addView(currentBottomItemView);
			return;
		}

		// The title takes the top drawable, and the first item below it also takes the top
		// drawable rather than a middle one.
		TextView currentItemView = currentItemView(title, R.drawable.szzc_v1_store_listitem_top_button, R.color.white);
		addView(currentItemView);

		if (items.size() == 1) {
			TextView currentBottomItemView = currentItemView(items.get(count - 1), R.drawable.szzc_v1_listitem_round_button, R.color.gray_bold);
			itemsView[count - 1] = currentBottomItemView;
			addView(currentBottomItemView);
			return;
		}

		for (int i = 0, j = count - 1; i < j; i++) {
			TextView currentTopButton;
			if (i == 0)
				currentTopButton = currentItemView(items.get(i), R.drawable.szzc_v1_store_listitem_top_button, R.color.gray_bold);
			else
				currentTopButton = currentItemView(items.get(i), R.drawable.szzc_v1_store_listitem_middle_button, R.color.gray_bold);
			itemsView[i] = currentTopButton;
			addView(currentTopButton);

		}

		TextView currentBottomItemView = currentItemView(items.get(count - 1), R.drawable.szzc_v1_store_listitem_bottom_button, R.color.gray_bold);
		itemsView[count - 1] = currentBottomItemView;
		addView(currentBottomItemView);
	}

	/**
	 * Every row, title included, shares this styling; only the background and text color vary.
	 */
	private TextView currentItemView(String value, int resid, int textColor) {
		TextView currentButton = new TextView(context);
		currentButton.setBackgroundResource(resid);
		currentButton.setGravity(Gravity.CENTER_VERTICAL);
		currentButton.setText(value);
		currentButton.setTextColor(getResources().getColor(textColor));
		currentButton.setTextSize(16);
		currentButton.setPadding(22, 0, 0, 0);
		currentButton.setSingleLine();
		return currentButton;
	}

}
