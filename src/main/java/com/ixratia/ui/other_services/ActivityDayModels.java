/*
 * Lets the user pick one day-rental vehicle class for a city and hands the pick back to the
 * calling activity. onCreate reads carType and cityName from the incoming bundle, binds five fixed
 * rows of views and sends an asynchronous price request. The network layer calls back through
 * launchProgress, interpret and cancelProgress. interpret parses the reply into ServicePriceData
 * and posts messages to mHandler, which shows or dismisses the loading dialog, toasts failures and
 * calls layout to fill the rows. Tapping row n puts entry n-1 of that list into the result intent
 * and finishes the activity.
 */
package com.ixratia.ui.other_services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.City;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.getServicePriceVO;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityDayModels extends BaseUI implements View.OnClickListener,XMLInterpret{
	static final String TAG =  "ActivityCityCar";
	
	/**
	 * Set true when progress starts and cleared as soon as interpret runs. If it is still true
	 * when the dialog is dismissed, the dismissal is reported as a failed load.
	 */
	private boolean isOutTime;
	private LoadingDialog mLoading;

    private Context mContext;
	private City city =null;
	/**
	 * Entry chosen in onClick; it is what goes into the result bundle.
	 */
	private ServicePrice servicePrice;

    /**
     * Type id from the incoming bundle; it is sent as the request's type id and also passed back
     * in the result by rows 2 to 5.
     */
    private String carType;
    private String cityName;

    private LinearLayout carlayout1,carlayout2,carlayout3,carlayout4,carlayout5;
    private TextView models1,models2,models3,models4,models5;
    private TextView fee1,fee2,fee3,fee4,fee5;
    private TextView fee_per1,fee_per2,fee_per3,fee_per4,fee_per5;
    private TextView brand1, brand2, brand3, brand4, brand5;
    private TextView cityname;

    /**
     * Price entries in server order; index i feeds row i+1 both in layout and in onClick. It is
     * cleared and refilled on each ACK response.
     */
    private ArrayList<ServicePrice> ServicePriceData;

	/**
	 * These codes share one switch with Constants.DIALOG_SHOW and DIALOG_DISMISS, so their values
	 * must differ from those; duplicate case labels would not compile.
	 */
	private static final int SERVICE_PRICE_DONE	 		= 1;
	private static final int SERVICE_PRICE_FAIL	 		= 2;

	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread. interpret and the progress callbacks only post messages here, and every dialog,
	 * toast and view change happens in handleMessage.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				if(mLoading.isShowing()){
					mLoading.dismiss();
				}
				// Still true means interpret never ran for this request, so the user is told the
				// load failed.
				if(isOutTime){
					ToastUtil.shortToast(mContext, "加载失败！", null);
				}
				break;
			case SERVICE_PRICE_FAIL:
				// msg.obj holds either the server's description or the fixed failure text from
				// interpret's catch block; String.valueOf turns a null description into the text
				// null instead of throwing.
				ToastUtil.shortToast(mContext, String.valueOf(msg.obj), null);
				break;
			case SERVICE_PRICE_DONE:
				layout();
				break;
				
			default:
				break;
			}
		};
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initContent must run after initVariable, because it registers listeners on the row views
		// that initVariable looks up; the price request itself is sent at the end of initVariable.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_daymodels);
		init();
		initVariable();
		initContent();
	}
	
	/**
	 * 初始化数据
	 */
	protected void initVariable(){
        mContext = this;

		// Both values come from the inherited bundle field; cityName becomes the request's city
		// short name and carType its type id.
		carType = bundle.getString("carType");
		cityName = bundle.getString("cityName");
		
		carlayout1 = (LinearLayout) findViewById(R.id.carlayout1);
		carlayout2 = (LinearLayout) findViewById(R.id.carlayout2);
		carlayout3 = (LinearLayout) findViewById(R.id.carlayout3);
		carlayout4 = (LinearLayout) findViewById(R.id.carlayout4);
		carlayout5 = (LinearLayout) findViewById(R.id.carlayout5);

        models1 = (TextView)findViewById(R.id.models1);
        models2 = (TextView)findViewById(R.id.models2);
        models3 = (TextView)findViewById(R.id.models3);
        models4 = (TextView)findViewById(R.id.models4);
        models5 = (TextView)findViewById(R.id.models5);

        fee1 = (TextView)findViewById(R.id.fee1);
        fee2 = (TextView)findViewById(R.id.fee2);
        fee3 = (TextView)findViewById(R.id.fee3);
        fee4 = (TextView)findViewById(R.id.fee4);
        fee5 = (TextView)findViewById(R.id.fee5);

        fee_per1 = (TextView)findViewById(R.id.fee_per1);
        fee_per2 = (TextView)findViewById(R.id.fee_per2);
        fee_per3 = (TextView)findViewById(R.id.fee_per3);
        fee_per4 = (TextView)findViewById(R.id.fee_per4);
        fee_per5 = (TextView)findViewById(R.id.fee_per5);

        brand1 = (TextView)findViewById(R.id.brand1);
        brand2 = (TextView)findViewById(R.id.brand2);
        brand3 = (TextView)findViewById(R.id.brand3);
        brand4 = (TextView)findViewById(R.id.brand4);
        brand5 = (TextView)findViewById(R.id.brand5);

        cityname = (TextView)findViewById(R.id.cityname);

        // Created before the request below so that interpret always has a list to clear and fill.
        ServicePriceData = new ArrayList<ServicePrice>();
        
		// Created before the request is sent, because the handler's DIALOG_SHOW case calls
		// mLoading.show() with no null check.
		mLoading = new LoadingDialog(this);

        getServicePriceVO(cityName);
	}
	
	/**
	 * 设置视图属性
	 */
	protected void initContent(){
		carlayout1.setOnClickListener(this);
		carlayout2.setOnClickListener(this);
		carlayout3.setOnClickListener(this);
		carlayout4.setOnClickListener(this);
		carlayout5.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		// Each row id maps to a fixed list index, carlayout1 to 0 through carlayout5 to 4; the
		// chosen entry is returned under the key ServicePrice with RESULT_OK, and the activity
		// then finishes.
		switch (v.getId()) {
		case R.id.carlayout1:
			servicePrice = ServicePriceData.get(0);
			
			in = new Intent();
			// Row 1 builds a fresh Bundle, so its result carries only ServicePrice. Rows 2 to 5
			// reuse the inherited bundle field, so their result keeps whatever that bundle already
			// holds and also adds carType.
			bundle = new Bundle();
			bundle.putSerializable("ServicePrice", servicePrice);
			in.putExtras(bundle);
			setResult(Activity.RESULT_OK, in);
			finish();
			break;
		case R.id.carlayout2:
			in = new Intent();
			servicePrice = ServicePriceData.get(1);
			
			bundle.putSerializable("ServicePrice", servicePrice);
			bundle.putString("carType",carType);
			in.putExtras(bundle);
			setResult(Activity.RESULT_OK, in);
			finish();
			break;
		case R.id.carlayout3:
			in = new Intent();
			servicePrice = ServicePriceData.get(2);
			
			bundle.putSerializable("ServicePrice", servicePrice);
			bundle.putString("carType",carType);
			in.putExtras(bundle);
			setResult(Activity.RESULT_OK, in);
			finish();
			break;
		case R.id.carlayout4:
			in = new Intent();
			servicePrice = ServicePriceData.get(3);
			
			bundle.putSerializable("ServicePrice", servicePrice);
			bundle.putString("carType",carType);
			in.putExtras(bundle);
			setResult(Activity.RESULT_OK, in);
			finish();
			break;
		case R.id.carlayout5:
			in = new Intent();
			servicePrice = ServicePriceData.get(4);
			
			bundle.putSerializable("ServicePrice", servicePrice);
			bundle.putString("carType",carType);
			in.putExtras(bundle);
			setResult(Activity.RESULT_OK, in);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs; no result from another activity is acted on.
		LogUtil.i(TAG, "onActivityResult");
	}
	
	/**
	 * Shows one row per entry, up to five, and hides the rest. With an empty list no row or text
	 * is changed.
	 */
	private void layout(){
		if(ServicePriceData.size() >0){
			
			// Math.min caps the row count at five: a list of 7 shows rows 1 to 5, and a list of 3
			// shows rows 1 to 3 and hides 4 and 5. Entries past the fifth are never displayed.
			switch (Math.min(ServicePriceData.size(), 5)) {
				case 1:
					carlayout1.setVisibility(View.VISIBLE);
					carlayout2.setVisibility(View.GONE);
					carlayout3.setVisibility(View.GONE);
					carlayout4.setVisibility(View.GONE);
					carlayout5.setVisibility(View.GONE);

					models1.setText(ServicePriceData.get(0).getName());
					fee1.setText(ServicePriceData.get(0).getMin_fee());
					// With a per-kilometre fee of 2 and a per-hour fee of 30 this reads
					// 超里程:2元/公里+超时:30元/小时. Getter values are concatenated as returned, so a null
					// value would print as null.
					fee_per1.setText("超里程:" + ServicePriceData.get(0).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(0).getFee_per_hour() + "元/小时");
					// The brand gets the fixed suffix 等同级车型; the same pattern repeats for every
					// row in the cases below.
					brand1.setText(ServicePriceData.get(0).getBrand()+"等同级车型");
					
					break;
						
				case 2:
					
					carlayout1.setVisibility(View.VISIBLE);
					carlayout2.setVisibility(View.VISIBLE);
					carlayout3.setVisibility(View.GONE);
					carlayout4.setVisibility(View.GONE);
					carlayout5.setVisibility(View.GONE);

					models1.setText(ServicePriceData.get(0).getName());
					models2.setText(ServicePriceData.get(1).getName());
					
					fee1.setText(ServicePriceData.get(0).getMin_fee());
					fee2.setText(ServicePriceData.get(1).getMin_fee());
					
					fee_per1.setText("超里程:" + ServicePriceData.get(0).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(0).getFee_per_hour() + "元/小时");
					fee_per2.setText("超里程:" + ServicePriceData.get(1).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(1).getFee_per_hour() + "元/小时");
					
					brand1.setText(ServicePriceData.get(0).getBrand()+"等同级车型");
					brand2.setText(ServicePriceData.get(1).getBrand()+"等同级车型");


					break;

					case 3:
						
						carlayout1.setVisibility(View.VISIBLE);
						carlayout2.setVisibility(View.VISIBLE);
						carlayout3.setVisibility(View.VISIBLE);
						carlayout4.setVisibility(View.GONE);
						carlayout5.setVisibility(View.GONE);

						models1.setText(ServicePriceData.get(0).getName());
						models2.setText(ServicePriceData.get(1).getName());
						models3.setText(ServicePriceData.get(2).getName());

						fee1.setText(ServicePriceData.get(0).getMin_fee());
						fee2.setText(ServicePriceData.get(1).getMin_fee());
						fee3.setText(ServicePriceData.get(2).getMin_fee());
						
						fee_per1.setText("超里程:" + ServicePriceData.get(0).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(0).getFee_per_hour() + "元/小时");
						fee_per2.setText("超里程:" + ServicePriceData.get(1).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(1).getFee_per_hour() + "元/小时");
						fee_per3.setText("超里程:" + ServicePriceData.get(2).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(2).getFee_per_hour() + "元/小时");
						
						brand1.setText(ServicePriceData.get(0).getBrand()+"等同级车型");
						brand2.setText(ServicePriceData.get(1).getBrand()+"等同级车型");
						brand3.setText(ServicePriceData.get(2).getBrand()+"等同级车型");


						break;
				case 4:
					
					carlayout1.setVisibility(View.VISIBLE);
					carlayout2.setVisibility(View.VISIBLE);
					carlayout3.setVisibility(View.VISIBLE);
					carlayout4.setVisibility(View.VISIBLE);
					carlayout5.setVisibility(View.GONE);

					models1.setText(ServicePriceData.get(0).getName());
					models2.setText(ServicePriceData.get(1).getName());
					models3.setText(ServicePriceData.get(2).getName());
					models4.setText(ServicePriceData.get(3).getName());

					
					fee1.setText(ServicePriceData.get(0).getMin_fee());
					fee2.setText(ServicePriceData.get(1).getMin_fee());
					fee3.setText(ServicePriceData.get(2).getMin_fee());
					fee4.setText(ServicePriceData.get(3).getMin_fee());

					
					fee_per1.setText("超里程:" + ServicePriceData.get(0).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(0).getFee_per_hour() + "元/小时");
					fee_per2.setText("超里程:" + ServicePriceData.get(1).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(1).getFee_per_hour() + "元/小时");
					fee_per3.setText("超里程:" + ServicePriceData.get(2).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(2).getFee_per_hour() + "元/小时");
					fee_per4.setText("超里程:" + ServicePriceData.get(3).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(3).getFee_per_hour() + "元/小时");
					
					brand1.setText(ServicePriceData.get(0).getBrand()+"等同级车型");
					brand2.setText(ServicePriceData.get(1).getBrand()+"等同级车型");
					brand3.setText(ServicePriceData.get(2).getBrand()+"等同级车型");
					brand4.setText(ServicePriceData.get(3).getBrand()+"等同级车型");


					break;
				case 5:
					
					carlayout1.setVisibility(View.VISIBLE);
					carlayout2.setVisibility(View.VISIBLE);
					carlayout3.setVisibility(View.VISIBLE);
					carlayout4.setVisibility(View.VISIBLE);
					carlayout5.setVisibility(View.VISIBLE);

					models1.setText(ServicePriceData.get(0).getName());
					models2.setText(ServicePriceData.get(1).getName());
					models3.setText(ServicePriceData.get(2).getName());
					models4.setText(ServicePriceData.get(3).getName());
					models5.setText(ServicePriceData.get(4).getName());

					

					fee1.setText(ServicePriceData.get(0).getMin_fee());
					fee2.setText(ServicePriceData.get(1).getMin_fee());
					fee3.setText(ServicePriceData.get(2).getMin_fee());
					fee4.setText(ServicePriceData.get(3).getMin_fee());
					fee5.setText(ServicePriceData.get(4).getMin_fee());


					fee_per1.setText("超里程:" + ServicePriceData.get(0).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(0).getFee_per_hour() + "元/小时");
					fee_per2.setText("超里程:" + ServicePriceData.get(1).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(1).getFee_per_hour() + "元/小时");
					fee_per3.setText("超里程:" + ServicePriceData.get(2).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(2).getFee_per_hour() + "元/小时");
					fee_per4.setText("超里程:" + ServicePriceData.get(3).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(3).getFee_per_hour() + "元/小时");
					fee_per5.setText("超里程:" + ServicePriceData.get(4).getFee_per_kilometer() + "元/公里+超时:" + ServicePriceData.get(4).getFee_per_hour() + "元/小时");
					
					brand1.setText(ServicePriceData.get(0).getBrand()+"等同级车型");
					brand2.setText(ServicePriceData.get(1).getBrand()+"等同级车型");
					brand3.setText(ServicePriceData.get(2).getBrand()+"等同级车型");
					brand4.setText(ServicePriceData.get(3).getBrand()+"等同级车型");
					brand5.setText(ServicePriceData.get(4).getBrand()+"等同级车型");

					break;
				default:
					break;
			}
		}
	}
	
	//获取日租车费用
	private void getServicePriceVO(String city) {
		// The request body carries the city short name and type id and is wrapped by
		// XMLParser.getRequestData under the name queryString.
		getServicePriceVO getService_PriceVO = new getServicePriceVO();
		getService_PriceVO.setCityShortName(city);
		getService_PriceVO.setTypeId(carType);
        // this is passed as the XMLInterpret callback, so the reply arrives in interpret and
        // progress changes arrive in launchProgress and cancelProgress.
        NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/service1"
						,XMLParser.getRequestData("queryString",getService_PriceVO), this);
	}
	@Override
	public void interpret(String xml) {
		// Cleared for any reply, even one that fails to parse, so a later dismissal does not add a
		// load-failure toast; parse errors report through SERVICE_PRICE_FAIL instead.
		isOutTime = false;
		// Any exception, including a missing "stateValues" or "ycCarTypeList" key, is caught
		// below, and a failure message is posted.
		try {
			String json = XMLParser.getResponseJSON(xml,"YCServicePriceResult");
			LogUtil.i(TAG, "json : "+json);
			
			boolean isResult = false;
			ResponseResult result = null;
			// A null or empty payload leaves result null and isResult false, so no message is
			// posted and no error toast appears.
			if(json != null && !"".equals(json)){
				JSONObject obj;
				obj = new JSONObject(json);

				// 查询状态是否为异常
			   String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : "+stateValues);
					result = new Gson().fromJson(stateValues,ResponseResult.class);
					LogUtil.i(TAG, "code : "+result.getCode());
				// Only the code ACK counts as success; any other code falls through to the failure
				// branch and the server's description is shown.
				if(result != null && "ACK".equals(result.getCode())){
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					
					// Cleared before refilling so that a repeated reply does not append duplicate
					// entries.
					ServicePriceData.clear();
					// A key whose string value is empty or the literal null still counts as
					// success: the list stays empty, DONE is posted, and layout leaves every row
					// untouched.
					if(TextUtils.isEmpty(obj.getString("ycCarTypeList")) || obj.getString("ycCarTypeList").equals("null")){
						
					}else{
						JSONArray data =  obj.getJSONArray("ycCarTypeList");
						for (int i = 0; i < data.length(); i++) {
							// optJSONObject returns null for an element that is not an object; the
							// toString call below then throws, and the catch block turns that into
							// the general failure toast.
							JSONObject item = data.optJSONObject(i);
							LogUtil.i(TAG, "item :"+item);
							ServicePrice servicePrice = new Gson().fromJson(item.toString(), ServicePrice.class) ;
							
							
							ServicePriceData.add(servicePrice);
						}
					}
				}
			} 
			
			if(isResult){
				mHandler.sendEmptyMessage(SERVICE_PRICE_DONE);
			}else if(result != null){
				// handleMessage shows the description as a toast.
				Message msg = new Message();
				msg.what = SERVICE_PRICE_FAIL;
				msg.obj = result.getDescription();
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// obtainMessage takes a pooled Message bound to mHandler; the fixed failure text
			// travels in obj and is toasted by handleMessage.
			mHandler.obtainMessage(SERVICE_PRICE_FAIL, "加载失败！").sendToTarget();
		}
	}
	
	@Override
	public void launchProgress() {
		// Set before the show request is posted, so a dismissal with no reply in between is
		// reported as a failure.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		// The dismissal is posted rather than done here, so the dialog is only touched on the
		// handler's thread.
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
}
