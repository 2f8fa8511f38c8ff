/*
 * Backs the free-ride car list with its own list of cars. The list grows page by page through
 * addCars and empties through clear, and each change tells the list view to refresh. getView
 * reuses a recycled row when one is passed in, fills every text field from string resources and
 * starts the car image load. It then sets a click that opens the car-detail screen with that row's
 * car as the "car_info" extra.
 */
package com.ixratia.activity.freeride;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.CarInfo;
import com.ixratia.util.ImageLoader;

import java.util.ArrayList;

/**
 * 顺风车列表：车型、取还车城市和门店、可取车日期、限租天数、顺风价和原价。点一辆车查看详情
 */
class FreeCarAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CarInfo> cars = new ArrayList<CarInfo>();

	FreeCarAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 加在已有的车之后（下一页）
	 */
	void addCars(ArrayList<CarInfo> list) {
		// Pages are appended in the order their responses arrive. The scroll listeners compare
		// getCount() with the server total to decide whether another page remains.
		cars.addAll(list);
		notifyDataSetChanged();
	}

	void clear() {
		cars.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public CarInfo getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a slot, not a car, and changes meaning
		// after clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when there is nothing to recycle. Every field below is
			// set on each call, so a reused row shows nothing left over from its previous car.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_free_car_layout, null);
		}
		// Declared final so the click listener can capture it. The listener is replaced on every
		// bind, so a recycled row opens the car it currently shows.
		final CarInfo car = cars.get(position);
		((TextView) convertView.findViewById(R.id.car_name)).setText(car.carName);
		((TextView) convertView.findViewById(R.id.car_city)).setText(car.takeCity + " - " + car.returnCity);
		((TextView) convertView.findViewById(R.id.car_store)).setText(car.takeStoreName + " - " + car.returnStoreName);
		((TextView) convertView.findViewById(R.id.car_date)).setText(context.getString(R.string.free_car_item_date,
				car.startDate, car.endDate, car.limitDays));
		((TextView) convertView.findViewById(R.id.car_price)).setText(context.getString(R.string.free_detail_promo_p_tip,
				car.promoPrice));
		((TextView) convertView.findViewById(R.id.car_org_price)).setText(context.getString(R.string.free_detail_rent_tip,
				car.rentPrice));
		ImageLoader.getInstance(context).displayImage(car.imageUrl, (ImageView) convertView.findViewById(R.id.car_img));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityFreeCarInfo.class);
				intent.putExtra("car_info", car);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
