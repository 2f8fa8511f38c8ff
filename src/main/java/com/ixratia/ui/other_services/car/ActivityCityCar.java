/*
 * Shows up to five car models with their prices for one city, and opens a detail screen when a
 * model is tapped. On creation it posts a price query for a default city short name and the car
 * type from the incoming bundle. A city picker started for result can swap the city and repeat the
 * query. The network layer calls back through launchProgress, interpret and cancelProgress, and
 * each of these only posts a message to mHandler, which shows or hides the loading dialog, fills
 * the rows with layout() or hides them on failure. ServicePriceData is the shared list: interpret
 * refills it, layout reads its first five entries and layoutDown picks the entry for the tapped
 * row.
 */
package com.ixratia.ui.other_services.car;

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
import com.ixratia.ui.other_services.ActivityCity;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCityCar extends BaseUI implements View.OnClickListener, XMLInterpret{
	static final String TAG = "ActivityCityCar";
	private Context mContext;
	private LoadingDialog mLoading;
	/**
	 * Set true when a request starts and set false once a reply reaches interpret. If it is still
	 * true when the dialog is dismissed, the handler reports a load failure.
	 */
	private boolean isOutTime;
	
	private LinearLayout citylayout;
	/**
	 * Row containers for slots 1 to 5. Row n shows entry n-1 of ServicePriceData and is hidden
	 * when the list has fewer entries.
	 */
	private LinearLayout carlayout1;
	private LinearLayout carlayout2;
	private LinearLayout carlayout3;
	private LinearLayout carlayout4;
	private LinearLayout carlayout5;
	
	private TextView cityname;
	private TextView models1;
	private TextView models2;
	private TextView models3;
	private TextView models4;
	private TextView models5;   
	private TextView fee1;
	private TextView fee2;
	private TextView fee3;
	private TextView fee4;
	private TextView fee5;
	private TextView fee_per1;
	private TextView fee_per2;
	private TextView fee_per3;
	private TextView fee_per4;
	private TextView fee_per5;
	private TextView brand1;
	private TextView brand2;
	private TextView brand3;
	private TextView brand4;
	private TextView brand5;
	/**
	 * Car type id read from the incoming bundle. It is sent with every price query and passed on
	 * to both the city picker and the detail screen.
	 */
	private String carType;
	
	/**
	 * Holds the models of the latest acknowledged reply, in server order, and is cleared before
	 * each refill.
	 */
	private ArrayList<ServicePrice> ServicePriceData;
	private ServicePrice servicePrice;
	/**
	 * Stays null until the picker returns a city. While it is null, layoutDown sends the default
	 * city values.
	 */
	private City city = null;
	/**
	 * Server request is successful
	 */
	private static final int SERVICE_PRICE_DONE = 1;
	/**
	 * The server request is failed
	 */
	private static final int SERVICE_PRICE_FAILED = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first, because initVariable looks up every row and text view by
		// id. initVariable also starts the first request, before initContent attaches the click
		// listeners.
		setContentView(R.layout.szzc_v1_otherservices_citycar);
		init();
		initVariable();
		initContent();
	}
	
	protected void initVariable() {
		mContext = this;
		
		// Read from the inherited bundle field, so it relies on init() having run first.
		carType = bundle.getString("carType");
		citylayout = (LinearLayout)findViewById(R.id.citylayout);
		carlayout1 = (LinearLayout)findViewById(R.id.carlayout1);
		carlayout2 = (LinearLayout)findViewById(R.id.carlayout2);
		carlayout3 = (LinearLayout)findViewById(R.id.carlayout3);
		carlayout4 = (LinearLayout)findViewById(R.id.carlayout4);
		carlayout5 = (LinearLayout)findViewById(R.id.carlayout5);
		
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
		fee_per3= (TextView)findViewById(R.id.fee_per3);
		fee_per4 = (TextView)findViewById(R.id.fee_per4);
		fee_per5 = (TextView)findViewById(R.id.fee_per5);
		
		brand1 = (TextView)findViewById(R.id.brand1);
		brand2 = (TextView)findViewById(R.id.brand2);
		brand3 = (TextView)findViewById(R.id.brand3);
		brand4 = (TextView)findViewById(R.id.brand4);
		brand5 = (TextView)findViewById(R.id.brand5);
		cityname = (TextView)findViewById(R.id.cityname);
		
		ServicePriceData = new ArrayList<ServicePrice>();
		
		// The dialog must exist before the request below starts, because the request's progress
		// callback posts DIALOG_SHOW, which shows this dialog.
		mLoading = new LoadingDialog(this);
		
		// 加载车型数据
		getServicePriceVO("bj");				
	}
	
	protected void initContent() {
		// A row set to GONE receives no taps, so only filled rows can open details.
		citylayout.setOnClickListener(this);
		carlayout1.setOnClickListener(this);
		carlayout2.setOnClickListener(this);
		carlayout3.setOnClickListener(this);
		carlayout4.setOnClickListener(this);
		carlayout5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.citylayout:
			// Request code 1097 must match the case in onActivityResult, which reads the chosen
			// city from the result.
			Intent intent4 = new Intent(ActivityCityCar.this,ActivityCity.class);
			intent4.putExtra("content", "1");
			intent4.putExtra("choose_type", "take");
			Bundle b = new Bundle();
        	b.putString("carType", carType);					
			intent4.putExtras(b);
			startActivityForResult(intent4, 1097);
			break;
		case R.id.carlayout1:
			// Row n maps to list index n-1. layout only makes a row visible when that index
			// exists, which keeps get(i) in range.
			layoutDown(0);
			break;
		case R.id.carlayout2:
			layoutDown(1);
			break;
		case R.id.carlayout3:
			layoutDown(2);
			break;
		case R.id.carlayout4:
			layoutDown(3);
			break;
		case R.id.carlayout5:
			layoutDown(4);
			break;

		default:
			break;
		}
	}
	
	//car's detail
	private void layoutDown(int i){
		in = new Intent(getContext(), ActivityCarInformation.class);
		// The tapped entry is stored in servicePrice and written into the shared bundle together
		// with the car type and city names. The bundle is then sent as extras to
		// ActivityCarInformation.
		servicePrice=ServicePriceData.get(i);
		bundle.putSerializable("ServicePrice", servicePrice);
		bundle.putString("carType", carType);
		// Before any city is picked, this sends the same short name used for the first query, so
		// the detail matches the prices shown.
		if (city != null) {
			bundle.putString("cityName", city.getShortName());
			bundle.putString("cityNameChinese", city.getName());
		} else {
			bundle.putString("cityName", "bj");
			bundle.putString("cityNameChinese", "北京");
		}
		in.putExtras(bundle);
		startActivity(in);	
	}
	
	private void layout(){
		// An empty list takes the else branch and hides all five rows.
		if(ServicePriceData.size()>0){
			// Capping at 5 maps any longer list to case 5, so entries past the fifth are never
			// shown; for 7 entries, rows 1 to 5 show entries 0 to 4. Each case sets the visibility
			// of all five rows, so rows left over from a longer earlier result get hidden.
			switch (Math.min(ServicePriceData.size(), 5)) {
			case 1:
				carlayout1.setVisibility(View.VISIBLE);
				carlayout2.setVisibility(View.GONE);
				carlayout3.setVisibility(View.GONE);
				carlayout4.setVisibility(View.GONE);
				carlayout5.setVisibility(View.GONE);
				models1.setText(ServicePriceData.get(0).getName());
				fee1.setText(ServicePriceData.get(0).getMin_fee());
				// Joins the per-kilometre and per-hour rates with a plus sign; rates 2 and 30 give
				// 2元/公里+30元/小时.
				fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(0).getFee_per_hour() + "元/小时");
				// The brand is shown with a fixed suffix appended.
				brand1.setText(String.valueOf(ServicePriceData.get(0).getBrand())+"等同级车型");
				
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
				fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(0).getFee_per_hour() + "元/小时");
				fee_per2.setText(ServicePriceData.get(1).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(1).getFee_per_hour() + "元/小时");

				brand1.setText(String.valueOf(ServicePriceData.get(0).getBrand())+"等同级车型");
				brand2.setText(String.valueOf(ServicePriceData.get(1).getBrand())+"等同级车型");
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
				
				fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(0).getFee_per_hour() + "元/小时");
				fee_per2.setText(ServicePriceData.get(1).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(1).getFee_per_hour() + "元/小时");
				fee_per3.setText(ServicePriceData.get(2).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(2).getFee_per_hour() + "元/小时");
				
				brand1.setText(String.valueOf(ServicePriceData.get(0).getBrand())+"等同级车型");
				brand2.setText(String.valueOf(ServicePriceData.get(1).getBrand())+"等同级车型");
				brand3.setText(String.valueOf(ServicePriceData.get(2).getBrand())+"等同级车型");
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
				fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(0).getFee_per_hour() + "元/小时");
				fee_per2.setText(ServicePriceData.get(1).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(1).getFee_per_hour() + "元/小时");
				fee_per3.setText(ServicePriceData.get(2).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(2).getFee_per_hour() + "元/小时");
				fee_per4.setText(ServicePriceData.get(3).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(3).getFee_per_hour() + "元/小时");

				brand1.setText(String.valueOf(ServicePriceData.get(0).getBrand())+"等同级车型");
				brand2.setText(String.valueOf(ServicePriceData.get(1).getBrand())+"等同级车型");
				brand3.setText(String.valueOf(ServicePriceData.get(2).getBrand())+"等同级车型");
				brand4.setText(String.valueOf(ServicePriceData.get(3).getBrand())+"等同级车型");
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
				
				fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(0).getFee_per_hour() + "元/小时");
				fee_per2.setText(ServicePriceData.get(1).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(1).getFee_per_hour() + "元/小时");
				fee_per3.setText(ServicePriceData.get(2).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(2).getFee_per_hour() + "元/小时");
				fee_per4.setText(ServicePriceData.get(3).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(3).getFee_per_hour() + "元/小时");
				fee_per5.setText(ServicePriceData.get(4).getFee_per_kilometer() + "元/公里" + "+" +
						ServicePriceData.get(4).getFee_per_hour() + "元/小时");

				brand1.setText(String.valueOf(ServicePriceData.get(0).getBrand())+"等同级车型");
				brand2.setText(String.valueOf(ServicePriceData.get(1).getBrand())+"等同级车型");
				brand3.setText(String.valueOf(ServicePriceData.get(2).getBrand())+"等同级车型");
				brand4.setText(String.valueOf(ServicePriceData.get(3).getBrand())+"等同级车型");
				brand5.setText(String.valueOf(ServicePriceData.get(4).getBrand())+"等同级车型");
				break;

			// Not reached, since in this branch the capped size is always between 1 and 5.
			default:
				break;
			}
		} else {
			carlayout1.setVisibility(View.GONE);
			carlayout2.setVisibility(View.GONE);
			carlayout3.setVisibility(View.GONE);
			carlayout4.setVisibility(View.GONE);
			carlayout5.setVisibility(View.GONE);
		}
	}
	
	// 通信
	private void getServicePriceVO(String city) {		
		// The request carries the city short name and the current carType. This activity is passed
		// as the XMLInterpret callback that receives the reply.
		getServicePriceVO getService_PriceVO = new getServicePriceVO();
		getService_PriceVO.setCityShortName(city);
		getService_PriceVO.setTypeId(this.carType);
		
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/rental1",
		XMLParser.getRequestData("queryString", getService_PriceVO), this);
	}

	/**
	 * 解析
	 */
	@Override
	public void interpret(String xml) {
		// Clearing the flag here tells the later DIALOG_DISMISS message that a reply arrived, so
		// no failure toast is shown.
		isOutTime = false;
		try {
			// 获取返回的JSON并解析成bean
			String json = XMLParser.getResponseJSON(xml, "YCServicePriceResult");
			LogUtil.i(TAG, "json : " + json);
			ResponseResult result = null;
			boolean isResult = false;
			// A null or empty JSON leaves result null and isResult false, so no message is posted
			// and the rows keep their previous state.
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				// Gson builds the status from the stateValues object, and only the code ACK counts
				// as success.
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());

				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// The list is cleared only on ACK, so a failed reply keeps the old entries.
					ServicePriceData.clear();
					// A missing ycCarTypeList key makes getString throw, which lands in the catch.
					// An empty value or the literal text null leaves the list empty, and layout
					// then hides every row.
					if (!TextUtils.isEmpty(obj.getString("ycCarTypeList")) && !obj.getString("ycCarTypeList").equals("null")) {
							JSONArray data = obj.getJSONArray("ycCarTypeList");
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								LogUtil.i(TAG, "item :" + item);
								ServicePrice servicePrice = new Gson().fromJson(item.toString(), ServicePrice.class);
								ServicePriceData.add(servicePrice);
							}
					}
				}
			}
			// On failure the server's description goes into msg.obj. The handler's failure case
			// shows its own fixed text and does not read it.
			if (isResult) {
				mHandler.sendEmptyMessage(SERVICE_PRICE_DONE);
			} else if (result != null) {
				Message msg = new Message();
				msg.obj = result.getDescription();
				msg.what = SERVICE_PRICE_FAILED;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "interpret failed : " + e);
			// Any parse error ends here, including a missing stateValues key, and the handler then
			// hides the rows.
			mHandler.sendEmptyMessage(SERVICE_PRICE_FAILED);
			
		}
	}

	@Override
	public void launchProgress() {
		// Marks the request as pending; interpret clears this flag when a reply arrives.
		isOutTime = true;
		// 显示加载框
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		// 关闭加载框
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
	
	/**
	 * A Handler made without a Looper argument binds to the thread that builds the activity. So
	 * layout and the dialog calls run there, even when the callbacks come from another thread. The
	 * two local codes share this switch with the Constants codes, and duplicate case values would
	 * not compile.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_PRICE_DONE:// 解析数据
				layout();
				break;
			case SERVICE_PRICE_FAILED:// 解析加载失败
				// ServicePriceData is left unchanged here, but with every row hidden, layoutDown
				// cannot be reached.
				ToastUtil.shortToast(getContext(),"当前城市没有车型",null);
				carlayout1.setVisibility(View.GONE);
				carlayout2.setVisibility(View.GONE);
				carlayout3.setVisibility(View.GONE);
				carlayout4.setVisibility(View.GONE);
				carlayout5.setVisibility(View.GONE);
				break;
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			case Constants.DIALOG_DISMISS:
				// The check makes a dismiss with no prior show do nothing.
				if(mLoading.isShowing()){
					mLoading.dismiss();
				}
				// Still true means interpret did not run after launchProgress, so the load is
				// reported as failed.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		switch (requestCode) {
		case 1097:
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen City as a serializable extra named city. Storing
				// it lets layoutDown send its names.
				city = (City) data.getExtras().getSerializable("city");
				if (city != null) {
					cityname.setText(city.getName());
					// Queries prices again for the new city; the rows update when the reply
					// arrives.
					getServicePriceVO(city.getShortName());
				}
			}
			break;
		default:
			break;
		}
	}
	
}
