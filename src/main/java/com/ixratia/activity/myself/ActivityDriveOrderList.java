/*
 * Lists drive orders in a ListView backed by DriveOrderAdapter, with a screening bar that fetches
 * filter choices and can show them in a spinner wheel. onCreate builds the views in initServices,
 * which also makes the first loadOrders call and only then attaches DriveOrderScrollListener;
 * DriveOrderListCallback receives each response together with the amount label. pageNo,
 * orderStatus, firstLoad and orderAdapter are package-private, so those helper classes in the same
 * package can read and change them. An OK result from a started screen resets paging and reloads
 * from page 1.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.base.DateSelectListener;
import com.ixratia.fragment.SingleSpinnerWheelFragment;
import com.ixratia.model.DaiItem;
import com.ixratia.request.DriveOrderListRequest;
import com.ixratia.request.DriveOrderScreeningRequest;

import java.util.ArrayList;

public class ActivityDriveOrderList extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout screeningLayout; // 筛选栏

	ListView orderList;
	View footerView;
	TextView noDataTip;
	TextView orderCountText; // 订单数
	String orderAmountLabel = "";

	int orderStatus = 0;

	DriveOrderListRequest orderLoader;
	/**
	 * Page number sent with every request; within this class only onActivityResult sets it back to
	 * 1.
	 */
	int pageNo = 1;
	int loadCount = 0;
	/**
	 * Lets only the first load keep the request's own loading indicator; loadOrders turns the
	 * indicator off for every later call.
	 */
	boolean firstLoad = true;
	DriveOrderAdapter orderAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_driveorderlist);
		showTitleRes(R.string.myself_driveorder_title);
		initServices();
		bindListeners();
	}

	protected void initServices() {
		noDataTip = (TextView) findViewById(R.id.no_data_tip);
		orderCountText = (TextView) findViewById(R.id.orderCount);

		screeningLayout = (LinearLayout) findViewById(R.id.screening_layout);

		footerView = LayoutInflater.from(context).inflate(
				R.layout.base_loading_more_layout, null);
		orderList = (ListView) findViewById(R.id.orders_list);
		orderList.setFocusable(false);
		orderList.setFocusableInTouchMode(false);
		orderList.setCacheColorHint(android.graphics.Color.TRANSPARENT);
		orderList.setDivider(null);
		// The footer is added before setAdapter, which ListView on older Android versions requires
		// for footers, and it starts hidden.
		orderList.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		orderAmountLabel = getString(R.string.myself_shortleaseorder_orderamount);
		orderAdapter = new DriveOrderAdapter(this);
		orderList.setAdapter(orderAdapter);
		loadOrders(orderStatus,orderAmountLabel);

		orderList.setOnScrollListener(new DriveOrderScrollListener(this));
	}

	protected void bindListeners() {
		screeningLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.screening_layout:
			showScreeningDialog();
			break;
		}
	}

	/**
	 * Builds a new request on each call, so settings from an earlier call do not carry over. The
	 * first call clears firstLoad and leaves the indicator alone; the second and later calls
	 * switch it off. The request carries the current pageNo and the given status, and the callback
	 * receives the label passed in.
	 */
	void loadOrders(int orderStatus,String mOrderAmountLabel) {
		orderLoader = new DriveOrderListRequest(context);
		if(!firstLoad) {
			orderLoader.setShowLoading(false);
		}else {
			firstLoad = false;
		}
		orderLoader.setParams(pageNo, orderStatus);
		orderLoader.request(new DriveOrderListCallback(this, mOrderAmountLabel));
	}

	private void showScreeningDialog() {
		DriveOrderScreeningRequest orderScreening = new DriveOrderScreeningRequest(context);
		orderScreening.request(new DriveOrderScreeningCallback(this,orderScreening));
	}

	/**
	 * message is a string resource id: a value of 0 or less keeps the title given to the
	 * constructor, a positive one replaces it. The same title string is also passed to
	 * showFragment.
	 */
	void showSpinnerWheel(final String title, final int message,
			final ArrayList<? extends DaiItem> items, final DateSelectListener listener) {
		SingleSpinnerWheelFragment wheelFragment = new SingleSpinnerWheelFragment(
				context, title);
		
		if(message > 0) {
			wheelFragment.setTitle(getString(message));
		}
		wheelFragment.setItems(items);
		wheelFragment.setSelectionListener(listener);
		showFragment(title, -1, wheelFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (Activity.RESULT_OK == resultCode) {

			// On any RESULT_OK, whatever the requestCode, the screen restarts from page 1,
			// rebuilds the adapter and reloads with the current orderStatus.
			pageNo = 1;
			// The footer goes back to hidden, the same state initServices leaves it in before the
			// first load.
			footerView.setVisibility(View.GONE);
			orderAdapter = new DriveOrderAdapter(this);
			orderList.setAdapter(orderAdapter);
			loadOrders(orderStatus,orderAmountLabel);
		}
	}
}
