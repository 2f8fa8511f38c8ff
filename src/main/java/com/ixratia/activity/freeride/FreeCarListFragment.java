/*
 * Fragment that shows the free-ride car list with no city or date filter, fifteen cars per page,
 * plus tabs that open city selection or a date picker. onCreateView settles the context, builds
 * the list and requests page one. CarListScrollListener and CarListCallback hold this fragment,
 * and showCarList appends each page and advances pageIndex only when cars came back.
 */
package com.ixratia.activity.freeride;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.model.CarInfo;
import com.ixratia.request.CarListTask;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FreeCarListFragment extends Fragment implements View.OnClickListener {
	Context context;
	private View rootView;
	int carCount;
	View loadingFooter;
	ListView carListView;
	ViewGroup emptyContent;
	FreeCarAdapter carAdapter;
	private int pageIndex = 1;

	/**
	 * Android recreates fragments through this constructor, and in that case context is taken from the host activity.
	 */
	public FreeCarListFragment() {
	}

	/**
	 * Keeps the caller's context; onCreateView replaces a null context with the host activity.
	 */
	public FreeCarListFragment(Context self) {
		this.context = self;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (this.context == null) {
			this.context = getActivity();
		}
		this.rootView = inflater.inflate(R.layout.content_free_drive_layout,
				null);
		this.initViews();
		this.loadCarList(true);
		return this.rootView;
	}

	private void initViews() {
		this.loadingFooter = LayoutInflater.from(this.context).inflate(
				R.layout.base_loading_more_layout, null);
		this.carListView = (ListView) this.rootView.findViewById(R.id.car_list);
		this.emptyContent = (ViewGroup) this.rootView
				.findViewById(R.id.free_no_content);
		this.carAdapter = new FreeCarAdapter(this.context);
		this.carListView.addFooterView(loadingFooter);
		// The footer is attached before setAdapter and starts hidden until a later page is
		// loading.
		this.loadingFooter.setVisibility(View.GONE);
		this.carListView.setAdapter(this.carAdapter);
		this.carListView.setOnScrollListener(new CarListScrollListener(this));

		this.bindTabListeners();
	}

	private void bindTabListeners() {
		View tabTakeCity = this.rootView.findViewById(R.id.tab_take_city_);
		View tabReturnCity = this.rootView.findViewById(R.id.tab_return_city_);
		View tabTakeDate = this.rootView.findViewById(R.id.tab_take_date_);

		tabTakeCity.setOnClickListener(this);
		tabReturnCity.setOnClickListener(this);
		tabTakeDate.setOnClickListener(this);
	}

	private void openDatePicker() {
		// The date wheel is shown only when the context is an ActivityFreeMain; in any other host
		// the date tab does nothing.
		if (this.context instanceof ActivityFreeMain) {
			ActivityFreeMain freeActivity = (ActivityFreeMain) this.context;
			freeActivity.showDateWheel(new DateSelectListener(this));
		}
	}

	void loadCarList(boolean isRefreshing) {
		CarListTask carListTask = new CarListTask(this.context);
		carListTask.setRefreshing(isRefreshing);
		// All four filters are empty strings, so this list is not narrowed by city, date or city
		// ids.
		carListTask.setQuery(this.pageIndex, 15, "", "", "", "");
		carListTask.request(new CarListCallback(this, carListTask, isRefreshing));
	}

	void showCarList(final ArrayList<CarInfo> carList) {
		if (!carList.isEmpty()) {
			this.pageIndex++;
		}
		this.carAdapter.addCars(carList);
		this.loadingFooter.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Both city tabs open ActivitySelectCity with the same city_key and differ only in the
		// query extra, take_city or return_city. No result is requested back.
		case R.id.tab_take_city_:
			intent = new Intent(this.context, ActivitySelectCity.class);
			intent.putExtra("city_key", "city_free_drive_query");
			intent.putExtra("query", "take_city");
			this.startActivity(intent);
			break;
		case R.id.tab_return_city_:
			intent = new Intent(this.context, ActivitySelectCity.class);
			intent.putExtra("city_key", "city_free_drive_query");
			intent.putExtra("query", "return_city");
			this.startActivity(intent);
			break;
		case R.id.tab_take_date_:
			this.openDatePicker();
			break;
		default:
			break;
		}
	}

}
