/*
 * Lists car models with prices for a pending order and loads more pages when the user pulls up.
 * The first page comes from the "AllCar" list in the launching intent's "Car" bundle, and the day
 * description from "DayDes". Loading more builds a paged query from the PreOrder kept in
 * PreOrderSharedPreferences and posts it through NetworkManager. interpret parses the reply into
 * mData, then mHandler refreshes the adapter and ends the pull gesture. onActivityResult chains a
 * login result into ChooseServiceUI and passes that screen's OK back to this screen's caller.
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.itotem.view.pullrefreshview.PullToRefreshBase;
import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.adapter.CarAdapter;
import com.ixratia.bean.Car;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.getAllModePrice;
import com.ixratia.common.Constants;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseCarUI extends BaseUI implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2, XMLInterpret {

	private static final String TAG = "ChooseCarUI";
	/**
	 * These codes share one switch with the Constants dialog codes, so their values must stay
	 * distinct from those.
	 */
	private static final int LOAD_CAR_DONE = 0x02;
	private static final int LOAD_CAR_FAILED = 0x05;
	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	/**
	 * The adapter is built on this same list, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Car> mData;
	/**
	 * The list size just before a request; if the size is the same after the reply, no new models
	 * arrived.
	 */
	private int mListSizeRecord;
	private CarAdapter mAdapter;
	private PullToRefreshListView mRefreshListView;
	private ListView mCarListView;
	/**
	 * When true, page 1 is requested and the reply replaces the list; when false, the next page is
	 * requested and appended.
	 */
	private boolean isTopRefresh;
	private static final int LIMIT = 10;
	private String mDayDes;
	private Context mContext;
	private boolean isOutTime;
	private LoadingDialog mLoading;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_CAR_DONE:
				System.out.println("下拉加载车型");

				// Applies only to a load-more on a non-empty list. For example, 20 items before
				// and 20 after gives the "all shown" toast.
				if (!isTopRefresh && mData.size() > 0) {
					if (mListSizeRecord == mData.size()) {
						ToastUtil.shortToast(mContext,
								R.string.haven_display_all_car, null);
					}
				}
				// Reset so the next load defaults to appending.
				isTopRefresh = false;
				mRefreshListView.setVisibility(View.VISIBLE);
				// Called on both the success and failure paths so the pull indicator never stays
				// spinning.
				mRefreshListView.onRefreshComplete();
				mAdapter.setDayDes(mDayDes);
				mAdapter.notifyDataSetChanged();
				break;
			case LOAD_CAR_FAILED:
				isTopRefresh = false;
				mRefreshListView.setVisibility(View.VISIBLE);
				// A failure still rebinds the adapter and shows the list, so items loaded earlier
				// stay visible.
				mRefreshListView.onRefreshComplete();
				mAdapter.setDayDes(mDayDes);
				mAdapter.notifyDataSetChanged();
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_car);
		mContext = this;
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.car_list);
		mCarListView = mRefreshListView.getRefreshableView();
		mData = new ArrayList<Car>();
		mAdapter = new CarAdapter(mContext, mData);
		mCarListView.setAdapter(mAdapter);
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
		mLoading = new LoadingDialog(this);

		// The "Car" bundle must be present in the intent; only the list inside it may be null.
		@SuppressWarnings("unchecked")
		ArrayList<Car> tempList = (ArrayList<Car>) getIntent().getBundleExtra(
				"Car").getSerializable("AllCar");
		cloneList(tempList);
		mDayDes = getIntent().getStringExtra("DayDes");
		LogUtil.i(TAG, "mDayDes: " + mDayDes);

		LogUtil.i(TAG, "mData.size(): " + mData.size());
		mAdapter.setDayDes(mDayDes);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies items into mData instead of swapping the reference, because the adapter holds mData;
	 * a null list leaves it empty.
	 */
	private void cloneList(ArrayList<Car> tempList) {
		if (tempList != null) {
			for (int i = 0; i < tempList.size(); i++) {
				mData.add(tempList.get(i));
			}
		}
	}

	private void getData() {
		PreOrder preOrder = PreOrderSharedPreferences.getInstance(this)
				.getPreOrder();
		// Recorded before the request so LOAD_CAR_DONE can tell whether anything was added.
		mListSizeRecord = mData.size();
		// 获取所有车型
		getAllModePrice query = new getAllModePrice();
		query.setBrandId(0);
		if (isTopRefresh) {
			query.setCurrentPage(1);
		} else {
			// The next page is size/LIMIT + 1 when the list fills whole pages; otherwise it is one
			// page further on. For example, 20 items gives page 3, and 25 items gives 25/10 + 2 =
			// 4.
			if (mData.size() % LIMIT != 0) {
				query.setCurrentPage(mData.size() / LIMIT + 2);
			} else {
				query.setCurrentPage(mData.size() / LIMIT + 1);
			}

		}
		query.setPageSize(LIMIT);
		// The PreOrder must hold both cities, both times and, unless door service is chosen, both
		// stores.
		query.setFromCityId(preOrder.getFromCity().getXid());
		query.setFromDate(preOrder.getFromTime());
		query.setFromStoreId(preOrder.isTakeDoor() ? "0" : preOrder
				.getFromStore().getCode()); // 0为上门取车
		query.setToCityId(preOrder.getToCity().getXid());
		query.setToStoreId(preOrder.isReturnDoor() ? "0" : preOrder
				.getToStore().getCode()); // 0为上门还车
		query.setMaxPrice(0);
		query.setToDate(preOrder.getToTime());
		query.setVehicleLevel(0);
		query.setAvailableOnly("Y");

		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.carhire.example/CARSDK/services/rental1",
				XMLParser.getRequestData("simplePriceParameters", query), this);

	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4001234567");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void interpret(String xml) {
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "ModePriceResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");

					isResult = true;

					// A null dayDes becomes an empty string, so the adapter always gets a non-null
					// description after a success.
					if (obj.isNull("dayDes")) {
						mDayDes = "";
					} else {
						mDayDes = obj.getString("dayDes");
					}

					LogUtil.i(TAG, "mDayDes : " + mDayDes);

					// modeList may be absent or the literal "null"; if the key is missing,
					// getString throws and the catch reports failure.
					if (!TextUtils.isEmpty(obj.getString("modeList"))
							&& !obj.getString("modeList").equals("null")) {
						JSONArray data = obj.getJSONArray("modeList");
						ArrayList<Car> tempList = new ArrayList<Car>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							LogUtil.i(TAG, "item: " + item.toString());
							Car car = new Gson().fromJson(item
									.toString(), Car.class);
							tempList.add(car);
						}
						if (tempList != null) {
							// A top refresh clears the list first, so the reply replaces page 1
							// instead of being appended after it.
							if (isTopRefresh) {
								mData.clear();
							}
							mData.addAll(tempList);
						}
					}
					LogUtil.i(TAG, "mData.size(): " + mData.size());
				}
			}

			if (isResult) {
				mHandler.sendEmptyMessage(LOAD_CAR_DONE);
			} else {
				// As with a null code, an empty or null JSON sends no message, so the pull gesture
				// is not completed here.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = LOAD_CAR_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// Any parse error still sends LOAD_CAR_FAILED, which also ends the refresh gesture.
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = LOAD_CAR_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		// Marks a request as pending until interpret clears the flag; DIALOG_DISMISS uses it to
		// detect a missing reply.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

	@Override
	public void onPullDownToRefresh() {
	}

	@Override
	public void onPullUpToRefresh() {
		// Pulling up always appends the next page.
		isTopRefresh = false;
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login opens ChooseServiceUI under request code 3333. When that screen
		// returns OK, this one returns OK to its own caller and closes.
		switch (requestCode) {
		case Constants.FROM_LOGIN:
			if (RESULT_OK == resultCode) {
				Intent intent = new Intent(this, ChooseServiceUI.class);
				startActivityForResult(intent, 3333);
			}
			break;
		case 3333:
			if (RESULT_OK == resultCode) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
