/*
 * Lists free-ride cars for the pick-up city, return city and pick-up date passed in the intent,
 * fifteen cars per page. onCreate wires the list, reads the extras, then requests page one.
 * QueryScrollListener and QueryCarListCallback both hold this activity, and showCarList appends
 * each page and hides the loading footer.
 */
package com.ixratia.activity.freeride;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.CarInfo;
import com.ixratia.request.CarListTask;

import java.util.ArrayList;

public class ActivityQueryCarList extends BaseFragmentActivity {
	int carCount;
	View loadingFooter;
	ListView carListView;
	FreeCarAdapter carAdapter;
	/**
	 * Next page to request. It advances only when a page returns cars, so after an empty page the
	 * same page is asked for again.
	 */
	private int pageIndex = 1;
	private String takeCity = "";
	private String returnCity = "";
	private String takeDate = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_free_drive_query_layout);

		this.initServices();

		// getStringExtra returns null for a missing extra, which replaces the empty-string
		// default. The extras must be read before loadCarList builds the query.
		this.takeCity = this.getIntent().getStringExtra("take_city");
		this.returnCity = this.getIntent().getStringExtra("return_city");
		this.takeDate = this.getIntent().getStringExtra("take_date");

		this.loadCarList(true);
	}

	private void initServices() {
		this.showTitleRes(R.string.free_car_query_city_title);

		this.loadingFooter = LayoutInflater.from(this.context).inflate(
				R.layout.base_loading_more_layout, null);
		this.carListView = (ListView) this.findViewById(R.id.car_list);
		this.carAdapter = new FreeCarAdapter(this.context);
		// The footer is added before setAdapter, which older ListView versions require, and it
		// starts hidden.
		this.carListView.addFooterView(loadingFooter);
		this.loadingFooter.setVisibility(View.GONE);
		this.carListView.setAdapter(this.carAdapter);
		this.carListView.setOnScrollListener(new QueryScrollListener(this));
	}

	void loadCarList(boolean isRefreshing) {
		CarListTask carListTask = new CarListTask(this.context);
		carListTask.setRefreshing(isRefreshing);
		carListTask.setQuery(this.pageIndex, 15, this.returnCity, this.takeCity,
				this.takeDate, "");
		carListTask.request(new QueryCarListCallback(this, carListTask, isRefreshing));
	}

	void showCarList(final ArrayList<CarInfo> carList) {
		if (!carList.isEmpty()) {
			this.pageIndex++;
		}
		this.carAdapter.addCars(carList);
		this.loadingFooter.setVisibility(View.GONE);
	}

}
