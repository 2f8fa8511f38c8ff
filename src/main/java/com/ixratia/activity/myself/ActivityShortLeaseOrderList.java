/*
 * Shows a paged list of the user's orders for the order type passed in the launching intent, with
 * a panel of order states that the order-count view opens and closes. onCreate registers a local
 * broadcast receiver for a refresh action and then runs initServices, which sets up the list, its
 * hidden loading footer and its adapter and issues the first loadOrders call. onDestroy
 * unregisters that receiver. Results, scrolling, state choices and the state panel are handled by
 * helper objects built with this activity. orderStateOpen is the shared flag that onClick and
 * onBackPressed use to tell whether the state panel is showing.
 */
package com.ixratia.activity.myself;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.OrderListRequest;
import com.ixratia.request.OrderStateLoader;

import java.util.List;

public class ActivityShortLeaseOrderList extends BaseFragmentActivity implements
        OnClickListener {
    ListView ordersList;
    List<String> orderNumbers;
    TextView noDataTip;
    ImageView noDataIcon;
    OrderListAdapter orderAdapter;
    View loadingMoreView;
    TextView orderCountView;
    List<Boolean> orderFlags;
    ListView orderStateList;
    OrderStateAdapter orderStateAdapter;
    ImageView orderChooseImage;
    FrameLayout orderStateFrame;
    /**
     * 0 means the state panel is hidden and 1 means it is shown; onClick and onBackPressed act
     * only on these two values.
     */
    int orderStateOpen = 0;
    /**
     * Page passed to each request; onActivityResult resets it to 1 before reloading.
     */
    int pageNumber = 1;
    int selectedState = 0;
    /**
     * State sent on the first load and on the reload after a result.
     */
    String defaultState = "0";
    private String orderType = "";
    String orderAmountText = "";
    OrderListRequest orderRequest;
    /**
     * Only the first loadOrders call keeps the request's progress indicator; every later call
     * turns it off.
     */
    boolean firstLoad = true;
    /**
     * Built with this activity at field initialization; onCreate registers it and onDestroy
     * unregisters it, so the two calls must stay paired.
     */
    BroadcastReceiver refreshReceiver = new LocalOrderRefreshReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_shortleaseorder);
        // The filter matches only broadcasts sent through the local manager whose action is
        // exactly this string.
        LocalBroadcastManager.getInstance(ActivityShortLeaseOrderList.this)
                .registerReceiver(refreshReceiver,
                        new IntentFilter("com.ixratia.RERESH_ORDER_LIST"));
        initServices();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(ActivityShortLeaseOrderList.this)
                .unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    protected void initServices() {
        // The "orderType" extra is required: without it orderType is null and the equals call
        // below throws.
        orderType = getIntent().getStringExtra("orderType");
        loadingMoreView = LayoutInflater.from(context).inflate(R.layout.base_loading_more_layout, null);
        // "shortLease" selects the short-lease title; any other value selects the free-drive
        // title.
        if (orderType.equals("shortLease")) {
            showTitleRes(R.string.myself_shortleaseorder_title);
        } else {
            showTitleRes(R.string.myself_freedrive_title);
        }
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        orderCountView = (TextView) findViewById(R.id.orderCount);
        ordersList = (ListView) findViewById(R.id.orders_list);
        orderStateList = (ListView) findViewById(R.id.order_state_list);
        orderStateFrame = (FrameLayout) findViewById(R.id.order_state_frame);
        orderChooseImage = (ImageView) findViewById(R.id.order_choose_image);
        orderChooseImage.setImageResource(R.drawable.choose_down);
        orderStateList
                .setOnItemClickListener(new OrderStateItemClickListener(this));
        ordersList.setFocusable(false);
        ordersList.setFocusableInTouchMode(false);
        ordersList.setCacheColorHint(0);
        ordersList.setDivider(null);
        // The footer is added before setAdapter is called below, because older ListView versions
        // reject addFooterView after an adapter is set.
        ordersList.addFooterView(loadingMoreView);
        loadingMoreView.setVisibility(View.GONE);
        orderAdapter = new OrderListAdapter(context,orderType);   //订单类型
        // Any "type" extra, whatever its value, switches the adapter to type 0.
        if (getIntent().getStringExtra("type") != null) {
            orderAdapter.setType(0);
        }
        ordersList.setAdapter(orderAdapter);
        orderAmountText = getString(R.string.myself_shortleaseorder_orderamount);
        // The first load uses page 1 and state "0" and is issued before the scroll listener is
        // attached.
        loadOrders(defaultState, orderAmountText);
        ordersList.setOnScrollListener(new OrderListScrollListener(this));
    }

    protected void initListeners() {

        orderCountView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderCount:
                if (orderStateOpen == 0) {
                    // Opening goes through an asynchronous state fetch, so this branch leaves
                    // orderStateOpen unchanged.
                    showOrderStateDialog();
                } else if (orderStateOpen == 1) {
                    orderStateFrame.setVisibility(View.GONE);
                    orderStateOpen = 0;
                    orderChooseImage.setImageResource(R.drawable.choose_down);
                }
                break;
        }
    }

    /**
     * Each call builds a new request for the current pageNumber, the given state and orderType.
     * orderAmount goes to the callback, and orderRequest always holds only the latest request.
     */
    void loadOrders(String state, String orderAmount) {
        Log.d("jdoe22", "33");
        orderRequest = new OrderListRequest(context);
        if (!firstLoad) {
            orderRequest.setShowProgress(false);
        } else {
            firstLoad = false;
        }
        orderRequest.setParams(pageNumber, state, orderType);
        Log.e("jsmith", "" + orderType);
        orderRequest
                .execute(new OrderListLoadCallback(this, orderAmount));
    }

    /**
     * A new loader is made on each open, and the callback gets the loader as well as this
     * activity.
     */
    private void showOrderStateDialog() {
        OrderStateLoader orderStateLoader = new OrderStateLoader(context);
        orderStateLoader.execute(new OrderStateDialogCallback(this,
                orderStateLoader));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The orders are reloaded from page 1, and because firstLoad is already
        // false, this reload shows no progress indicator.
        if (resultCode == RESULT_OK) {
            pageNumber = 1;
            loadOrders(defaultState, orderAmountText);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open state panel; only when the panel is closed does the default
        // back handling run.
        if (orderStateOpen == 1) {
            orderStateFrame.setVisibility(View.GONE);
            orderChooseImage.setImageResource(R.drawable.choose_down);
            orderStateOpen = 0;
        } else if (orderStateOpen == 0) {
            super.onBackPressed();
        }
    }

}
