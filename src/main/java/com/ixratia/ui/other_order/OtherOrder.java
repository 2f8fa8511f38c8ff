/*
 * Displays the member's orders in a pull-to-refresh list, ten per page, filtered by a status
 * chosen from a wheel picker or a row of tabs. Every selection, pull or qualifying resume stores a
 * status index in mOrderState and calls getData, which builds the paged query and posts it through
 * NetworkManager with this activity as the callback. interpret parses the reply, merges rows into
 * mData (the list the adapter shows) and sends a message to mHandler, which updates the list, the
 * empty tip, the loading dialog and any toast. launchProgress and cancelProgress bracket each
 * request, and isOutTime, set by the first and cleared by interpret, decides whether closing the
 * dialog also reports a failure. Tapping a row opens one of two detail screens, chosen by the
 * order's type.
 */
package com.ixratia.ui.other_order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.itotem.view.pullrefreshview.PullToRefreshBase.OnRefreshListener2;
import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.DjOrderAdapter;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.getOrderVOList;
import com.ixratia.bean.getOrderVOListResult;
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
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own tab, row and refresh listener and as the network callback, so every request and
 * reply routes through this one instance.
 */
@SuppressLint("SimpleDateFormat")
public class OtherOrder extends BaseUI implements XMLInterpret, OnItemClickListener, OnClickListener,
		OnRefreshListener2 {
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private ImageView mLeftArrow, mRightArrow;
	private TextView mNoDataTip, title;
	private RelativeLayout mScrollParent;
	private HorizontalScrollView mScrollView;
	private TextView mAllOrder, mProcessingOrder, mToPayOrder, mBookSuccessOrder, mLeasingOrder, mFinishedOrder,
			mCanceledOrder;
	private LinearLayout mScrollContent;
	/**
	 * Page size sent with every query; getData also divides mData's size by it to pick the next
	 * page number.
	 */
	private static final int LIMIT = 10;
	private DjOrderAdapter mAdapter;
	/**
	 * Holds an index into orderState as a string, not a status code; "0" means no status filter.
	 */
	private String mOrderState;
	private LoadingDialog mLoading;
	private ArrayList<getOrderVOListResult> mData;
	/**
	 * True when the next reply should replace mData rather than append to it; the handler resets
	 * it after each reply.
	 */
	private boolean isTopRefresh;
	/**
	 * Size of mData when the last request was built, compared on success to detect that a
	 * load-more page added nothing.
	 */
	private int mListSizeRecord;
	private Context mContext;
	private static final int QUERY_FAILED = 0;
	private static final int QUERY_SUCCESS = 1;
	/**
	 * Set by launchProgress and cleared by interpret, so a dialog dismissal while it is still true
	 * shows a load failure.
	 */
	private boolean isOutTime;
	private static final String TAG = "MyOrdersUI";
	/**
	 * Wheel labels; position i pairs with position i of orderState, and position 0 means all
	 * orders.
	 */
	private String[] order = { "全部", "待付款", "待审核", "等待确认", "等待服务", "服务中", "服务结束",
			"服务取消" };
	/**
	 * Status codes sent to the server; index 0 is never sent because getData skips the filter for
	 * "0".
	 */
	private String[] orderState = { "0", "101", "102",
			"103", "104", "105", "106", "107" };
	private ImageButton cancle, ok;
	private WheelView order_statusView;
	private TextView order_statusbutton;
	private List<String> order_statusList = new ArrayList<String>();
	/**
	 * Wheel position last confirmed with ok, used to restore the wheel when the picker reopens.
	 */
	private int index = 0;
	private LinearLayout order_status;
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
		// Members whose customer flag is not "1" get both arrays without the 102 entry, keeping
		// them parallel at seven items. This must run before order_statusList is filled below, or
		// the wheel and the code lookup would disagree.
		if(!Utils.getUserEntity().getIsCostomer().equals("1")){
			order = new String[] { "全部", "待付款", "等待确认", "等待服务", "服务中", "服务结束",
					"服务取消" };
			orderState = new String[] { "0", "101", "103",
					"104", "105", "106", "107" };
		}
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

		mRefreshListView = (PullToRefreshListView) findViewById(R.id.orders_list);
		mListView = mRefreshListView.getRefreshableView();
		mListView.setFocusable(false);
		mListView.setFocusableInTouchMode(false);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setSelector(R.drawable.szzc_v1_order_list_down);
		mNoDataTip = (TextView) findViewById(R.id.no_data_tip);
		title = (TextView) findViewById(R.id.title);
		title.setText("代驾订单");
		mAllOrder.setOnClickListener(this);
		mProcessingOrder.setOnClickListener(this);
		mToPayOrder.setOnClickListener(this);
		mBookSuccessOrder.setOnClickListener(this);
		mLeasingOrder.setOnClickListener(this);
		mFinishedOrder.setOnClickListener(this);
		mCanceledOrder.setOnClickListener(this);

		mListView.setOnItemClickListener(this);
		mScrollView.setOnTouchListener(firstTouch);
		mRefreshListView.setOnRefreshListener(this);

		// mData is the adapter's backing list; later clears and additions are followed by
		// notifyDataSetChanged so the list redraws.
		mData = new ArrayList<getOrderVOListResult>();
		mAdapter = new DjOrderAdapter(mContext, mData);
		mListView.setAdapter(mAdapter);

		mLoading = new LoadingDialog(this);

		order_status = (LinearLayout) findViewById(R.id.order_status);
		order_statusView = (WheelView) findViewById(R.id.district);
		ok = (ImageButton) findViewById(R.id.ok);
		cancle = (ImageButton) findViewById(R.id.cancle);
		order_statusbutton = (TextView) findViewById(R.id.order_statusbutton);
		// Filled after the arrays may have been swapped above, so the wheel shows as many entries
		// as orderState holds.
		for (int i = 0; i < order.length; i++) {
			order_statusList.add(order[i]);
		}
		order_statusbutton.setText(order[index]);
		order_statusView
				.setViewAdapter(new Order_statusAdapter(OtherOrder.this, order_statusList));
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				order_status.setVisibility(View.GONE);
				// Stores the wheel position, not a code; getData turns it into a code, e.g.
				// position 2 maps to "102" for customers and "103" otherwise.
				mOrderState = String.valueOf(order_statusView.getCurrentItem());
				order_statusbutton.setText(order[order_statusView.getCurrentItem()]);
				index =order_statusView.getCurrentItem();
				// Clearing first makes getData request page 1, since an empty list gives 0 / 10 +
				// 1.
				mData.clear();
				mAdapter.notifyDataSetChanged();
				getData();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				order_status.setVisibility(View.GONE);
			}
		});
		order_statusbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				order_status.setVisibility(View.VISIBLE);
				// Restores the last confirmed choice, so browsing the wheel and then cancelling
				// changes nothing.
				order_statusView.setCurrentItem(index);
			}
		});
		
		// Starts unfiltered; isTopRefresh is false here but mData is empty, so the first request
		// is for page 1.
		mOrderState = "0";
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume isToRefresh!");
		// When this app-wide flag is set, the list reloads from page 1, and the flag is cleared so
		// later resumes do not reload again.
		if (ZuCheApp.isToRefresh()) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
			isTopRefresh = true;
			getData();
			ZuCheApp.setToRefresh(false);
		}
	}

	private void getData() {
		// Recorded before the request so the success handler can tell whether a load-more added
		// rows.
		mListSizeRecord = mData.size();
		LogUtil.i(TAG, "getData orderState : " + mOrderState);
		// The adapter is passed true only for the unfiltered list.
		mAdapter.setIsShowState(mOrderState.equals("0"));
		Calendar ca = ZuCheApp.getCalendar();
		ca.getTime();
		ca.add(Calendar.MONTH, -2);
		ca.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		getOrderVOList orderVOList = new getOrderVOList();
		// A top refresh always asks for page 1. Otherwise 20 loaded rows give 20 / 10 + 1 = 3,
		// while 23 rows give 23 / 10 + 2 = 4.
		if (isTopRefresh) {
			orderVOList.setPageNO(String.valueOf(1));
		} else {
			if (mData.size() % LIMIT != 0) {
				orderVOList.setPageNO(String.valueOf(mData.size() / LIMIT + 2));
			} else {
				orderVOList.setPageNO(String.valueOf(mData.size() / LIMIT + 1));
			}
		}
		orderVOList.setPageSize(String.valueOf(LIMIT));
		getOrderVOList.param orderParam = new getOrderVOList.param();
		orderParam.setMember_id(Utils.getUserEntity().getMemberId());
		// mOrderState must be a numeric index within orderState; parseInt or the array access
		// throws otherwise, and nothing here catches it.
		if (!mOrderState.equals("0")) {
			orderParam.setStatus(orderState[Integer.parseInt(mOrderState)]);
		}
		orderVOList.set_param(orderParam);

		// The reply arrives through interpret, with launchProgress and cancelProgress around it,
		// all called on this activity.
		NetworkManager.getInstance(OtherOrder.this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestData("queryString", orderVOList), OtherOrder.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		LogUtil.i(TAG, "onItemClick: position=" + position + ",size=" + mData.size());
		// Accepts only positions 0 to mData.size() - 1, ignoring taps outside the loaded rows.
		if (position + 1 > 0 && position + 1 <= mData.size()) {
			getOrderVOListResult orderResult = mData.get(position);
			if (orderResult != null) {
				// Type "1" opens the hourly detail screen and any other type the general one; both
				// receive the order id under "orderno".
				if (orderResult.getType().equals("1")) {
					in = new Intent(getContext(), OtherOrderHourDetails.class);
					bundle.putString("orderno", orderResult.getId());
					in.putExtras(bundle);
					startActivity(in);
				} else {
					in = new Intent(getContext(), OtherOrderDetails.class);
					bundle.putString("orderno", orderResult.getId());
					in.putExtras(bundle);
					startActivity(in);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.textView1:
		case R.id.textView2:
		case R.id.textView3:
		case R.id.textView4:
		case R.id.textView5:
		case R.id.textView6:
		case R.id.textView7:
			// getData parses this tag as an index into orderState, so each tab's tag must be a
			// numeric string in range. Tabs do not update index or the wheel button text.
			mOrderState = view.getTag().toString();
			mData.clear();
			mAdapter.notifyDataSetChanged();
			getData();
			changeTextBg(view.getId());
			break;
		default:
			break;
		}
	}

	private void changeTextBg(int id) {

		// Resets all seven tabs to the normal look before highlighting the chosen one, so only one
		// tab stands out at a time.
		mAllOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mAllOrder.setTextColor(getResources().getColor(R.color.state_color));
		mProcessingOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mProcessingOrder.setTextColor(getResources().getColor(R.color.state_color));
		mToPayOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
		mToPayOrder.setTextColor(getResources().getColor(R.color.state_color));
		mBookSuccessOrder.setBackgroundColor(getResources().getColor(R.color.item_normal));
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

	@Override
	public void interpret(String xml) {

		// Marks that a reply arrived, so the dismissal that follows does not also report a
		// failure.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "getOrderVOListResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			// An empty or missing JSON sends neither message. The
			// list and pull-to-refresh state are then left as they were.
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				// getJSONObject throws if stateValues is absent; the catch below turns that into
				// the generic failure message.
				String stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				// Only an ACK code counts as success; any other code is reported with the server's
				// description, or the generic text if it has none.
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// An empty or literal "null" list still counts as success with no new rows,
					// which on a load-more leads to the all-shown toast.
					if (!TextUtils.isEmpty(obj.getString("djOrderList"))
							&& !obj.getString("djOrderList").equals("null")) {
						JSONArray data = obj.getJSONArray("djOrderList");
						ArrayList<getOrderVOListResult> tempList = new ArrayList<getOrderVOListResult>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							getOrderVOListResult orderResult = new getOrderVOListResult();
							orderResult = new Gson().fromJson(item.toString(),
									getOrderVOListResult.class);
							tempList.add(orderResult);
						}

						if (tempList != null) {
							// A top refresh clears the old rows only once the new page has parsed,
							// so a failed refresh keeps what was shown.
							if (isTopRefresh) {
								mData.clear();
							}
							mData.addAll(tempList);
						}
						LogUtil.i(TAG, "mData.size: " + mData.size());
					}
				}
			}

			// Results go through mHandler so the view updates run on the handler's thread rather
			// than inside this callback.
			if (isResult) {
				mHandler.sendEmptyMessage(QUERY_SUCCESS);
			} else if (result != null) {
				Message msg = new Message();
				msg.obj = result.getDescription() != null
						? result.getDescription() : "加载失败！";
				msg.what = QUERY_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "interpret error : " + e);
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = QUERY_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		// Failure is assumed until interpret clears this.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the main thread's looper.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Case 0 is QUERY_FAILED: the list keeps its current rows, the refresh spinner stops,
			// and the message text is shown as a toast.
			case 0:
				isTopRefresh = false;
				mRefreshListView.setVisibility(View.VISIBLE);
				mRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				// With zero rows the tip shows and the list is hidden; otherwise the reverse.
				mNoDataTip.setVisibility(mData.size() == 0 ? View.VISIBLE
						: View.INVISIBLE);
				mRefreshListView
						.setVisibility(mData.size() != 0 ? View.VISIBLE
								: View.INVISIBLE);
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case 1:
				// A load-more that added nothing, e.g. 20 rows before and still 20 after, shows
				// the all-shown toast; a top refresh or an empty list never does.
				if (!isTopRefresh && mData.size() > 0 && mListSizeRecord == mData.size()) {
					ToastUtil.shortToast(mContext, R.string.haven_display_all_order, null);
				}
				isTopRefresh = false;
				mRefreshListView.setVisibility(View.VISIBLE);
				mRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				mNoDataTip.setVisibility(mData.size() == 0 ? View.VISIBLE
						: View.INVISIBLE);
				mRefreshListView
						.setVisibility(mData.size() != 0 ? View.VISIBLE
								: View.INVISIBLE);
				break;
			case Constants.DIALOG_SHOW:
				// 显示dialog
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				// 隐藏dialog
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
				// isOutTime still true means interpret has not run since launchProgress, so the
				// dismissal is reported as a failure.
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onPullDownToRefresh() {
		// Requests page 1, but mData is cleared only when the reply succeeds.
		isTopRefresh = true;
		getData();
	}

	@Override
	public void onPullUpToRefresh() {
		// The next page number comes from mData's current size.
		isTopRefresh = false;
		getData();
	}

	private OnTouchListener firstTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// The left arrow uses its plain image when the strip is within 15 px of its start and
			// the light one otherwise; the offset is read before this touch moves the strip.
			if (mScrollView.getScrollX() <= mScrollParent.getLeft() + 15) {
				mLeftArrow.setBackgroundResource(R.drawable.order_arrow_left);
			} else {
				mLeftArrow.setBackgroundResource(R.drawable.order_arrow_left_light);
			}
			// The right arrow stays light while more than 15 px of content remain beyond the
			// visible width.
			if (mScrollView.getScrollX() < mScrollContent.getWidth() - mScrollParent.getWidth() - 15) {
				mRightArrow.setBackgroundResource(R.drawable.order_arrow_right_light);
			} else {
				mRightArrow.setBackgroundResource(R.drawable.order_arrow_right);
			}
			// Returning false lets the scroll view handle the touch as usual.
			return false;
		}
	};

	@Override
	public void onBackPressed() {
		// Finishes and opens the user center home explicitly instead of returning to whatever
		// screen was below.
		this.finish();
		in = new Intent(getContext(), UserCenterHome.class);
		startActivity(in);
	}

	/**
	 * Wheel adapter for the status labels; item text comes from list both in getItem and
	 * getItemText.
	 */
	private class Order_statusAdapter extends AbstractWheelTextAdapter {
		private List<String> list;

		protected Order_statusAdapter(Context context, List<String> list) {
			super(context, R.layout.order_status_layout, 0);
			this.list = list;
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView img = (TextView) view.findViewById(R.id.country_name);
			// index comes from the wheel and stays below getItemsCount, which is list's size.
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
