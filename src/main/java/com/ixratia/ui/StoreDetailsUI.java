/*
 * Shows one store's details and lets the user choose it for the saved pre-order. onCreate binds
 * the views and calls initData, which posts a department-detail request with this activity as the
 * callback. interpret parses the reply into mStoreDetails and posts LOAD_STORE_DONE. The handler
 * then fills the views and calls getCommData, whose GetComment callback stores the comment total
 * and the parsed comments for the handler to display. Network callbacks never touch views
 * directly: they post messages to mHandler, which runs on the thread that created the activity.
 * toSchedule copies the store into the pre-order, returns RESULT_OK and finishes.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.adapter.CommentAdapter;
import com.ixratia.bean.City;
import com.ixratia.bean.Comment;
import com.ixratia.bean.GetDepartmentDetail;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.StoreDetails;
import com.ixratia.bean.getCommentList;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.CalculateDistance;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetailsUI extends BaseUI implements View.OnClickListener, XMLInterpret
{

	private static final String TAG = "StoreDetailsUI";

	/**
	 * Set only by interpret on an "ACK" reply; refData, getCommData, toSchedule and most click
	 * cases read it.
	 */
	private StoreDetails mStoreDetails;
	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	
	private LinearLayout mDetailLayout;
	private ProgressBar mLoading;
	private ImageView mPicture;
	private TextView mName;
	private TextView mAddress;
	private TextView mStoreTime;
	private TextView mDistance;

	private Button mCallTel;
	private Button mRoute;
	
	private RelativeLayout mCommLayout;
	private TextView mCommName;
	private TextView mCommDate;
	private TextView mComment;
	private TextView mCommCount;
	private ImageView mCommScore;
	private Button mCommButton;
	
	private Button mToSchedule;

	private Context mContext;

	/**
	 * Stays 0.0 when the caller passes no start coordinates, and the distance and route are then
	 * measured from that point.
	 */
	private double mStartLatitude = 0.0;
	private double mStartLongitude = 0.0;
	
	/**
	 * Read from the "choose_type" extra; true puts this store on the from side of the pre-order in
	 * toSchedule, false on the to side.
	 */
	private boolean mIsTakeStore;
	

	/**
	 * GetComment only appends to this list, so onActivityResult clears it before each reload.
	 */
	private ArrayList<Comment> mCommData;	
	/**
	 * Total comment count from the reply's "rowCount", not the size of mCommData, which holds at
	 * most one page.
	 */
	private int mCommentNum;

	/**
	 * The values are not in order; they only need to differ from each other and from 11 and 22,
	 * which the detail request's progress callbacks send.
	 */
	private static final int LOAD_STORE_DONE = 2;
	private static final int LOAD_STORE_FAILED = 5;
	private static final int QUERY_START = 6;
	private static final int QUERY_SUCCESS = 3;
	private static final int QUERY_FAILED = 4;
	private static final int QUERY_END = 7;
	
	/**
	 * launchProgress sets this and interpret clears it, so by the time message 22 is handled it is
	 * true only if no detail reply was interpreted since the request started; isOutTime2 works the
	 * same way for the comment request.
	 */
	private boolean isOutTime1;
	private boolean isOutTime2;

	/**
	 * One request code serves both comment screens, so a RESULT_OK from either reloads the
	 * comments.
	 */
	private static final int FROM_PUBLICATION = 12312;
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Sent by launchProgress: hides the details and shows the spinner while the detail
			// request runs.
			case 11:
				mDetailLayout.setVisibility(View.INVISIBLE);
				mLoading.setVisibility(View.VISIBLE);
				break;

			// Sent by cancelProgress; this case does not show the detail layout again, which
			// LOAD_STORE_DONE does instead.
			case 22:
				mLoading.setVisibility(View.INVISIBLE);
				if (isOutTime1) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
				
			case LOAD_STORE_DONE:
				mDetailLayout.setVisibility(View.VISIBLE);
				// refData must run first and getCommData needs mStoreDetails for the store code,
				// so this case is the earliest point the comment request can start.
				refData();
				getCommData();
				break;

			case LOAD_STORE_FAILED:
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;

			case QUERY_START:
				mDetailLayout.setVisibility(View.INVISIBLE);
				mLoading.setVisibility(View.VISIBLE);
				break;

			case QUERY_END:
				mLoading.setVisibility(View.INVISIBLE);
				if (isOutTime2) {
					ToastUtil.shortToast(mContext, "加载失败！", null);
				} else {
					mDetailLayout.setVisibility(View.VISIBLE);
				}
				break;

			case QUERY_SUCCESS:
				// Redraws the store fields and then shows the first comment; if the list is empty,
				// the comment fields keep their earlier text.
				refData();
				// the comment count and the latest comment
				mCommCount.setText(String.format(getString(R.string.store_comment_num), mCommentNum));
				if (mCommData.size() > 0) {
					mCommName.setText(mCommData.get(0).getMemberName());
					mCommDate.setText(mCommData.get(0).getCommentTime());
					mCommScore.setImageResource(CommentAdapter.getScoreResource(mCommData.get(0).getScore()));
					mComment.setText(mCommData.get(0).getContent());
				}
				break;

			case QUERY_FAILED:
				// The store fields are still redrawn, so a failed comment query leaves the details
				// visible.
				refData();
				ToastUtil.shortToast(mContext, msg.obj.toString(), null);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_store_details);
		mContext = this;
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mCommButton = (Button) findViewById(R.id.comm_button);
		mDetailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		mPicture = (ImageView) findViewById(R.id.car_img);
		mName = (TextView) findViewById(R.id.store_name);
		mAddress = (TextView) findViewById(R.id.store_address);
		mDistance = (TextView) findViewById(R.id.distance_text);
		mStoreTime = (TextView) findViewById(R.id.store_time);
		
		mCallTel = (Button) findViewById(R.id.call_store_number);
		mRoute = (Button) findViewById(R.id.show_map_route);
		mCommLayout = (RelativeLayout) findViewById(R.id.comm_layout);

		mCommCount = (TextView) findViewById(R.id.total_comm_num);
		mCommName = (TextView) findViewById(R.id.comm_by_who);
		mCommDate = (TextView) findViewById(R.id.comm_time);
		mCommScore = (ImageView) findViewById(R.id.score_level);
		mComment = (TextView) findViewById(R.id.comment);
		mToSchedule = (Button) findViewById(R.id.to_schedule);
		mLoading = (ProgressBar) findViewById(R.id.loading_progress);
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mCommButton.setOnClickListener(this);
		
		mCallTel.setOnClickListener(this);
		mRoute.setOnClickListener(this);
		mToSchedule.setOnClickListener(this);
		mCommLayout.setOnClickListener(this);

		mCommData = new ArrayList<Comment>();

		initData();
	}

	/**
	 * Sends the store code from the "content" extra as a GetDepartmentDetail request; the reply
	 * arrives in interpret, and launchProgress and cancelProgress bracket it.
	 */
	private void initData()
	{
		mIsTakeStore = getIntent().getBooleanExtra("choose_type", false);

		mStartLatitude = getIntent().getDoubleExtra("StartLatitude", 0.0);
		mStartLongitude = getIntent().getDoubleExtra("StartLongitude", 0.0);
		
		String storeId = getIntent().getStringExtra("content");
		GetDepartmentDetail object = new GetDepartmentDetail();
		object.setDepCode(storeId);

		NetworkManager.getInstance(this).asyncPostRequest("http://api.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestXMLData(object), this);
	}

	/**
	 * Asks for page 1 with a page size of 1, so one reply gives the total count plus the first
	 * comment only. A separate GetComment callback keeps this reply apart from the detail reply
	 * handled by interpret.
	 */
	private void getCommData()
	{
		getCommentList obj = new getCommentList();
		obj.setDepId(mStoreDetails.getCode());
		obj.setnGotoPage(1);
		obj.setnPageSize(1);
		NetworkManager.getInstance(this).asyncPostRequest("http://api.carrental.example/CARSDK/services/rental1", XMLParser.getRequestData("queryString", obj),
				new GetComment());

	}

	private void refData()
	{
		// Picks the picture: type "300" open "00:00" to "24:00" gets details_store24, other or
		// blank hours get details_store, type "400" gets details_nostore, and any other type
		// leaves the picture unchanged.
		if (mStoreDetails.getDepType().equals("300"))
		{
			if (!TextUtils.isEmpty(mStoreDetails.getFromTime()) && !TextUtils.isEmpty(mStoreDetails.getToTime()))
			{
				if (mStoreDetails.getFromTime().equals("00:00") && mStoreDetails.getToTime().equals("24:00"))
				{
					mPicture.setBackgroundResource(R.drawable.details_store24);
				}
				else
				{
					mPicture.setBackgroundResource(R.drawable.details_store);
				}
			}
			else
			{
				mPicture.setBackgroundResource(R.drawable.details_store);
			}
		}
		else if (mStoreDetails.getDepType().equals("400"))
		{
			mPicture.setBackgroundResource(R.drawable.details_nostore);
		}

		mName.setText(mStoreDetails.getName());
		mAddress.setText(mStoreDetails.getAddress());
		// Hours from "08:00" to "20:00" show as "08:00-20:00".
		mStoreTime.setText(mStoreDetails.getFromTime() + "-" + mStoreDetails.getToTime());
		// The distance from the start coordinates to the store is shown with "km" appended to the
		// GetDistance result.
		mDistance.setText(CalculateDistance.GetDistance(mStartLatitude, mStartLongitude, mStoreDetails.getLatitude(),
				mStoreDetails.getLongitude()) + "km");
	}

	@Override
	public void onClick(View v)
	{
		LogUtil.i(TAG, "onClick");
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;

		case R.id.call_hotline:
			// ACTION_CALL places the call at once instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			Uri uri = Uri.parse("tel:" + "4000000000");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);

			break;
		case R.id.comm_button:
			Intent intent = new Intent(mContext, PublicationCommUI.class);
			intent.putExtra("content", mStoreDetails.getCode());
			startActivityForResult(intent, FROM_PUBLICATION);
			break;

		case R.id.call_store_number:
			Uri uri1 = Uri.parse("tel:" + mStoreDetails.getTel());
			Intent it1 = new Intent(Intent.ACTION_CALL, uri1);
			startActivity(it1);

			break;

		case R.id.show_map_route:
			Intent intent1 = new Intent(this, RouteMapUI.class);
			intent1.putExtra("StartLatitude", mStartLatitude);
			intent1.putExtra("StartLongitude", mStartLongitude);
			intent1.putExtra("EndLatitude", mStoreDetails.getLatitude());
			intent1.putExtra("EndLongitude", mStoreDetails.getLongitude());
			startActivity(intent1);
			break;

		case R.id.comm_layout:
			Intent intent3 = new Intent(mContext, CommentListUI.class);
			intent3.putExtra("content", mStoreDetails.getCode());
			startActivityForResult(intent3, FROM_PUBLICATION);
			break;

		case R.id.to_schedule:
			toSchedule();
			break;

		default:
			break;
		}
	}

	/**
	 * Loads the saved pre-order, fills one side with this store, its city (code and name) and
	 * district, saves it back and ends the screen with RESULT_OK so the caller can read the
	 * updated pre-order.
	 */
	private void toSchedule()
	{
		PreOrderSharedPreferences psp = PreOrderSharedPreferences.getInstance(StoreDetailsUI.this);
		PreOrder preOrder = psp.getPreOrder();
		if (mIsTakeStore)
		{
			preOrder.setFromStore(mStoreDetails);

			City fromCity = new City();
			fromCity.setXid(mStoreDetails.getCityCode());
			fromCity.setName(mStoreDetails.getCityName());
			preOrder.setFromCity(fromCity);
			preOrder.setFromArea(mStoreDetails.getDistrictName());
			
		}
		else
		{
			preOrder.setToStore(mStoreDetails);

			City toCity = new City();
			toCity.setXid(mStoreDetails.getCityCode());
			toCity.setName(mStoreDetails.getCityName());
			preOrder.setToCity(toCity);
			preOrder.setToArea(mStoreDetails.getDistrictName());
		}

		psp.setPreOrder(preOrder);
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void interpret(String result)
	{
		// Clearing the flag first tells the later message 22 that a reply did arrive, so no
		// timeout toast is shown.
		this.isOutTime1 = false;
		String json;
		try
		{
			// The reply is JSON held in the GetDepartmentDetailResult element; "stateValues"
			// carries the status, and only the code "ACK" counts as success.
			json = XMLParser.getResponseJSON(result, "GetDepartmentDetailResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult resultData = null;
			if (json != null && !"".equals(json))
			{
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				resultData = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + resultData.getCode());
				if (resultData != null && "ACK".equals(resultData.getCode()))
				{
					LogUtil.i(TAG, "isResult = true");
					isResult = true;

					String department = obj.getJSONObject("department").toString();
					mStoreDetails = new Gson().fromJson(department, StoreDetails.class);

				}
			}
			// When the JSON is empty, resultData stays null and neither message is sent, so only
			// cancelProgress updates the screen.
			if (isResult)
			{
				mHandler.sendEmptyMessage(LOAD_STORE_DONE);
			}
			else
			{
				if (resultData != null)
				{
					Message msg = new Message();
					// The server's description is shown if there is one, else a generic failure
					// text.
					msg.obj = resultData.getDescription() != null
							? resultData.getDescription() : "加载失败！";
					msg.what = LOAD_STORE_FAILED;
					mHandler.sendMessage(msg);
				}

			}

		}
		catch (Exception e)
		{
			LogUtil.i(TAG, "interpret error : " + e);
			// Any parse or JSON error ends here and is shown through LOAD_STORE_FAILED like a
			// server-side failure.
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = LOAD_STORE_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress()
	{
		this.isOutTime1 = true;
		mHandler.sendEmptyMessage(11);
	}

	@Override
	public void cancelProgress()
	{
		mHandler.sendEmptyMessage(22);
	}

	/**
	 * Callback for the comment request; it mirrors interpret but writes mCommentNum and mCommData
	 * and uses the QUERY_* messages and isOutTime2.
	 */
	private class GetComment implements XMLInterpret
	{
		@Override
		public void interpret(String result)
		{
			isOutTime2 = false;
			String json;
			try
			{
				json = XMLParser.getResponseJSON(result, "getCommentListResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult resultData = null;
				if (json != null && !"".equals(json))
				{
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					resultData = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + resultData.getCode());
					if (resultData != null && "ACK".equals(resultData.getCode()))
					{
						LogUtil.i(TAG, "isResult = true");
						isResult = true;

						mCommentNum = obj.getInt("rowCount");
						// The list is skipped when it is empty or the literal text "null", so
						// getJSONArray runs only on a value that is present.
						if (!TextUtils.isEmpty(obj.getString("commentList")) && !obj.getString("commentList").equals("null"))
						{
							Comment comm;
							JSONArray data = obj.getJSONArray("commentList");
							for (int i = 0; i < data.length(); i++)
							{
								JSONObject item = data.optJSONObject(i);
								comm = new Gson().fromJson(item.toString(), Comment.class);
								// Appends without clearing; after two loads without a clear, index
								// 0 would still hold the older comment.
								mCommData.add(comm);
							}
						}
						LogUtil.i(TAG, "mData.size(): " + mCommData.size());
					}
				}
				if (isResult)
				{
					mHandler.sendEmptyMessage(QUERY_SUCCESS);
				}
				else
				{
					if (resultData != null)
					{
						Message msg = new Message();
						msg.obj = resultData.getDescription() != null
								? resultData.getDescription() : "加载失败！";
						msg.what = QUERY_FAILED;
						mHandler.sendMessage(msg);
					}
				}

			}
			catch (Exception e)
			{
				LogUtil.i(TAG, "interpret error : " + e);
				Message msg = new Message();
				msg.obj = "加载失败！";
				msg.what = QUERY_FAILED;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void launchProgress()
		{
			// Set before QUERY_START is posted so QUERY_END can tell whether interpret ran for
			// this request.
			isOutTime2 = true;
			mHandler.sendEmptyMessage(QUERY_START);
		}

		@Override
		public void cancelProgress()
		{
			mHandler.sendEmptyMessage(QUERY_END);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other request code or result leaves the comments as they are.
		if (FROM_PUBLICATION == requestCode && resultCode == RESULT_OK)
		{
			// Clearing first keeps index 0 for the fresh reply, which the QUERY_SUCCESS case
			// displays.
			mCommData.clear();
			getCommData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
