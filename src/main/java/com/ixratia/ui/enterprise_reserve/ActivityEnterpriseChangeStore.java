/*
 * Shows the selected car's price summary and a list of other pickup stores from the rental
 * service, and lets the user swap the pickup store before going on. initContent fills the header
 * and posts the store-list request. interpret parses the reply and hands it to mHandler, which
 * builds ChangeStoreAdapter. A row's next view replaces the pickup store, makes sure the user is
 * logged in, then runs getService and getPreferenceActivity one after the other; GET_ACTIVITY_DONE
 * then opens the screen chosen by index. The store, city, time and entity fields are shared state
 * that every request and every outgoing bundle reads, so a row click's changes carry into all that
 * follows.
 */
package com.ixratia.ui.enterprise_reserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.AdditionalService;
import com.ixratia.bean.Car;
import com.ixratia.bean.City;
import com.ixratia.bean.GetAddServiceEntity;
import com.ixratia.bean.GetAdditionalServices;
import com.ixratia.bean.GetOtherFreeEntity;
import com.ixratia.bean.GetPreferenceActivityNew;
import com.ixratia.bean.GetSelectCarDetails;
import com.ixratia.bean.PreferentialActivity;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.bean.changeDepartment;
import com.ixratia.bean.changeDepartmentResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.StoreDetailsUI;
import com.ixratia.util.ImageLoader;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user switch the pickup store for the selected car. Tapping a row's "next" view leads to
 * ActivityEnterpriseOtherService, and tapping its GPS area opens StoreDetailsUI. Both
 * receive the same extra keys this screen was started with.
 */
public class ActivityEnterpriseChangeStore extends BaseUI implements XMLInterpret {

	
	/**
	 * The car chosen earlier, read from the "selectCarDetails" extra; it supplies the header text
	 * and the mode id and level flag sent with every request.
	 */
	private Car selectCarDetails = null;
	/**
	 * Each of the three requests has a DONE and a FAILED what-code; FAILED messages carry their
	 * toast text in msg.obj.
	 */
	private static final int GET_CHANGESTROE_DONE = 0x01;
	private static final int GET_CHANGESTROE_FAILED = 0x02;
	private static final int LOAD_SERVICE_DONE = 0x3a;
	private static final int LOAD_SERVICE_FAILED = 0x3b;
	private static final int GET_ACTIVITY_DONE = 0x3c;
	private static final int GET_ACTIVITY_FAILED = 0x3d;
	/**
	 * Set by each row click: true when the pickup and return store codes matched before the pickup
	 * store was replaced, so the return store then follows the new pickup store.
	 */
	private boolean same;
	/**
	 * Raised by launchProgress of the store-list request and cleared at the start of every
	 * interpret; if it is still raised when DIALOG_DISMISS is handled, a generic failure toast is
	 * shown because no reply was interpreted.
	 */
	private boolean isOutTime;
	private String getTime;
	private String backTime;
	/**
	 * A row click replaces the pickup store with a new Store built from that row, and replaces the
	 * return store too when both had the same code.
	 */
	private Store getMyReserveStoreEntity,backMyReserveStoreEntity;
	private City getCity,backCity;
	private ListView listView;
	private String isLongRent;
	private LoadingDialog mLoadingDialog;
	private List<GetSelectCarDetails> getSelectCarDetails;
	private ChangeStoreAdapter changeStoreAdapter;
	private TextView Insurance,shouquan,shouquan_money,car_name,storeName;
	/**
	 * Starts as the extra passed in; replaced by a new entity on every ACK of the store-list and
	 * activity replies, and given the activity list by GetActivity.
	 */
	private GetOtherFreeEntity getOtherFreeEntity;
	private ArrayList<AdditionalService> mAdditionalServices = null;
	private ArrayList<changeDepartmentResult>  _changeDepartmentResultList;
	private ArrayList<PreferentialActivity> mPreList;
	private ImageView carImage;
	/**
	 * Chooses the screen GET_ACTIVITY_DONE opens: 0 after a tap on next
	 * (ActivityEnterpriseOtherService), 1 after a tap on the GPS area (StoreDetailsUI).
	 */
	private int index=0;
	static final String TAG = "ActivitySelectCarDetails";
	/**
	 * Taken from the extras; GetServices replaces it only when its reply contains an
	 * additionalServiceList.
	 */
	private GetAddServiceEntity getAddServiceEntity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_enterprisechangestore);
		// The order matters: initContent dereferences the views and extras that initVariable
		// assigns, and it ends by starting the store-list request.
		init();
		initVariable();
		initContent();
	}

	
	
	
	
	/**
	 * Copies every extra the screen needs out of bundle and looks up the views; later requests and
	 * outgoing bundles read these fields, not the extras.
	 */
	protected void initVariable() {
		
		getMyReserveStoreEntity = (Store) bundle.getSerializable("getMyReserveMallEntity");
		backMyReserveStoreEntity = (Store) bundle.getSerializable("backMyReserveMallEntity");
		getAddServiceEntity = (GetAddServiceEntity) bundle.getSerializable("getAddServiceEntity");
		getCity = (City) bundle.getSerializable("getCity");
		backCity = (City) bundle.getSerializable("backCity");
		selectCarDetails = (Car) bundle.getSerializable("selectCarDetails");
		getTime = bundle.getString("getTime");
		backTime = bundle.getString("backTime");
		isLongRent = bundle.getString("isLongRent");
		getOtherFreeEntity = (GetOtherFreeEntity)bundle.getSerializable("getOtherFreeEntity");
		listView=(ListView) findViewById(R.id.list);
		getSelectCarDetails = new ArrayList<GetSelectCarDetails>();
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		// A zero cache color hint keeps the list from painting a solid background behind rows
		// while it scrolls.
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.szzc_v1_order_list_down);
		
		Insurance=(TextView) findViewById(R.id.Insurance);
		shouquan=(TextView) findViewById(R.id.shouquan);
		shouquan_money=(TextView) findViewById(R.id.shouquan_money);
		carImage=(ImageView) findViewById(R.id.car_image);
		car_name = (TextView) findViewById(R.id.car_name);
		storeName = (TextView) findViewById(R.id.storeName);
		// The dialog is shown and hidden only through DIALOG_SHOW and DIALOG_DISMISS messages on
		// mHandler.
		mLoadingDialog = new LoadingDialog(this);
	}




	protected void initContent() {
		 
		Insurance.setText("基本险"+selectCarDetails.getInsurance()+"元/天");
		shouquan.setText("预授权"+selectCarDetails.getForegift()+"元起");



		// An isLongRent of "0" shows the standard average price; any other value shows the
		// long-rent average.
		if(isLongRent.equals("0")){
			shouquan_money.setText(String.valueOf(selectCarDetails.getPrice().getStandAvePrice()));
		}else{
			shouquan_money.setText(String.valueOf(selectCarDetails.getPrice().getLongRentAvePrice()));
		}
		car_name.setText(selectCarDetails.getModeName());
		storeName.setText(getMyReserveStoreEntity.getName());
		ImageLoader.download(selectCarDetails.getModePicture(), carImage);
		// Asynchronous; the store list appears only once interpret posts GET_CHANGESTROE_DONE.
		change_Department();

	}



	/**
	 *获取
	 */
	private void change_Department() {

		// The query describes the current booking (pickup city and store, pickup and return times,
		// car mode and rental kind) so the server can offer other stores for the same car.
		changeDepartment _changeDepartment = new changeDepartment();
		_changeDepartment.setFromCityId(getCity.getXid());
		_changeDepartment.setFromStoreId(getMyReserveStoreEntity.getCode());
		_changeDepartment.setFromTime(getTime);
		_changeDepartment.setModeId(selectCarDetails.getModeId());
		_changeDepartment.setToTime(backTime);
		_changeDepartment.setIsLongRent(isLongRent);

		// The member id is added only for a logged-in user, so the request also goes out for
		// guests.
		if (Utils.isLogin()) {
			_changeDepartment.setMemberId(Utils.getUserEntity().getMemberId());
		}

		// This activity is its own XMLInterpret, so the reply arrives in interpret and the
		// progress calls in launchProgress and cancelProgress.
		NetworkManager.getInstance(ActivityEnterpriseChangeStore.this)
				.asyncPostRequest("http://sdk.carrental.example/CARSDK/services/rental1",
						XMLParser.getRequestData("queryString", _changeDepartment), 
						this);
	}

	@Override
	public void interpret(String xml) {
		// Clearing the flag tells the DIALOG_DISMISS handler that a reply did arrive, so it shows
		// no timeout toast.
		isOutTime = false;
		try {
			// The JSON sits under changeDepartmentResult in the XML reply; its stateValues object
			// holds code and description, and only the code "ACK" counts as success.
			String json = XMLParser.getResponseJSON(xml,
					"changeDepartmentResult");
			LogUtil.i(TAG, "json : " + json);
			ResponseResult result = null;
			boolean isResult = false;
			// A null or empty JSON leaves result null, so neither message is posted and the screen
			// stays as it was.
			if (null != json && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues")
						.toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);
				result = new Gson().fromJson(stateValues,
						ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());
				if (null != result) {
					if ("ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						// Discards the entity received in the extras; until GetActivity replies,
						// outgoing bundles carry this empty one.
						getOtherFreeEntity = new GetOtherFreeEntity();
						// JSONObject.getString returns "null" for a JSON null, hence the string
						// comparison. A missing key throws JSONException, which the catch below
						// reports as a load failure. When there is no list,
						// _changeDepartmentResultList keeps its earlier value, null on the first
						// call, and the adapter then shows no rows.
						if(!TextUtils.isEmpty(obj.getString("departmentList")) && !obj.getString("departmentList").equals("null")){
							JSONArray data = obj.getJSONArray("departmentList");
							_changeDepartmentResultList = new ArrayList<changeDepartmentResult>();
							for(int i = 0;i < data.length();i++){
								JSONObject item = data.optJSONObject(i);
								// optJSONObject returns null for an element that is not an object;
								// item.toString() then throws and the whole load is reported as
								// failed.
								changeDepartmentResult _changeDepartmentResult = new Gson().fromJson(item.toString(),changeDepartmentResult.class);
								_changeDepartmentResultList.add(_changeDepartmentResult);
							}

						}
					}
				}
			}
			// Success posts DONE with no data, because the handler reads
			// _changeDepartmentResultList from the field; failure shows the server's description,
			// or a generic text when it is null.
			if (isResult) {
				mHandler.sendEmptyMessage(GET_CHANGESTROE_DONE);
			} else {
				if (null != result) {
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = GET_CHANGESTROE_FAILED;
					mHandler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			// Any parse error, such as a missing stateValues or departmentList key, ends in a
			// generic failure toast.
			mHandler.obtainMessage(GET_CHANGESTROE_FAILED, "加载失败！").sendToTarget();
		}

	
	}
	@Override
	public void launchProgress() {
		// Marks the store-list request as outstanding until interpret clears the flag.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
	/**
	 * Created while the activity is constructed, with no Looper argument, so it runs on the main
	 * thread; every view update and every follow-up request from the network callbacks goes
	 * through here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case Constants.DIALOG_SHOW:
				if (!mLoadingDialog.isShowing())
					mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing())
					mLoadingDialog.dismiss();
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case GET_CHANGESTROE_DONE:
				// A new adapter is built over the field list on each success; a null list gives no
				// rows.
				changeStoreAdapter = new ChangeStoreAdapter(getContext(),_changeDepartmentResultList);
				listView.setAdapter(changeStoreAdapter);
				break;
			case GET_CHANGESTROE_FAILED: 
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case LOAD_SERVICE_FAILED: // 获取其他免费项目、其他需要单独购买项目失败
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			// The two follow-up requests run in sequence: the preference-activity request starts
			// only after the additional services have loaded.
			case LOAD_SERVICE_DONE:
				getPreferenceActivity();
				break;
			case GET_ACTIVITY_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case GET_ACTIVITY_DONE:
			   // index comes from the last row click before the request chain began.
			   if(index==0){
				   otherService();
			   }
			   if(index==1){
				   storeDetailed();
			   }
				break;
			}
		}
	};
	
	private void otherService(){
		// Reassigns the shared bundle and in fields; initVariable has already copied what it needs
		// from the old bundle.
		bundle  = new Bundle();
		in = new Intent(getContext() ,ActivityEnterpriseOtherService.class );
		bundle.putSerializable("getMyReserveMallEntity", getMyReserveStoreEntity);


		bundle.putSerializable("getAddServiceEntity", getAddServiceEntity);
		// The entities sent on are whatever GetServices and GetActivity last stored in these
		// fields.
		bundle.putSerializable("getOtherFreeEntity", getOtherFreeEntity);
		bundle.putSerializable("backMyReserveMallEntity", backMyReserveStoreEntity);
		bundle.putSerializable("selectCarDetails", selectCarDetails);
		bundle.putSerializable("getCity", getCity);
		bundle.putSerializable("backCity", backCity);
		bundle.putString("getTime", getTime);
		bundle.putString("backTime", backTime);
		in.putExtras(bundle);
		startActivity(in);
	}
	/**
	 * Uses the same keys as otherService, and the current location when there is one. Neither
	 * passes isLongRent on.
	 */
	private void storeDetailed(){
		bundle  = new Bundle();
		in = new Intent(getContext() ,StoreDetailsUI.class );
		// The pickup store code goes under "content".
		bundle.putString("content", getMyReserveStoreEntity.getCode());
		BDLocation location = ZuCheApp.getInstance().getLocationInfo();
		if (location != null) {
			bundle.putDouble("StartLatitude", location.getLatitude());
			bundle.putDouble("StartLongitude", location.getLongitude());
		}
		bundle.putSerializable("getMyReserveMallEntity", getMyReserveStoreEntity);
		bundle.putSerializable("getAddServiceEntity", getAddServiceEntity);
		bundle.putSerializable("getOtherFreeEntity", getOtherFreeEntity);
		bundle.putSerializable("backMyReserveMallEntity", backMyReserveStoreEntity);
		bundle.putSerializable("selectCarDetails", selectCarDetails);
		bundle.putSerializable("getCity", getCity);
		bundle.putSerializable("backCity", backCity);
		bundle.putString("getTime", getTime);
		bundle.putString("backTime", backTime);
		in.putExtras(bundle);
		startActivity(in);
	}
	
	/**
	 * Needs a logged-in user because it reads the member level; it is reached only from a next tap
	 * after the login check, or from a successful login result.
	 */
	private void getService() {
		GetAdditionalServices queryString = new GetAdditionalServices();
		queryString.setFromCity(getCity.getXid());
		queryString.setToCity(backCity.getXid());
		// When ActivityEnterpriseReserve.takeCar or returnCar is set, "0" is sent in place of that
		// store's code.
		queryString.setFromStore(ActivityEnterpriseReserve.takeCar ? "0" : getMyReserveStoreEntity.getCode());
		queryString.setToStroe(ActivityEnterpriseReserve.returnCar ? "0" : backMyReserveStoreEntity.getCode());
		queryString.setFromDate(getTime);
		queryString.setToDate(backTime);
		queryString.setModeCode(selectCarDetails.getModeId());
		queryString.setMemberLevel(Utils.getUserEntity().getLevel());
		queryString.setOrderType(selectCarDetails.getOrderTypeDes());
		queryString.setIsVehicleLevel(selectCarDetails.getLevelValid());

		// The reply goes to a GetServices instance rather than to this activity's interpret.
		NetworkManager.getInstance(ActivityEnterpriseChangeStore.this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", queryString),
				new GetServices());
	}
	/**
	 * Parses the additional-services reply by the same stateValues and ACK rules as interpret; on
	 * success it posts LOAD_SERVICE_DONE, which starts the preference-activity request.
	 */
	class GetServices implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetAdditionalServicesResult");
				LogUtil.i(TAG, "json : " + json);
				ResponseResult result = null;
				boolean isResult = false;
				if (null != json && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result) {
						if ("ACK".equals(result.getCode())) {
							LogUtil.i(TAG, "isResult = true");
							isResult = true;
							// Only a present, non-null list replaces getAddServiceEntity;
							// otherwise the entity from the extras is kept and the reply still
							// counts as success.
							if (!TextUtils.isEmpty(obj.getString("additionalServiceList")) && !obj.getString("additionalServiceList").equals("null")) {
								JSONArray data = obj.getJSONArray("additionalServiceList");
								getAddServiceEntity = new GetAddServiceEntity();
								mAdditionalServices = new ArrayList<AdditionalService>();
								for (int i = 0; i < data.length(); i++) {
									JSONObject item = data.optJSONObject(i);
									AdditionalService service = new Gson()
											.fromJson(item.toString(),
													AdditionalService.class);
									mAdditionalServices.add(service);
								}
								getAddServiceEntity.setLs(mAdditionalServices);
							}
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_SERVICE_DONE);
				} else {
					if (null != result) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = LOAD_SERVICE_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				mHandler.obtainMessage(LOAD_SERVICE_FAILED, "加载失败！").sendToTarget();
			}

		
		}

		/**
		 * Unlike the activity's own launchProgress, this does not raise isOutTime.
		 */
		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}

	}
	/**
	 * Runs only from LOAD_SERVICE_DONE, so the user is logged in when getMemberId is read; the
	 * pickup store code becomes "0" when takeCar is set, and the reply goes to GetActivity.
	 */
	private void getPreferenceActivity() {
		GetPreferenceActivityNew pre = new GetPreferenceActivityNew();
		pre.setFromCityId(getCity.getXid());
		pre.setIsVehicleLevel(selectCarDetails.getLevelValid());
		pre.setFromStoreId(ActivityEnterpriseReserve.takeCar ? "0" : getMyReserveStoreEntity.getCode());
		pre.setStartTime(getTime);
		pre.setEndTime(backTime);
		pre.setModeId(selectCarDetails.getModeId());
		pre.setMemberId(Utils.getUserEntity().getMemberId());
		NetworkManager.getInstance(ActivityEnterpriseChangeStore.this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("activityParam", pre),
				new GetActivity());
	}
	/**
	 * Request code 10020 is the login screen started by a next tap while logged out; only
	 * RESULT_OK resumes, calling getService with the store already chosen before login.
	 */
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		switch (requestCode) {
		case 10020:
			if (resultCode == Activity.RESULT_OK) {
				getService();
			}
			break;
		
		default:
			break;
		}
	}
	/**
	 * Keeps its own reference to the list passed in; the first row uses a title layout and its own
	 * styling, and each row's click listeners replace the activity's pickup store.
	 */
	public class ChangeStoreAdapter extends BaseAdapter {
		
		private Context mContext;
		private  ArrayList<changeDepartmentResult> _changeDepartmentResultList;

		public ChangeStoreAdapter(Context context, ArrayList<changeDepartmentResult>  _changeDepartmentResultList) {
			mContext = context;
			this._changeDepartmentResultList = _changeDepartmentResultList;
		}

		public void setIsShowState(boolean isShowState) {
		}

		@Override
		public int getCount() {
			// no list when the server returned no stores
			if (_changeDepartmentResultList == null) {
				return 0;
			}
			return _changeDepartmentResultList.size();
		}

		@Override
		public Object getItem(int position) {
			return _changeDepartmentResultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Position 0 inflates the layout with the title, the rest the plain item layout;
				// either gets a holder with the same view ids, tagged for reuse.
				if(position==0){
				    convertView = View.inflate(mContext, R.layout.item_change_store_titlelist, null);
				    holder = new ViewHolder();
				    holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
				    holder.storeKillometers = (TextView) convertView.findViewById(R.id.storeKillometers);
				    holder.workTime = (TextView) convertView.findViewById(R.id.workTime);
				    holder.address = (TextView) convertView.findViewById(R.id.address);
				    holder.price = (TextView) convertView.findViewById(R.id.price);
				    holder.gps_layout=(LinearLayout) convertView.findViewById(R.id.gps_layout);
				    holder.itom_layout=(LinearLayout) convertView.findViewById(R.id.itom_layout);
					holder.next = (TextView) convertView.findViewById(R.id.next);
					holder.storeImg=(ImageView) convertView.findViewById(R.id.store_image) ;
					holder.list_layout=(LinearLayout) convertView.findViewById(R.id.list_layout);
					holder.title=(TextView) convertView.findViewById(R.id.title11);
				    convertView.setTag(holder);
				}
				else{
		        	convertView = View.inflate(mContext, R.layout.item_change_store_list, null);
		        	holder = new ViewHolder();
				    holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
				    holder.storeKillometers = (TextView) convertView.findViewById(R.id.storeKillometers);
				    holder.workTime = (TextView) convertView.findViewById(R.id.workTime);
				    holder.address = (TextView) convertView.findViewById(R.id.address);
				    holder.price = (TextView) convertView.findViewById(R.id.price);
				    holder.gps_layout=(LinearLayout) convertView.findViewById(R.id.gps_layout);
				    holder.itom_layout=(LinearLayout) convertView.findViewById(R.id.itom_layout);
					holder.next = (TextView) convertView.findViewById(R.id.next);
					holder.storeImg=(ImageView) convertView.findViewById(R.id.store_image);
					holder.list_layout=(LinearLayout) convertView.findViewById(R.id.list_layout);
					holder.title=(TextView) convertView.findViewById(R.id.title11);
				    convertView.setTag(holder);

				}
				
				
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Also covers a null list, where getCount returns 0.
			if (position < 0 || position >= getCount()) {
				return convertView;
			}
			final changeDepartmentResult _changeDepartmentResult = _changeDepartmentResultList.get(position);
			if(null == _changeDepartmentResult){
				return convertView;
			}
			holder.storeName.setText(_changeDepartmentResult.getName());
			// The distance text wraps the server's kilometre value unchanged.
			holder.storeKillometers.setText("(距离原门店"+ _changeDepartmentResult.getKillometers() +")");
			holder.workTime.setText(_changeDepartmentResult.getWorkTime());
			holder.address.setText(_changeDepartmentResult.getAddress());
			holder.price.setText(_changeDepartmentResult.getPrice());
			// The first row gets the green background, a visible title, no margin on list_layout
			// and a 12dp left and 10dp top margin on the GPS area; other rows get the bottom
			// background, a hidden title, a 12dp left margin on list_layout and none on the GPS
			// area.
			if(position==0){

				holder.itom_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_green));
                 LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                 holder.list_layout.setLayoutParams(params2);
                 // params2 is changed after being set; the view keeps this same object, so the
                 // margins still apply at the next layout.
                 params2.leftMargin=0;
                 params2.topMargin=0;
                 holder.title.setVisibility(View.VISIBLE);
                 
                 LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                 params.leftMargin=Utils.dip2px(getContext(), 12);
                 params.topMargin=Utils.dip2px(getContext(), 10);
                 holder.gps_layout.setLayoutParams(params);
			}
			else{
				holder.itom_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.szzc_v1_enterprisechangestore_bottom));
				holder.title.setVisibility(View.GONE);
                 LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                 holder.list_layout.setLayoutParams(params2);
                 params2.leftMargin=Utils.dip2px(getContext(), 12);
                 params2.topMargin=0;
                 
                 LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                 params.leftMargin=0;
                 params.topMargin=0;
                 holder.gps_layout.setLayoutParams(params);
			}
			// An image index of "0", "1" or "2" picks one of three store icons; any other value
			// sets none here, and a null index throws.
			if(_changeDepartmentResult.getImageIndex().equals("0")){
				holder.storeImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_mendian0));
			}
			if(_changeDepartmentResult.getImageIndex().equals("1")){
				holder.storeImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_mendian1));
			}
			if(_changeDepartmentResult.getImageIndex().equals("2")){
				holder.storeImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_mendian2));
			}
			
			// The codes are compared before the pickup store is replaced, since the comparison
			// needs the old pickup code; when they matched, the return store becomes the same
			// object as the new pickup store.
			holder.gps_layout.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						index=1;
						if(getMyReserveStoreEntity.getCode().equals(backMyReserveStoreEntity.getCode())){
							same = true;
						} else {
							same = false;
						}
						 getMyReserveStoreEntity = new Store();
						 // The new Store copies only address, the row id as code, work time as
						 // fromTime, name, route and coordinates.
						 getMyReserveStoreEntity.setAddress(_changeDepartmentResult.getAddress());
						 getMyReserveStoreEntity.setCode(_changeDepartmentResult.getId());
						 getMyReserveStoreEntity.setFromTime(_changeDepartmentResult.getWorkTime());
						 getMyReserveStoreEntity.setName(_changeDepartmentResult.getName());
						 getMyReserveStoreEntity.setTrafficRoute(_changeDepartmentResult.getTrafficRoute());
						 // Latitude and longitude must be numeric strings; Double.parseDouble
						 // throws otherwise.
						 getMyReserveStoreEntity.setLatitude(Double.parseDouble(_changeDepartmentResult.getLatitude()));
						 getMyReserveStoreEntity.setLongitude(Double.parseDouble(_changeDepartmentResult.getLongitude()));
						 if(same){
							 backMyReserveStoreEntity = getMyReserveStoreEntity;
						 }
						 // Opens the detail screen at once without the service requests, so the
						 // entity fields are whatever they hold now.
						 storeDetailed();
						
					}
				});
			
			 // Replaces the stores as the GPS area does, then starts the request chain that ends
			 // in otherService; a logged-out user goes to login first and the chain resumes in
			 // onActivityResult.
			 holder.next.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						index=0;
						if(getMyReserveStoreEntity.getCode().equals(backMyReserveStoreEntity.getCode())){
							same = true;
						} else {
							same = false;
						}
						 getMyReserveStoreEntity = new Store();
						 getMyReserveStoreEntity.setAddress(_changeDepartmentResult.getAddress());
						 getMyReserveStoreEntity.setCode(_changeDepartmentResult.getId());
						 getMyReserveStoreEntity.setFromTime(_changeDepartmentResult.getWorkTime());
						 getMyReserveStoreEntity.setName(_changeDepartmentResult.getName());
						 getMyReserveStoreEntity.setTrafficRoute(_changeDepartmentResult.getTrafficRoute());
						 getMyReserveStoreEntity.setLatitude(Double.parseDouble(_changeDepartmentResult.getLatitude()));
						 getMyReserveStoreEntity.setLongitude(Double.parseDouble(_changeDepartmentResult.getLongitude()));
						 if(same){
							 backMyReserveStoreEntity = getMyReserveStoreEntity;
						 }
						 if (Utils.isLogin()) {
							 getService();
							} else {
								in = new Intent(getContext(), ActivityLogin.class);
								startActivityForResult(in, 10020);
							}
					}
				});
			 holder.itom_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			 
			return convertView;
		}

		/**
		 * Caches a row's views so a recycled convertView is rebound without further findViewById
		 * calls.
		 */
		class ViewHolder {
			
			TextView storeName;
			TextView storeKillometers;
			TextView workTime;
			TextView address;
			TextView next;
			TextView price;
			TextView title;
			ImageView storeImg;
			LinearLayout gps_layout;
			LinearLayout itom_layout;
			LinearLayout list_layout;
			String imageUrl;
		}

	}
	/**
	 * Parses the preference-activity reply; on ACK it replaces getOtherFreeEntity, sets its list
	 * only when preferenceActivityList is present, and posts GET_ACTIVITY_DONE, which opens the
	 * screen chosen by index.
	 */
	private class GetActivity implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"GetPreferenceActivityResult");
				LogUtil.i(TAG, "json : " + json);
				ResponseResult result = null;
				boolean isResult = false;
				if (null != json && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (null != result) {
						if ("ACK".equals(result.getCode())) {
							LogUtil.i(TAG, "isResult = true");
							isResult = true;
							getOtherFreeEntity = new GetOtherFreeEntity();
							if(!TextUtils.isEmpty(obj.getString("preferenceActivityList")) && !obj.getString("preferenceActivityList").equals("null")){
								JSONArray data = obj.getJSONArray("preferenceActivityList");
								mPreList = new ArrayList<PreferentialActivity>();
								for(int i = 0;i < data.length();i++){
									JSONObject item = data.optJSONObject(i);
									PreferentialActivity pre = new Gson().fromJson(item.toString(),PreferentialActivity.class);
									mPreList.add(pre);
								}
								getOtherFreeEntity.setLs(mPreList);
							}
						}
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(GET_ACTIVITY_DONE);
				} else {
					if (null != result) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = GET_ACTIVITY_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// As in the other parsers, any exception ends in a generic failure toast, and no
				// screen is opened.
				mHandler.obtainMessage(GET_ACTIVITY_FAILED, "加载失败！").sendToTarget();
			}

		
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}


}
