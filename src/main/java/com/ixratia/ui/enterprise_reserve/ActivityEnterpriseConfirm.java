package com.ixratia.ui.enterprise_reserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.AddSelfDriveOrder;
import com.ixratia.bean.Car;
import com.ixratia.bean.City;
import com.ixratia.bean.CommonEntity;
import com.ixratia.bean.ImportantNote;
import com.ixratia.bean.Invoice;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.SingleModePrice;
import com.ixratia.bean.Store;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.myreserve.ActivitySuccess;
import com.ixratia.util.ImageLoader;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Confirmation screen for an enterprise car reservation. It reads the reservation built on earlier
 * screens from the bundle, shows its price breakdown and, on confirm, posts an order whose reply
 * is handed to interpret because the activity itself is the XMLInterpret receiver.
 */
public class ActivityEnterpriseConfirm extends BaseUI implements XMLInterpret {
	
	/**
	 * Values of msg.what handled by mHandler; COMMIT_FAILED and COMMIT_SUCCESS are posted from
	 * interpret, and they share one switch with Constants.DIALOG_SHOW and
	 * Constants.DIALOG_DISMISS.
	 */
	private static final int COMMIT_FAILED = 0;
	private static final int COMMIT_SUCCESS = 1;
	private static final int QUERY_DONE = 4;
	private static final int QUERY_END = 3;
	private static final int QUERY_FAILED = 5;
	private static final int QUERY_START = 2;
	private static final String TAG = "ActivityEnterpriseConfirm";
	
	private TextView	mCarInfoText, mTakeTime, mTakeAddr, mTakeStoreAddr,
					mReturnTime, mReturnAddr, mReturnStoreAddr, mHandlingFee, 
					mRentalMoney, mBaseInsurance, mTotalPrice, mLeaseTerm, 
					mUserName, mForgift, otherCityreturncar_fee;
	
	private TextView confirmbutton, overTimePrice;
	
	private ImageView mCarPicture;
	private Car selectCarDetails = null;
	
	/**
	 * Stores chosen for pickup and return; each is read only when the matching
	 * ActivityEnterpriseReserve flag (takeCar or returnCar) is false, meaning the car is picked up
	 * or returned at a store rather than at a typed address.
	 */
	private Store	getMyReserveStoreEntity,
						backMyReserveStoreEntity;
	
	// 附加产品名称列表
	private ArrayList<String> ls = new ArrayList<String>();
	private ArrayList<String> lsService = new ArrayList<String>();
	// 车辆 详细 借车地点  还车地点相关
	private City getCity, backCity;
	/**
	 * Pickup and return times exactly as received in the bundle; they are shown as is and sent
	 * unchanged as the order's from and to dates.
	 */
	private String getTimes,backTimes;
	
	private LinearLayout mAddValueLayout, mAddValueLayout1;
	private SingleModePrice getCalcCarOrderPrice;
	
	private RelativeLayout take_car_storeaddr_layout, return_car_storeaddr_layout, otherCityreturncarfee_layout, overTimePrice_layout;
	private RelativeLayout mInsLayout;
	private RelativeLayout mHandlingLayout;
	
	/**
	 * Ids of the chosen additional services; starting with an empty list lets the loop in
	 * submitOrder run without the bundle key, and the list is replaced when the bundle carries
	 * one.
	 */
	private ArrayList<String> serviceidlist=new ArrayList<String>();
	private ArrayList<String> freeidlist =new ArrayList<String>();
	/**
	 * The buffers join ids with a trailing comma that is then cut off, so ["12","15"] becomes
	 * serviceCode "12,15"; the codes stay null when a list is absent or empty.
	 */
	private StringBuffer serviceId,freeId;
	private String serviceCode,freeCode;
	/**
	 * Filled by interpret on an ACK reply with the rule notes and the confirmation number, then
	 * handed to ActivitySuccess.
	 */
	private CommonEntity  commonEntity01;
	private Invoice mInvoice;
	/**
	 * Copied from the bundle and forwarded into the order without any checks.
	 */
	private String applyStatus,payState;
	private LoadingDialog mLoadingDialog;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_enterprisereserve_confirm_layout);
		
		// initContent writes into the views that initVariable looks up, so these calls must stay
		// in this order.
		initVariable();
		init();
		initContent();
	}
	
	protected void initVariable() {
		//初始化菜单ImageButton
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		//车辆图片
		mCarPicture = (ImageView) findViewById(R.id.car_img);
		mUserName = (TextView) findViewById(R.id.take_person_text);
		mLeaseTerm = (TextView) findViewById(R.id.lease_term_text);
		//车型
		mCarInfoText = (TextView) findViewById(R.id.car_info);
		mForgift = (TextView) findViewById(R.id.predetermined_text);
		//取车时间
		mTakeTime = (TextView) findViewById(R.id.take_car_time);
		mTakeAddr = (TextView) findViewById(R.id.take_car_addr);
		mTakeStoreAddr = (TextView) findViewById(R.id.take_storeaddr);
		//还车时间
		mReturnTime = (TextView) findViewById(R.id.return_car_time);
		mReturnAddr = (TextView) findViewById(R.id.return_car_addr);
		mReturnStoreAddr = (TextView) findViewById(R.id.return_storeaddr);
		//手续费
		mHandlingFee = (TextView) findViewById(R.id.handling_fee);
		//费用
		mRentalMoney = (TextView) findViewById(R.id.rental);
		mBaseInsurance = (TextView) findViewById(R.id.basic_ins);
		//费用总计
		mTotalPrice = (TextView) findViewById(R.id.order_total_text);
		otherCityreturncar_fee = (TextView) findViewById(R.id.otherCityreturncar_fee);
		overTimePrice = (TextView) findViewById(R.id.overTimePrice);
		//基本保险布局
		mInsLayout = (RelativeLayout) findViewById(R.id.ins_layout);
		//手续费布局
		mHandlingLayout = (RelativeLayout) findViewById(R.id.handing_layout);
		//附加产品
		mAddValueLayout = (LinearLayout) findViewById(R.id.add_value_layout);
		mAddValueLayout1 = (LinearLayout) findViewById(R.id.add_value_layout1);
		//其他
		otherCityreturncarfee_layout = (RelativeLayout) findViewById(R.id.otherCityreturncarfee_layout);//异地还车费
		overTimePrice_layout = (RelativeLayout) findViewById(R.id.overTimePrice_layout);//加时费 
		take_car_storeaddr_layout = (RelativeLayout)findViewById(R.id.take_car_storeaddr_layout);
		return_car_storeaddr_layout = (RelativeLayout)findViewById(R.id.return_car_storeaddr_layout);
		//确定按钮
		confirmbutton = (TextView) findViewById(R.id.confirmbutton);
		
		// Created once here; it is shown and dismissed only through DIALOG_SHOW and DIALOG_DISMISS
		// messages to mHandler.
		mLoadingDialog = new LoadingDialog(this);
	}
	
	protected void initContent() {
		
		// Every value on this screen comes from the bundle under these keys; a key that is missing
		// leaves its field null.
		getMyReserveStoreEntity = (Store) bundle.getSerializable("getMyReserveMallEntity");
		backMyReserveStoreEntity = (Store) bundle.getSerializable("backMyReserveMallEntity");
		//发票信息
		mInvoice = (Invoice)bundle.getSerializable("mInvoice");
		getTimes=bundle.getString("getTime");
		backTimes=bundle.getString("backTime");
		applyStatus = bundle.getString("applystates");
		payState = bundle.getString("payer");
		//取  附加产品 列表
		if(bundle.getStringArrayList("serviceidlist")!=null){
			serviceId=new StringBuffer();
			serviceidlist = bundle.getStringArrayList("serviceidlist");
			if(serviceidlist!=null && serviceidlist.size()>0){
				for (int i = 0; i < serviceidlist.size(); i++) {
					 serviceId.append(serviceidlist.get(i)+",");
					
				}
				// Dropping the last character removes the trailing comma: "12,15," becomes
				// "12,15".
				serviceCode=serviceId.substring(0, serviceId.length()-1).toString();
			}
			
		}
		
		//服务产品 取列表
		if( bundle.getStringArrayList("freeidlist")!=null){
			freeidlist  = bundle.getStringArrayList("freeidlist");
			freeId = new StringBuffer();
			if(freeidlist!=null && freeidlist.size()>0){
				for (int i = 0; i < freeidlist.size(); i++) {
					freeId.append(freeidlist.get(i)+",");
				}
				freeId.substring(0, freeId.length()-1);
				// Same join as for services; freeCode later becomes the order's preference
				// activity code, or "" when it stays null.
				freeCode=freeId.substring(0, freeId.length()-1).toString();
			}	
		}
		
		//车辆详细信息
		selectCarDetails = (Car) bundle.getSerializable("selectCarDetails");
		//取车和还车城市
		getCity = (City) bundle.getSerializable("getCity");
		backCity = (City) bundle.getSerializable("backCity");
		 //接收 加时费  异地还车费   以及全部费用
		if(	(SingleModePrice) bundle.getSerializable("getCalcCarOrderPrice") !=null){
			getCalcCarOrderPrice = (SingleModePrice) bundle.getSerializable("getCalcCarOrderPrice");
		}
		// ls collects the names of the paid items in order: the other-city return label first,
		// when that fee is non-null, then each additional service name; the loop needs
		// getAdditionalServiceList to be non-null.
		if(getCalcCarOrderPrice != null){
			// 异地还车费部分展示
			if(getCalcCarOrderPrice.getOtherCityReturnCarFee() != null){
				ls.add("异地还车");
			}
			
			for(int i = 0; i < getCalcCarOrderPrice.getAdditionalServiceList().size(); i++){
				ls.add(getCalcCarOrderPrice.getAdditionalServiceList().get(i).getServiceName());
			}
			Utils.println("list==============" + ls.size());
		}
		// 车辆图片
		if (selectCarDetails.getModePicture() != null) 
			ImageLoader.download(selectCarDetails.getModePicture(), mCarPicture);
		
		if (getMyReserveStoreEntity != null && getMyReserveStoreEntity.getFromTime() != null) {
			// 取车 日期
			getMyReserveStoreEntity.getToTime();
		}
		if (backMyReserveStoreEntity != null && backMyReserveStoreEntity.getFromTime() != null) {
			// 还车 日期
			backMyReserveStoreEntity.getToTime();
		}
		// 车型详细
		if (selectCarDetails != null && selectCarDetails.getModeName() != null) {
			mCarInfoText.setText(selectCarDetails.getModeName());
		}
		// The fees, times, addresses and user name are filled only when a price object arrived;
		// without it only the confirm listener below is attached.
		if (getCalcCarOrderPrice != null) {
			// 取车  支付费用  所有金额
			mRentalMoney.setText(getCalcCarOrderPrice.getTotalCarRentMoney() + "元");
			// 取车人
			mUserName.setText(Utils.getUserEntity().getName());
			// 租期
			mLeaseTerm.setText(getCalcCarOrderPrice.getRentPeriod().toString() + "天");
			// 预授权 （押金）
			mForgift.setText(getCalcCarOrderPrice.getCreditCardAuthorization().toString() + "元");
			// 取车时间
			String startDate = getTimes;
			mTakeTime.setText(startDate);
			// 还车时间
			String endDate = backTimes;
			mReturnTime.setText(endDate);
			// 借车 门店  地址
			if (!ActivityEnterpriseReserve.takeCar) {
				mTakeAddr.setText(getMyReserveStoreEntity.getName());
				mTakeStoreAddr.setText(getMyReserveStoreEntity.getAddress());
			}
			else {
				mTakeAddr.setText(ActivityEnterpriseReserve.takeCarText);
				take_car_storeaddr_layout.setVisibility(View.GONE);
			}
			// 还车 门店  地址
			if (!ActivityEnterpriseReserve.returnCar) {
				mReturnAddr.setText(backMyReserveStoreEntity.getName());
				mReturnStoreAddr.setText(backMyReserveStoreEntity.getAddress());
			}
			else {
				mReturnAddr.setText(ActivityEnterpriseReserve.returnCarText);
				return_car_storeaddr_layout.setVisibility(View.GONE);
			}

			// The insurance row is hidden only for the exact string "0.0"; otherwise calcString
			// shows unit price × rental days = total, e.g. "50", "3", "150" give "50" + yuan +
			// "×3=150" + yuan.
			if (getCalcCarOrderPrice.getInsuranceFee().equals("0.0")) {
				mInsLayout.setVisibility(View.GONE);
			} else {
				mBaseInsurance.setText(calcString(
						selectCarDetails.getInsurance(),// 保险单价
						getCalcCarOrderPrice.getRentPeriod(), // 租期
						getCalcCarOrderPrice.getInsuranceFee()));// 总计
			}
			addAddValueView();
			// 所有费用总计
			mTotalPrice.setText((int) Double.parseDouble(getCalcCarOrderPrice.getTotalOrderPrice()) + "元");
			//其他城市还车费
			otherCityreturncarfee_layout.setVisibility(View.GONE);
			//逾期取或者还车的费用
			if (getCalcCarOrderPrice.getOverTimePrice() != null && !getCalcCarOrderPrice.getOverTimePrice().equals("0")) {
				overTimePrice_layout.setVisibility(View.VISIBLE);
				overTimePrice.setText(getCalcCarOrderPrice.getOverTimePrice() + "元");
			}else{
				overTimePrice_layout.setVisibility(View.GONE);
			}
			//手续费
			if(getCalcCarOrderPrice.getServiceFee().equals("0.0") || getCalcCarOrderPrice.getServiceFee().equals("0")) {
				mHandlingLayout.setVisibility(View.GONE);
			}else{
				mHandlingFee.setText((int) (Double.parseDouble(getCalcCarOrderPrice.getServiceFee())) + getResources().getString(R.string.yuan));
			}
		}
		confirmbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submitOrder();
			}
		});
	}
	
	/** 付费项目展示 */
	private void addAddValueView() {
		//附加产品赋值
		if (getCalcCarOrderPrice.getAdditionalServiceList() != null) {
			LogUtil.i(TAG, "addAddValueView===");
			LogUtil.i(TAG, "size: " + getCalcCarOrderPrice.getAdditionalServiceList().size());

			for (int i = 0; i < getCalcCarOrderPrice.getAdditionalServiceList().size(); i++) {
				SingleModePrice.AdditionalService as = getCalcCarOrderPrice.getAdditionalServiceList().get(i);
				if (as != null) {
					View v = View.inflate(this, R.layout.item_add_value, null);
					TextView tvName = (TextView) v.findViewById(R.id.service_name);
					TextView tvDesc = (TextView) v.findViewById(R.id.service_desc);

					tvName.setText(as.getServiceName()+":");
					tvDesc.setText(as.getDescription());
					
					if(Double.parseDouble(as.getTotalPrice())<0)
						mAddValueLayout1.addView(v);
					else
						mAddValueLayout.addView(v);
				}
			}

			// Added last, and only when the fee string is non-empty, as fee × 1 = fee; it sits
			// inside the null check of the service list, so it is skipped when that list is null.
			if (!TextUtils.isEmpty(getCalcCarOrderPrice.getOtherCityReturnCarFee())) {
				View v = View.inflate(this, R.layout.item_add_value, null);
				TextView tvName = (TextView) v.findViewById(R.id.service_name);
				TextView tvDesc = (TextView) v.findViewById(R.id.service_desc);
				
				tvName.setText(getResources().getString(R.string.offsite_return_car));
				tvDesc.setText(calcString(
						getCalcCarOrderPrice.getOtherCityReturnCarFee(),// 异地还车单价
						"1", // 数量
						getCalcCarOrderPrice.getOtherCityReturnCarFee()));// 总计
				mAddValueLayout.addView(v);
			}
		}
	}
	
	/**
     * 拼装付费项目的计算说明，格式为：单价元×数量=总计元
     * @param price 单价
     * @param num 数量
     * @param totalPrice 总计
     */
    private String calcString(String price, String num, String totalPrice) {
    	String currency = getResources().getString(R.string.yuan);
    	return price + currency + "×" + num + "=" + totalPrice + currency;
    }

	/**
	 * Both return this activity; mHandler's anonymous class uses getContext for its toasts and for
	 * the success intent.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
	
	protected void getCarBag() {}
	
	/**
	 * Builds the order from this screen's state. Each id in serviceidlist becomes a SimpleService
	 * that carries only that id, while the free ids reach the order only as the joined freeCode.
	 */
	private void submitOrder() {
		AddSelfDriveOrder order=new AddSelfDriveOrder();
		ArrayList<AddSelfDriveOrder.SimpleService> services=new ArrayList<AddSelfDriveOrder.SimpleService>();
		for (int i = 0; i < serviceidlist.size(); i++) {
			AddSelfDriveOrder.SimpleService service=new AddSelfDriveOrder.SimpleService();
			service.setServiceId(serviceidlist.get(i));
			services.add(service);
		}
		order.setAdditionalServiceList(services);
		order.setCarType(selectCarDetails.getModeId());
		order.setComments("");
		order.setEmail(Utils.getUserEntity().getEmailaddress());
		order.setFromCity(getCity.getName());
		order.setFromDate(getTimes);
		// The store code "0" goes with a typed pickup address, which is then set as the from
		// address; the return side below follows the same rule.
		order.setFromStore(ActivityEnterpriseReserve.takeCar ? "0" : getMyReserveStoreEntity.getCode());
		if(ActivityEnterpriseReserve.takeCar)order.setFromAddr(ActivityEnterpriseReserve.takeCarText);
		order.setIdCardNo(Utils.getUserEntity().getIdentitycard());
		order.setIdCardType(Utils.getUserEntity().getCardtype());
		order.setIsVehicleLevel(selectCarDetails.getLevelValid());
		order.setMemberId(Utils.getUserEntity().getMemberId());
		order.setMobile(Utils.getUserEntity().getMobile());
		order.setOrderType(selectCarDetails.getOrderTypeDes());
		order.setToCity(backCity.getName());
		order.setToDate(backTimes);
		order.setToStore(ActivityEnterpriseReserve.returnCar ? "0" : backMyReserveStoreEntity.getCode());
		if(ActivityEnterpriseReserve.returnCar)order.setToAddr(ActivityEnterpriseReserve.returnCarText);
		order.setUserName(Utils.getUserEntity().getName());
		order.setVehicleLevel(selectCarDetails.getModeLevel());
		order.setConvenienceId("");
		order.setPreferenceActivityCode(freeCode==null ? "" : freeCode);
		order.setApplyStatus(applyStatus);
		order.setPayState(payState);
		// A receipt is attached only when an invoice arrived in the bundle; its member id comes
		// from the current user and all other fields come from the invoice.
		if(mInvoice!=null)
		{
			AddSelfDriveOrder.Receipt receipt=new AddSelfDriveOrder.Receipt();
			receipt.setMemberId(Utils.getUserEntity().getMemberId());
			receipt.setIsPersonal(mInvoice.getIsPersonal());
			receipt.setCompanyTitle(mInvoice.getCompanyTitle());
			receipt.setMailAddress(mInvoice.getMailAddress());
			receipt.setMailName(mInvoice.getMailName());
			receipt.setMobile(mInvoice.getMobile());
			receipt.setZip(mInvoice.getZip());
			receipt.setApplyStatus(mInvoice.getApplyStatus());
			order.setReceipt(receipt);
		}
		// The body is built by XMLParser for the "Order" request, and this activity is passed as
		// the receiver of the reply.
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.carrental.example/CARSDK/services/service1", XMLParser.getRequestData("Order", order), this);
	}
	
	/**
	 * Set true by launchProgress and cleared on entry to interpret; if DIALOG_DISMISS or QUERY_END
	 * is handled while it is still true, mHandler shows a failure toast.
	 */
	private boolean isOutTime;
	@Override
	public void interpret(String xml) {
		isOutTime = false;
		ResponseResult result = null;
		boolean isResult = false;
		try {
			// The reply's JSON sits under AddSelfDriveOrderResult; its stateValues object is
			// mapped to ResponseResult through Gson.
			String json = XMLParser.getResponseJSON(xml, "AddSelfDriveOrderResult");
			LogUtil.i(TAG, "json : " + json);
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				
				json = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + json);

				result = new Gson().fromJson(json, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				commonEntity01 = new CommonEntity();
				// Both are rebuilt for every reply, so a later reply replaces the notes instead of
				// adding to them.
				pickRuleList = new ArrayList<String>();
				// Only a code of "ACK" counts as success. Any other parsed result posts its
				// description as COMMIT_FAILED. An empty or missing JSON body posts nothing, and an
				// exception thrown while parsing posts COMMIT_FAILED.
				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
					// 取车规则
					JSONArray data = obj.getJSONArray("pickRuleList");
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.optJSONObject(i);
						ImportantNote note = new Gson().fromJson(o.toString(), ImportantNote.class);
						pickRuleList.add(note.getNotifyDes());
					}
					// 修改规则
					data = obj.getJSONArray("modifyRuleList");
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.optJSONObject(i);
						ImportantNote note = new Gson().fromJson(o.toString(), ImportantNote.class);
						pickRuleList.add(note.getNotifyDes());
					}
					
					commonEntity01.setPickRuleList(pickRuleList);
					// The confirmation number is stored as the second common return parameter,
					// which travels to ActivitySuccess.
					commonEntity01.setCommonRtnParam2(obj.getString("confNo"));
				}
			}
			// Toasts and navigation are posted to mHandler rather than done here, so they run on
			// the thread the handler is bound to.
			if (isResult) {
				mHandler.sendEmptyMessage(COMMIT_SUCCESS);
			} else {
				if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = COMMIT_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} 
		catch (Exception e) {
			Message msg = new Message();
			msg.obj = "加载失败！";
			msg.what = COMMIT_FAILED;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchProgress() {
		// Marks a request as in flight, so that a dismiss arriving before interpret runs is
		// reported as a failure.
		isOutTime = true;
		// 显示加载窗口
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		// 关闭加载窗口
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the looper of the thread that creates the activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case COMMIT_SUCCESS:
				in = new Intent(getContext(), ActivitySuccess.class);
				Bundle b = new Bundle();
				b.putSerializable("commonEntity", commonEntity01);
				b.putString("money", getCalcCarOrderPrice == null ? null : getCalcCarOrderPrice.getTotalOrderPrice());
				in.putExtras(b);
				startActivity(in);
				break;
			case QUERY_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();// 展示加载窗口
				break;
			// Dismisses the dialog only when it is showing, then reports a failure if interpret
			// has not cleared isOutTime.
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case QUERY_END:
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/** 重要提醒*/
	ArrayList<String> pickRuleList;
	
	@Override
	public void onBackPressed() {
		setResult(10008, in);
		finish();
	}
}
