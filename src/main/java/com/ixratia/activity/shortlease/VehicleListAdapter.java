/*
 * Builds vehicle rows in code instead of from a layout, and sends a row click to the list
 * activity. Subclasses change only the price unit, which getView reads through priceUnit for each
 * row.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.CalendarDay;

import java.util.ArrayList;

/**
 * 车辆列表：图片、车型、描述、日租价，点击选中该车
 */
class VehicleListAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<CalendarDay> items;

	VehicleListAdapter(Context context, ArrayList<CalendarDay> items) {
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

	/**
	 * 价格后的单位
	 */
	String priceUnit() {
		return context.getString(R.string.vehicle_price_unit_day);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are. Binding therefore depends on the fixed child order
		// built below: the image at 0, then a vertical column holding title, description and
		// price.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			// The padding and the 180x120 image size are raw pixels.
			row.setPadding(20, 20, 20, 20);
			ImageView image = new ImageView(context);
			row.addView(image, new LinearLayout.LayoutParams(180, 120));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(20, 0, 0, 0);
			for (int i = 0; i < 3; i++) {
				texts.addView(new TextView(context));
			}
			row.addView(texts);
		}
		final CalendarDay item = items.get(position);
		ImageLoader.getInstance(context).displayImage(item.imageUrl, (ImageView) row.getChildAt(0));
		// The price text is empty when priceInfo is null. Otherwise a price of 199 gives "¥199"
		// followed by the unit string.
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(item.title);
		((TextView) texts.getChildAt(1)).setText(item.description);
		((TextView) texts.getChildAt(2)).setText(item.priceInfo == null ? "" : "¥" + item.priceInfo.price + priceUnit());
		// The listener is replaced on every bind so a recycled row selects the item it now shows.
		// The context must be the vehicle list activity, or the cast fails.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((VehicletListActivity) context).onVehicleSelected(item);
			}
		});
		return row;
	}
}
