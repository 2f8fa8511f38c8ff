/*
 * Lists the current user's orders from the past year, filtered by order status and loaded LIMIT at
 * a time. The tab row, the status wheel, pull-down refresh, pull-up loading and onResume all
 * change state and then call getData. getData builds a paged OrderListQuery and posts it through
 * NetworkManager, with this activity as the XMLInterpret callback. interpret parses the reply into
 * mData and sends a message to mHandler, which updates the list, the empty-state tip, the toasts
 * and the loading dialog. isTopRefresh and mListSizeRecord are set before a request and read when
 * its reply is handled, which ties each reply to the request that caused it.
 */
package com.ixratia.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.itotem.view.pullrefreshview.PullToRefreshBase;
import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.OrderAdapter;
import com.ixratia.bean.Order;
import com.ixratia.bean.OrderListQuery;
import com.ixratia.bean.ResponseResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.user_center.UserCenterHome;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own list-item, tab-click, pull-to-refresh and network-response listener, so
 * every callback shares the fields below.
 */
public class MyOrdersUI extends BaseUI implements XMLInterpret,
		AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	private static final String TAG = "MyOrdersUI";

	private Context mContext;

	private ArrayList<Order> mData;

	private TextView mAllOrder;

	private TextView mProcessingOrder;

	private TextView mToPayOrder;

	private TextView mBookSuccessOrder;

	private TextView mLeasingOrder;

	private TextView mFinishedOrder;

	private TextView mCanceledOrder;

	private HorizontalScrollView mScrollView;

	private LinearLayout mScrollContent;

	private RelativeLayout mScrollParent;

	private ImageView mLeftArrow;

	private ImageView mRightArrow;

	private TextView title;

	private OrderAdapter mAdapter;

	private ListView mListView;

	private PullToRefreshListView mRefreshListView;

	private LoadingDialog mLoading;

	/**
	 * Message what codes that interpret sends to mHandler, alongside the dialog codes from
	 * Constants.
	 */
	private static final int QUERY_SUCCESS = 1;

	private static final int QUERY_FAILED = 0;

	/**
	 * Page size sent with every query, and also the divisor getData uses to turn the loaded count
	 * into the next page number.
	 */
	private static final int LIMIT = 10;

	/**
	 * True while the pending request reloads page one. interpret then clears mData before adding
	 * the reply, and mHandler skips the all-loaded toast. It is reset to false once the reply has
	 * been handled.
	 */
	private boolean isTopRefresh;

	private TextView mNoDataTip;

	/**
	 * Status text sent as the query's order state. When it equals the first label, getData passes
	 * true to the adapter's setIsShowState.
	 */
	private String mOrderState;
	private LinearLayout order_status;
	private WheelView order_statusView;
	private ImageButton ok;
	private ImageButton cancle;
	private TextView order_statusbutton;
	private String[] order;
	private List<String> order_statusList = new ArrayList<String>();
	/**
	 * Index into order of the last status confirmed in the wheel. The wheel reopens at this
	 * position.
	 */
	private int index = 0;
	/**
	 * Size of mData when the latest request was sent. It is compared after a load-more reply to
	 * tell whether any orders arrived.
	 */
	private int mListSizeRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_my_orders);

		mContext = getContext();

		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		init();

		mLeftArrow = (ImageView) findViewById(R.id.imageView1);
		mRightArrow = (ImageView) findViewById(R.id.imageView2);
		mScrollParent = (RelativeLayout) findViewById(R.id.parent_view);
		mScrollView = (HorizontalScrollView) findViewById(R.id.order_status_scroll);
		mScrollContent = (LinearLayout) findViewById(R.id.content_layout);
		mAllOrder = (TextView) findViewById(R.id.textView1);
		mProcessingOrder = (TextView) findViewById(R.id.textView2);
		mToPayOrder = (TextView) findViewById(R.id.textView3);
		mBookSuccessOrder = (TextView) findViewById(R.id.textView4);
		mLeasingOrder = (TextView) findViewById(R.id.textView5);
		mFinishedOrder = (TextView) findViewById(R.id.textView6);
		mCanceledOrder = (TextView) findViewById(R.id.textView7);

		title = (TextView) findViewById(R.id.title);
		title.setText("自驾订单");
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.orders_list);
		mListView = mRefreshListView.getRefreshableView();
		mListView.setFocusable(false);
		mListView.setFocusableInTouchMode(false);
		mListView.setCacheColorHint(0); // 去除滑动黑色背景
		mListView.setSelector(R.drawable.szzc_v1_order_list_down);

		mNoDataTip = (TextView) findViewById(R.id.no_data_tip);

		mAllOrder.setOnClickListener(this);
		mProcessingOrder.setOnClickListener(this);
		mToPayOrder.setOnClickListener(this);
		mBookSuccessOrder.setOnClickListener(this);
		mLeasingOrder.setOnClickListener(this);
		mFinishedOrder.setOnClickListener(this);
		mCanceledOrder.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		// The touch listener only recolors the scroll arrows; it returns false, so the scroll view
		// still scrolls.
		mScrollView.setOnTouchListener(firstTouch);

		mRefreshListView.setOnRefreshListener(this);

		mData = new ArrayList<Order>();

		mAdapter = new OrderAdapter(mContext, mData);
		mListView.setAdapter(mAdapter);

		mLoading = new LoadingDialog(MyOrdersUI.this);

		order_status = (LinearLayout) findViewById(R.id.order_status);
		order_statusView = (WheelView) findViewById(R.id.district);
		ok = (ImageButton) findViewById(R.id.ok);
		cancle = (ImageButton) findViewById(R.id.cancle);
		order_statusbutton = (TextView) findViewById(R.id.order_statusbutton);
		// Users whose customer flag is "1" get nine status labels, two more than everyone else's
		// seven. The wheel list, the button text and the confirmed state all index into this same
		// array.
		if (Utils.getUserEntity().getIsCostomer().equals("1")) {
			order = new String[] { "全部", "待审核", "审核未过", "处理中", "待付款", "预订成功",
					"租赁中", "已完成", "已取消" };
		} else {
			order = new String[] { "全部", "处理中", "待付款", "预订成功", "租赁中", "已完成",
					"已取消" };
		}
		for (int i = 0; i < order.length; i++) {
			order_statusList.add(order[i]);
		}
		order_statusbutton.setText(order[index]);
		order_statusView.setViewAdapter(new Order_statusAdapter(this,
				order_statusList));
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				order_status.setVisibility(View.GONE);
				// The wheel's current item indexes order directly, which works because
				// order_statusList was filled from order in the same sequence.
				mOrderState = order[order_statusView.getCurrentItem()];
				order_statusbutton.setText(order[order_statusView
						.getCurrentItem()]);
				index = order_statusView.getCurrentItem();
				// Clearing before getData starts paging from the first page, because size 0 gives
				// 0 / 10 + 1 = page 1.
				mData.clear();
				mAdapter.notifyDataSetChanged();
				getData();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				order_status.setVisibility(View.GONE);
			}
		});
		order_statusbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				order_status.setVisibility(View.VISIBLE);
				order_statusView.setCurrentItem(index);
			}
		});
		// The initial filter equals order[0], the label the status button shows for index 0.
		mOrderState = "全部";

		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume isToRefresh!");
		// When ZuCheApp's refresh flag has been set, the list is rebuilt from page one. The flag
		// is cleared once the request is posted, so one set causes one reload.
		if (ZuCheApp.isToRefresh()) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
			isTopRefresh = true;
			getData();
			ZuCheApp.setToRefresh(false);
		}
	}

	private void getData() {
		mListSizeRecord = mData.size();// 记录加载前的数据大小
		LogUtil.i(TAG, "getData orderState : " + mOrderState);
		mAdapter.setIsShowState(mOrderState.equals("全部") ? true : false);

		Calendar ca = ZuCheApp.getCalendar();
		// now is read before the year is subtracted, so the query covers one year ago through
		// today, both written as yyyy-MM-dd.
		Date now = ca.getTime();
		ca.add(Calendar.YEAR, -1);

		Date lastYear = ca.getTime();

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		OrderListQuery orderList = new OrderListQuery();
		if (isTopRefresh) {
			orderList.setnGotoPage(1);
		} else {
			// The next page is derived from the count already loaded. For example, 20 orders gives
			// 20 / 10 + 1 = page 3, and 23 orders gives 23 / 10 + 2 = page 4.
			if (mData.size() % LIMIT != 0) {
				orderList.setnGotoPage(mData.size() / LIMIT + 2);
			} else {
				orderList.setnGotoPage(mData.size() / LIMIT + 1);
			}
		}
		orderList.setnPageSize(LIMIT);

		OrderListQuery.QueryString queryString = new OrderListQuery.QueryString();
		queryString.setMemberId(Utils.getUserEntity().getMemberId());
		queryString.setFromDate(sf.format(lastYear));
		queryString.setToDate(sf.format(now));
		queryString.setOrderState(mOrderState);

		orderList.setQueryString(queryString);

		// The call is asynchronous; the reply arrives later in interpret, which updates the screen
		// through mHandler.
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.shop.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString", orderList), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.i(TAG, "onItemClick: position=" + position + ",size="
				+ mData.size());
		// Only 0 <= position < mData.size() is accepted, so a position without a loaded order
		// opens nothing.
		if ((position + 1) > 0 && (position + 1) <= mData.size()) {
			Order order = mData.get(position);
			if (null != order) {
				Intent intent = new Intent(this, OrderDetailsUI.class);
				intent.putExtra("content", order.getOrderNo());
				startActivityForResult(intent, 4444);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
		case R.id.textView2:
		case R.id.textView3:
		case R.id.textView4:
		case R.id.textView5:
		case R.id.textView6:
		case R.id.textView7:
			// The tapped tab's tag becomes the status sent to the server, and the list is emptied
			// so the new filter starts at page one.
			mOrderState = v.getTag().toString();
			mData.clear();
			mAdapter.notifyDataSetChanged();
			getData();
			changeTextBg(v.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all seven tabs to the normal background and text color, then gives the tapped tab the
	 * highlight drawable and white text, so only that tab looks selected.
	 */
	private void changeTextBg(int id) {
		mAllOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mAllOrder.setTextColor(getResources().getColor(R.color.state_color));
		mProcessingOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mProcessingOrder.setTextColor(getResources().getColor(R.color.state_color));
		mToPayOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mToPayOrder.setTextColor(getResources().getColor(R.color.state_color));
		mBookSuccessOrder.setBackgroundColor(getResources().getColor( R.color.item_normal));
		mBookSuccessOrder.setTextColor(getResources().getColor(R.color.state_color));
		mLeasingOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mLeasingOrder.setTextColor(getResources().getColor(R.color.state_color));
		mFinishedOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mFinishedOrder.setTextColor(getResources().getColor(R.color.state_color));
		mCanceledOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mCanceledOrder.setTextColor(getResources().getColor(R.color.state_color));
		TextView text = (TextView) findViewById(id);
		text.setBackgroundResource(R.drawable.order_status_bg);
		text.setTextColor(Color.WHITE);
	}

	/**
	 * Created during the activity's construction, so the view and dialog updates posted here run
	 * on that thread, whichever thread calls interpret.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_SUCCESS:
				// The all-loaded toast appears only for a load-more whose reply left mData the
				// same size it had when getData ran, for example 20 before and 20 after.
				if (!isTopRefresh && mData.size() > 0
						&& mListSizeRecord == mData.size()) {// 加载前后数据大小相等
					ToastUtil.shortToast(mContext,
							R.string.haven_display_all_order, null);
				}
				isTopRefresh = false;
				mRefreshListView.setVisibility(View.VISIBLE);
				mRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				// An empty mData hides the list and shows the tip, and any data does the reverse.
				// The failure branch applies the same rule.
				mNoDataTip.setVisibility(mData.size() == 0 ? View.VISIBLE
						: View.INVISIBLE);
				mRefreshListView.setVisibility(mData.size() == 0 ? View.INVISIBLE
						: View.VISIBLE);
				break;
			case QUERY_FAILED:
				isTopRefresh = false;
				mRefreshListView.setVisibility(View.VISIBLE);
				mRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				mNoDataTip.setVisibility(mData.size() == 0 ? View.VISIBLE
						: View.INVISIBLE);
				mRefreshListView.setVisibility(mData.size() == 0 ? View.INVISIBLE
						: View.VISIBLE);
				// Here msg.obj is always a String from interpret: either the server's description
				// or the generic failure text.
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();

				}
				// isOutTime is still true only if interpret has not run since launchProgress, so
				// dismissing the dialog then also reports a failed load.
				if(isOutTime)
				{
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			}
		};
	};

	@Override
	public void interpret(String xml) {
		// Cleared first, so the later dismiss message does not report a timeout for a reply that
		// did arrive.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml,
					"OrderListQueryResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			if (null != json && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// Only an ACK code counts as success. Any other code, or empty json, ends in
				// QUERY_FAILED.
				if (null != result && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// An empty orderList, or the literal text "null", still counts as success but
					// adds no orders. The handler then shows the empty tip or the all-loaded
					// toast.
					if (!TextUtils.isEmpty(obj.getString("orderList"))
							&& !obj.getString("orderList").equals("null")) {
						JSONArray data = obj.getJSONArray("orderList");
						ArrayList<Order> tempList = new ArrayList<Order>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							Order order = new Order();
							order = new Gson().fromJson(item.toString(),
									Order.class);
							tempList.add(order);
						}
						if (tempList != null) {

							// A pull-down reply replaces the list; any other reply is appended
							// after the orders already shown.
							if (isTopRefresh) {
								mData.clear();
							}
							mData.addAll(tempList);
						}

						LogUtil.i(TAG, "mData.size: " + mData.size());
					}
				}
			}
			if (isResult) {
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else {
				Message msg = new Message();
				// Uses the server's description when there is one, and otherwise the generic
				// failure text.
				msg.obj = null != result && result.getDescription() != null
						? result.getDescription() : "加载失败！";
				msg.what = QUERY_FAILED;
				mHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			// Any parse error, including a missing stateValues or orderList field, reports the
			// generic failure text.
			mHandler.obtainMessage(QUERY_FAILED, "加载失败！").sendToTarget();
		}
	}

	/**
	 * Set by launchProgress and cleared by interpret. The DIALOG_DISMISS case reads it to tell
	 * whether a reply came back.
	 */
	private boolean isOutTime;

	@Override
	public void launchProgress() {
		// Marks a request as outstanding until interpret clears the flag.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	private View.OnTouchListener firstTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The left arrow stays dim while scrollX is within 15 px of the parent's left edge,
			// and turns light once scrolled beyond that.
			if (mScrollView.getScrollX() <= (mScrollParent.getLeft() + 15)) {
				mLeftArrow.setBackgroundResource(R.drawable.order_arrow_left);
			} else {
				mLeftArrow
						.setBackgroundResource(R.drawable.order_arrow_left_light);
			}

			// The right arrow stays light while more content lies to the right. For example, with
			// content 700 wide and parent 400 wide, it is light for any scrollX below 285.
			if (mScrollView.getScrollX() < (mScrollContent.getWidth()
					- mScrollParent.getWidth() - 15)) {
				mRightArrow.setBackgroundResource(R.drawable.order_arrow_right_light);
			} else {
				mRightArrow
						.setBackgroundResource(R.drawable.order_arrow_right);
			}

			return false;
		}
	};

	@Override
	public void onPullDownToRefresh() {
		// Pull-down requests page one and replaces the list when the reply is handled.
		isTopRefresh = true;
		getData();
	}

	@Override
	public void onPullUpToRefresh() {
		// Pull-up requests the page after those already loaded and appends it to the list.
		isTopRefresh = false;
		getData();
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and then starts UserCenterHome.
		finish();
		in = new Intent(getContext(), UserCenterHome.class);
		startActivity(in);
	}

	/**
	 * Adapter for order statuses
	 */
	private class Order_statusAdapter extends AbstractWheelTextAdapter {
		private List<String> list;

		protected Order_statusAdapter(Context context, List<String> list) {
			// Each wheel item inflates order_status_layout, with its text placed in the
			// country_name view.
			super(context, R.layout.order_status_layout, NO_RESOURCE);
			this.list = list;
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView img = (TextView) view.findViewById(R.id.country_name);
			// getItem, getItemText and getItemsCount all read the same list, so the wheel's labels
			// and item count follow order_statusList.
			img.setText(list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

}
