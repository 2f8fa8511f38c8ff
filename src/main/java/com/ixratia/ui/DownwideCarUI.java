/*
 * Shows a paged, pull-to-refresh list of one-way cars, filtered by pick-up and return city and
 * loaded from a remote service. getData builds a page request from the current filters and list
 * size, and passes this activity as the XMLInterpret callback. interpret parses the reply into
 * mData and posts a message to mHandler, which refreshes the list, the empty-state tip and any
 * toast. isTopRefresh chooses between reloading page 1 (replacing rows) and fetching the next page
 * (appending rows). Picking a city, or an OK result from the booking screen, clears the list and
 * reloads from page 1.
 */
package com.ixratia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.itotem.view.pullrefreshview.PullToRefreshBase;
import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.adapter.DownwideCarAdapter;
import com.ixratia.bean.City;
import com.ixratia.bean.DownwideCar;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.getWindDrivingList;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.ExitApplicationDlg;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownwideCarUI extends BaseUI implements XMLInterpret, AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "DownwideCarUI";
    private static final int QUERY_FAILED = 0;
    private static final int QUERY_SUCCESS = 1;
    /**
     * Page size sent to the server; getData's page arithmetic uses a literal 10, so the two must
     * change together.
     */
    private static final int LIMIT = 10;

    private LoadingDialog mLoading;
    private TextView mTakeCity,mReturnCity;
    private ImageButton mCallHotline;
    private TextView mNoDataTip;
    private ListView mDownwideCarListView;
    private PullToRefreshListView mRefreshListView;

    private City mFromCity;
    private City mToCity;

    private ArrayList<DownwideCar> mData;

    private Context mContext;
    private DownwideCarAdapter mAdapter;
    /**
     * Row count taken just before each request; after a load-more the handler compares it with the
     * new size to detect that no rows were added.
     */
    private int mListSizeRecord;
    /**
     * Set by the first handled click and cleared only in onResume, so only one title click acts
     * until the activity is resumed again.
     */
    private boolean isPause;
    /**
     * True means request page 1 and replace mData; false means request the next page and append;
     * the handler resets it to false after every reply.
     */
    private boolean isTopRefresh;
    /**
     * Set by launchProgress and cleared by interpret; if it is still true when the dismiss message
     * is handled, no reply was parsed and a failure toast is shown.
     */
    private boolean isOutTime;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_downwide);
        mContext = this;

        //title
        mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
	    mTakeCity = (TextView) findViewById(R.id.take_city_spinner);
	    mReturnCity = (TextView) findViewById(R.id.return_city_spinner);

        //car list
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.downwide_car_list);
        // Item clicks, the divider and the adapter go on the inner ListView, while refresh events
        // and visibility go on the wrapper.
        mDownwideCarListView = mRefreshListView.getRefreshableView();
        mDownwideCarListView.setDivider(getResources().getDrawable(R.drawable.line5));
        mNoDataTip = (TextView) findViewById(R.id.no_data_tip);

        //make listener
        mCallHotline.setOnClickListener(this);
	    mTakeCity.setOnClickListener(this);
	    mReturnCity.setOnClickListener(this);
        mDownwideCarListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshListener(this);

        //data
        mData = new ArrayList<DownwideCar>();
        // The adapter holds this same list instance, so mData must be mutated in place and never
        // reassigned, followed by notifyDataSetChanged.
        mAdapter = new DownwideCarAdapter(mContext, mData);
        mDownwideCarListView.setAdapter(mAdapter);
        mLoading = new LoadingDialog(this);

        mFromCity = new City();
	    mToCity = new City();

        // First load: isTopRefresh is false and mData is empty, so the page is 0/10+1 = 1.
        getData();
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume");
        isPause = false;
        super.onResume();
    }

    private void getData(){
        // Saved so the success handler can tell whether this request added rows.
        mListSizeRecord = mData.size();

        getWindDrivingList getWind = new getWindDrivingList();
        // Page number comes from the rows already held. With 20 rows, 20/10+1 asks for page 3;
        // with 15 rows, 15/10+2 also gives page 3.
        if(isTopRefresh){
            getWind.setnGotoPage(1);
        }else{
            if(mData.size()%10 != 0){
                getWind.setnGotoPage(mData.size()/10+2);
            }else{
                getWind.setnGotoPage(mData.size()/10+1);
            }
        }
        getWind.setnPageSize(LIMIT);
        getWind.setFromCity(mFromCity.getXid());
        getWind.setToCity(mToCity.getXid());
        // The request is asynchronous; the reply arrives through this object's interpret,
        // launchProgress and cancelProgress.
        NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/service1",
                XMLParser.getRequestData("queryString", getWind), this);
    }

    @Override
    public void onClick(View view) {
        // Ignores further clicks until onResume clears the flag, so a double tap cannot open two
        // screens.
        if(!isPause){
            isPause = true;
            LogUtil.i(TAG, "set isPause true");
            switch (view.getId()) {
                case R.id.call_hotline:
                    Uri uri = Uri.parse( "tel:4001234567");
                    // ACTION_CALL dials straight away instead of opening the dialer.
                    Intent it = new Intent(Intent.ACTION_CALL, uri);
                    startActivity(it);
                    break;
                case R.id.take_city_spinner:
                    funcChooseCity("take", Constants.FROM_CHOOSE_TAKE_CITY);
                    break;
                case R.id.return_city_spinner:
                    funcChooseCity("return", Constants.FROM_CHOOSE_RETURN_CITY);
                    break;
            }
        }else{
            LogUtil.i(TAG, "isPause is true, return");
        }
    }

    /**
     * Opens the city chooser; the chosen CityId and CityName extras come back in onActivityResult
     * under requestCode.
     */
    private void funcChooseCity(String type, int requestCode) {
        Intent intent = new Intent(this, ChooseCityStore.class);
        intent.putExtra("content", "1");
        intent.putExtra("choose_type", type);
        intent.putExtra("invoke_activity", "DownwideCar");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        LogUtil.i(TAG, "onItemClick: position="+position+",size="+mData.size());
	    // The refresh list has no header row, so positions index mData directly (as in MyOrdersUI).
	    if(position >= 0 && position < mData.size()){
		    DownwideCar car = mData.get(position);
		    if (car != null) {
			    Intent intent = new Intent(this, DownwideScheduledUI.class);
			    intent.putExtra("content", car.getId());
			    // Request code 3333 is matched in onActivityResult, where an OK result resets the
			    // filters and reloads.
			    startActivityForResult(intent, 3333);
		    }
	    }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case QUERY_SUCCESS:
                {
                    // Load-more that added nothing, e.g. 20 rows before and still 20 after, tells
                    // the user that every car is already shown.
                    if(!isTopRefresh && mData.size()>0 && mListSizeRecord==mData.size()){
	                    ToastUtil.shortToast(mContext, R.string.haven_display_all_downwide_car, null);
                    }

                    isTopRefresh = false;
	                mRefreshListView.setVisibility(View.VISIBLE);
	                // Stops the pull animation whether or not rows were added.
	                mRefreshListView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();

                    // Empty list shows the tip in place of the list.
                    mNoDataTip.setVisibility(mData.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                    mRefreshListView.setVisibility(mData.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            case QUERY_FAILED:
                {
                    isTopRefresh = false;
	                mRefreshListView.setVisibility(View.VISIBLE);
	                mRefreshListView.onRefreshComplete();

                    mAdapter.notifyDataSetChanged();

                    mNoDataTip.setVisibility(mData.size() == 0 ? View.VISIBLE : View.INVISIBLE);
	                mRefreshListView.setVisibility(mData.size() == 0 ? View.INVISIBLE : View.VISIBLE);

	                // msg.obj is always a String set by interpret: the server description or a
	                // fixed failure text.
	                ToastUtil.shortToast(mContext, msg.obj.toString(), null);
                }
            	break;
            case Constants.DIALOG_SHOW:
                mLoading.show();
                break;
            case Constants.DIALOG_DISMISS:
                // Checked because the dismiss message may arrive when the dialog was never shown
                // or is already closed.
                if(mLoading.isShowing()){
                    mLoading.dismiss();
                }
                if(isOutTime){
                	ToastUtil.shortToast(mContext, "加载失败！", null);
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void interpret(String result) {
        // Marks that a reply arrived, so the later dismiss does not show the timeout toast.
        isOutTime = false;
        try {
            String value = XMLParser.getResponseJSON(result,
                    "getWindwardResult");
            LogUtil.i(TAG, "json : "+value);
            boolean isSuccess = false;
            ResponseResult res = null;
            // An empty or null reply sets neither flag nor res, so no message is posted at all.
            if (value != null && !"".equals(value)) {
	            JSONObject jsonObject = new JSONObject(value);
                //判断响应码
                String code = jsonObject.getJSONObject("stateValues")
                        .toString();
                LogUtil.i(TAG, "stateValues : "+code);
                Gson gson = new Gson();
                res = gson.fromJson(code, ResponseResult.class);
                LogUtil.i(TAG, "code : "+res.getCode());
                // Only an "ACK" code counts as success; any other parsed code falls through to
                // QUERY_FAILED with the server description.
                if (res != null
                        && "ACK".equals(res.getCode())) {
                    LogUtil.i(TAG, "isResult = true");
	                isSuccess = true;
                    // org.json's getString returns a JSON null as the text "null", hence both
                    // checks; a missing key makes getString throw, which ends in the catch below.
                    if(!TextUtils.isEmpty(jsonObject.getString("windWardCarList"))
		                    && !jsonObject.getString("windWardCarList").equals("null")){
                        JSONArray dataArray = jsonObject.getJSONArray("windWardCarList");
                        ArrayList<DownwideCar> orders = new ArrayList<DownwideCar>();
                        for(int i=0;i<dataArray.length();i++){
                            JSONObject item = dataArray.optJSONObject(i);
                            DownwideCar data = new Gson().fromJson(item.toString(), DownwideCar.class);
                            orders.add(data);
                        }
                        if (orders != null) {
                            // Pull-down and filter changes replace the rows; load-more appends to
                            // them.
                            if (isTopRefresh) {
                                mData.clear();
                            }
                            mData.addAll(orders);
                        }
                        LogUtil.i(TAG, "mData.size: "+mData.size());
                    }
                }
            }

            if (isSuccess) {
                mHandler.sendEmptyMessage(QUERY_SUCCESS);
            } else {
                // res is null here only when the reply was empty, so nothing is shown.
                if (res != null) {
                    Message msg = new Message();
                    msg.obj = res.getDescription() != null
                            ? res.getDescription() : "加载失败！";
                    msg.what = QUERY_FAILED;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Any parse error, including an item that is not a JSON object, is reported as a
            // generic failure.
            LogUtil.i(TAG, "interpret error: " + e);
            Message msg = new Message();
            msg.obj = "加载失败！";
            msg.what = QUERY_FAILED;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void launchProgress() {
        // Marks the request as pending until interpret runs.
        isOutTime = true;
        mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
    }

    @Override
    public void cancelProgress() {
        mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 3333 returns from the booking screen, and the other two codes return from the city
		// chooser.
		switch (requestCode) {
			case 3333:
				if (Activity.RESULT_OK == resultCode) {
					mTakeCity.setText(R.string.not_limited);
					mReturnCity.setText(R.string.not_limited);

					// Empty xids clear both filters, matching the "not limited" labels set above.
					mFromCity.setXid("");
					mFromCity.setName("");
					mToCity.setXid("");
					mToCity.setName("");

					// Cleared before reloading, so mListSizeRecord becomes 0 and the load-more
					// toast cannot fire on this reply.
					mData.clear();
					mAdapter.notifyDataSetChanged();
					isTopRefresh = true;
					getData();
				}
				break;
			case Constants.FROM_CHOOSE_TAKE_CITY:
				if (Activity.RESULT_OK == resultCode) {
					mFromCity.setXid(data.getStringExtra("CityId"));
					mFromCity.setName(data.getStringExtra("CityName"));
					// Shows the short label when the chooser returns the no-limit entry, and the
					// city name otherwise.
					mTakeCity.setText(mFromCity.getName().equals("不限城市") ? "不限" : mFromCity.getName());

					mData.clear();
					mAdapter.notifyDataSetChanged();
					isTopRefresh = true;
					getData();
				}
				break;
			case Constants.FROM_CHOOSE_RETURN_CITY:
				if (Activity.RESULT_OK == resultCode) {
					mToCity.setXid(data.getStringExtra("CityId"));
					mToCity.setName(data.getStringExtra("CityName"));
					mReturnCity.setText(mToCity.getName().equals("不限城市") ? "不限" : mToCity.getName());

					mData.clear();
					mAdapter.notifyDataSetChanged();
					isTopRefresh = true;
					getData();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onPullDownToRefresh() {
        LogUtil.i(TAG, "onPullDownToRefresh");
        // Pull-down always reloads from page 1 with the current filters.
        isTopRefresh = true;
        getData();
    }

    @Override
    public void onPullUpToRefresh() {
        LogUtil.i(TAG, "onPullUpToRefresh");
        // Pull-up requests the page after the rows already held.
        isTopRefresh = false;
        getData();
    }
    
    @Override
	public void onBackPressed() {
    	// Back opens the exit dialog instead of closing this screen.
    	ExitApplicationDlg.show(this);
	}
}
