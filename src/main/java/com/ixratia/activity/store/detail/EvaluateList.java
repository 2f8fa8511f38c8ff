/*
 * Shows a store's evaluation list, either with two tabs (fromFlag 1) or after an order comment
 * (fromFlag 2, which first shows a success dialog). The mode field (0 or 1) decides which page
 * counter loadEvaluates sends and which saved scroll position fillList restores.
 * onScrollStateChanged records that position when scrolling stops and, at the list bottom, asks
 * for more unless the adapter already holds totalCount items. Results reach fillList through
 * EvaluateCallback and the handler. Any other fromFlag leaves mode at -1 and loads nothing.
 */
package com.ixratia.activity.store.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.net.EvaluateRequest;
import com.ixratia.model.Evaluate;
import com.ixratia.model.OrderComment;

import java.util.ArrayList;

public class EvaluateList extends BaseFragmentActivity implements AbsListView.OnScrollListener {
	private TextView titleView;
	private ListView listView;
	private LinearLayout titleLayout;
	private RelativeLayout evaluateLayout;

	EvaluateAdapter adapter;
	Dialog dialog;

	int pageNo = 1;   //page number
	/**
	 * Separate page counters for mode 0 and mode 1; loadEvaluates copies the current mode's
	 * counter into pageNo but never advances either one.
	 */
	int pageNoMode0 = 1;
	int pageNoMode1 = 1;
	int totalCount = 0;   //total number of comments
	ArrayList<Evaluate> evaluates = new ArrayList<Evaluate>();
	ArrayList<Evaluate> evaluatesBackup = new ArrayList<Evaluate>();
	int mode = -1;  //list mode: 0 or 1, selects the page number and scroll position in use

	private int storeId, fromFlag;
	/**
	 * First visible item index and its top pixel offset per mode, saved on scroll idle and passed
	 * back to setSelectionFromTop in fillList.
	 */
	private int firstPositionMode0, firstTopMode0;
	private int firstPositionMode1, firstTopMode1;
	private String storeName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already set context and created a plain ActivityHandler; this
		// replaces it, so later posts and the delayed message reach EvaluateHandler.
		handler = new EvaluateHandler(this, this);
		storeId = getIntent().getIntExtra("store_id", 0);
		storeName = getIntent().getStringExtra("storeName");
		fromFlag = getIntent().getIntExtra("fromFlag", 0);
		setContentView(R.layout.activity_evaluate_list);
		RadioGroup rg = (RadioGroup) findViewById(R.id.evaluate_rg);
		listView = (ListView) findViewById(R.id.list);
		adapter = new EvaluateAdapter(context);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		if (fromFlag == 1) {// fromFlag 1: list with tabs; fromFlag 2: opened with an order comment
			evaluateLayout = (RelativeLayout) findViewById(R.id.evaluate_layout);
			evaluateLayout.setVisibility(View.VISIBLE);
			rg.setOnCheckedChangeListener(new CheckedChangeListener(this));
			((RadioButton) rg.getChildAt(0)).setChecked(true);
			mode = 0;
		} else if (fromFlag == 2) {
			titleLayout = (LinearLayout) findViewById(R.id.base_title_layout);
			titleView = (TextView) findViewById(R.id.base_title);
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(R.string.ping_jia);
			OrderComment orderComment = (OrderComment) getIntent().getSerializableExtra("orderComment");
			mode = 1;
			// This is the class's own private method; the base class's initServices is private too
			// and has already run from super.onCreate, so this does not override it.
			initServices();
			loadEvaluates();
		}
	}

	private void initServices() {
		dialog = new SuccessDialog(context, R.style.evaluate_success_dialog);
		dialog.show();
		// Sends what 0 to the handler after 3000 ms, while the success dialog is showing.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Replaces the adapter's contents; a null or empty list triggers another load instead of
	 * leaving the list blank.
	 */
	void fillList(ArrayList<Evaluate> list) {
		adapter.clear();
		if (list != null && list.size() > 0) {
			adapter.addItems(list);
			switch (mode) {
			case 0:
				listView.setSelectionFromTop(firstPositionMode0, firstTopMode0);
				break;
			case 1:
				listView.setSelectionFromTop(firstPositionMode1, firstTopMode1);
				break;
			default:
				break;
			}
		} else {
			loadEvaluates();
		}
	}

	void loadEvaluates() {
		final EvaluateRequest request = new EvaluateRequest(context);
		// With mode -1 neither case matches and pageNo keeps its last value, 1 at start.
		switch (mode) {
		case 0:
			pageNo = pageNoMode0;
			break;
		case 1:
			pageNo = pageNoMode1;
			break;
		default:
			break;
		}
		// The third argument is true only in mode 0.
		request.setParams(storeId, pageNo, mode == 0);
		request.send(new EvaluateCallback(this, request));
	}

	@Override
	protected void onDestroy() {
		// Broadcasts the order-list refresh action in this process before the base class posts its
		// empty message and tears down.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.ixratia.RERESH_ORDER_LIST"));
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItemIndex, int visibleCount, int totalCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			try {
				switch (mode) {
				case 0:
					firstPositionMode0 = listView.getFirstVisiblePosition();
					// With no visible rows getChildAt(0) is null; the exception is swallowed and
					// the saved position stays as it was.
					firstTopMode0 = listView.getChildAt(0).getTop();
					break;
				case 1:
					firstPositionMode1 = listView.getFirstVisiblePosition();
					firstTopMode1 = listView.getChildAt(0).getTop();
					break;
				default:
					break;
				}				
			} catch (Exception e) {
			}

			// Bottom test: with 20 rows, last visible 19 >= 19 holds; an empty list also passes,
			// since last visible -1 >= -1.
			if (listView.getLastVisiblePosition() >= adapter.getCount() - 1) {
				// Example: 20 loaded and totalCount 45 requests another page; while totalCount is
				// still 0, any count passes and only the toast shows.
				if (adapter.getCount() >= totalCount) {
					showToast(getString(R.string.all_evaluate_showed));
				} else {
					loadEvaluates();
				}
			}
		}
	}
}
