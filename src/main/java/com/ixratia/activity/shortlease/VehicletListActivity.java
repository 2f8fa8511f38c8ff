/*
 * Shows the cars that can be booked for a short-lease order, loads them through DelayedInitTask
 * and carries the chosen car through login, account completion and a price query. onCreate reads
 * the intent extras, wires the two filter bars and starts the first load. Loaded lists return to
 * onVehicleListLoaded, which picks an adapter by result type and tags the ListView with that type
 * string. togglePriceOrder reads the tag together with the cached allTypeList and filterTypeList,
 * so the tag and the cached lists are kept in step. A tap runs onVehicleSelected, then optionally
 * the login and account screens via onActivityResult, then fillSelectedCarInfo and submitOrder,
 * all writing into the shared selectedCar order.
 */
package com.ixratia.activity.shortlease;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.task.DelayedInitTask;
import com.ixratia.request.PriceQuery;
import com.ixratia.model.CalendarDay;
import com.ixratia.model.FilterCondition;
import com.ixratia.model.OrderInfo2;
import com.ixratia.widget.CustomDialog;
import com.ixratia.widget.CustomDialog.AlertDialogBuilder;
import com.ixratia.application.ActivityHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicletListActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ListView vehicleListView;

	private RelativeLayout filterPriceLayout;
	private RelativeLayout filterCarLayout;

	public LinearLayout bottomLayout;

	// 车辆列表
	private ArrayList<CalendarDay> allTypeList = new ArrayList<CalendarDay>();
	/**
	 * filterTypeList holds the last FILTER_TYPE or SPECIAL_FILTER_TYPE result. allTypeList holds
	 * the ALL_TYPE result and also the SPECIAL_TYPE result, so togglePriceOrder re-sorts special
	 * offers from allTypeList.
	 */
	private ArrayList<CalendarDay> filterTypeList = new ArrayList<CalendarDay>();
	// 类别
	int rentType,vehicleType;
	private ImageView filterPriceIcon;
	private TextView filterPriceText;

	/**
	 * False means the ascending icon and label are shown. Every successful load sets it back to
	 * false, and togglePriceOrder flips it.
	 */
	private boolean priceDescending = false;

	/**
	 * Set to true when the SPECIAL_TYPE load came back empty and back to false when it had cars;
	 * allTypeUnavailable does the same for ALL_TYPE.
	 */
	boolean specialTypeUnavailable = false;

	protected boolean allTypeUnavailable = false;

	// 选取的类型
	public OrderInfo2 selectedCar;

	/**
	 * The two request codes let onActivityResult tell a finished login from a finished
	 * account-completion screen.
	 */
	private static final int REQUEST_CODE_LOGIN = 1000; // 登录/注册返回
	private static final int REQUEST_CODE_MESSAGE = 999; // 完善账户信息返回
	
	private AlertDialogBuilder dialogBuilder = null;
	private CustomDialog errorDialog = null;

	Object stateObject,resultObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehiclet_layout);
		// Must run after setContentView, because initServices looks up views from that layout.
		initServices();
		// Registers VehicleListDelayTask under event 1000, which the end of the short-lease order
		// flow fires.
		ActivityHelper.registerHandler(1000, new VehicleListDelayTask(this));
	}

	public void initServices() {

		showTitleRes(R.string.sel_car);
		// Both default to -1 when the extra is missing. A vehicleType of 10 switches the loading
		// messages in loadCarList and onFilterResult to the special-price texts.
		this.vehicleType = getIntent().getIntExtra("type", -1);
		this.rentType = getIntent().getIntExtra("rentType", -1);
		this.vehicleListView = (ListView) this.findViewById(R.id.sticky_vehicle_list);
		this.filterPriceLayout = (RelativeLayout) this.findViewById(R.id.filter_car_price);
		this.filterCarLayout = (RelativeLayout) this.findViewById(R.id.filter_car);
		this.bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
		this.filterPriceIcon = (ImageView) this.findViewById(R.id.filter_car_price_icon);
		this.filterPriceText = (TextView) this.findViewById(R.id.filter_car_price_text);

		// The order in progress from the caller. Later steps write the chosen vehicle, its car
		// codes and the account flag into this same object.
		selectedCar = (OrderInfo2) getIntent().getSerializableExtra("select_car");

		this.filterPriceLayout.setOnClickListener(this);
		this.filterCarLayout.setOnClickListener(this);

		// Starts the price bar in the ascending state, matching priceDescending = false, before
		// any list has arrived.
		this.filterPriceIcon.setBackgroundResource(R.drawable.filter_car_price);
		this.filterPriceText.setText(getString(R.string.filter_car_price_order));

		// 生成车辆列表
		this.loadCarList();
	}

	/**
	 * Unlike onFilterResult, this passes no filter condition and no mode to loadVehicles, which
	 * asks for the plain list. VehicleListCallback then hands the outcome to onVehicleListLoaded.
	 */
	final void loadCarList() {
		String msgSource = getResources().getString(R.string.all_car);
		if(vehicleType == 10) msgSource = getResources().getString(R.string.special_price);
		final DelayedInitTask vehicleListTask = new DelayedInitTask(this, msgSource);
		vehicleListTask.loadVehicles(selectedCar, null, null);
		vehicleListTask.setListener(new VehicleListCallback(this, vehicleListTask));

	}

	/**
	 * Called with the task and a result type string. Each branch either shows the task's matching
	 * list or, when that list is empty, the server message in an error dialog. On success it
	 * resets the price toggle to ascending, stores the list in the matching cache field and tags
	 * the ListView so togglePriceOrder can rebuild the adapter from the right list.
	 */
	public void onVehicleListLoaded(DelayedInitTask vehicleListTask, String type, String result) {
		String msg = "";
		try {
			// The message is only used for the error dialog. If the JSON cannot be parsed, msg
			// stays "" and an empty list shows a dialog with no text.
			msg = new JSONObject(result).getString("msg");
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (type.equals("FILTER_TYPE")) {
			if (!vehicleListTask.getFilterTypeList().isEmpty()) {
				// 初始化操作
				filterTypeList = vehicleListTask.getFilterTypeList();
				filterPriceIcon.setBackgroundResource(R.drawable.filter_car_price);
				filterPriceText.setText(getString(R.string.filter_car_price_order));
				priceDescending = false;

				VehicleListAdapter vehicleAdapter = new VehicleListAdapter(VehicletListActivity.this,
						filterTypeList);
				// The tag key is the list's own view id; togglePriceOrder reads the tag back with
				// the same key.
				vehicleListView.setTag(R.id.sticky_vehicle_list, "FILTER_TYPE");
				vehicleListView.setAdapter(vehicleAdapter);
			} else {
				showErrorDialog(msg);
			}
		} else if (type.equals("ALL_TYPE")) {
			if (!vehicleListTask.getAllTypeList().isEmpty()) {
				// 初始化操作
				allTypeList = vehicleListTask.getAllTypeList();
				filterPriceIcon.setBackgroundResource(R.drawable.filter_car_price);
				filterPriceText.setText(getString(R.string.filter_car_price_order));
				priceDescending = false;

				VehicleListAdapter vehicleAdapter = new VehicleListAdapter(VehicletListActivity.this,
						allTypeList);
				vehicleListView.setTag(R.id.sticky_vehicle_list, "ALL_TYPE");
				vehicleListView.setAdapter(vehicleAdapter);
				allTypeUnavailable = false;
			} else {
				allTypeUnavailable = true;
				showErrorDialog(msg);
			}
		    } else if (type.equals("SPECIAL_TYPE")) {
                if (!vehicleListTask.getSpecialTypeList().isEmpty()) {
                    // 初始化特惠车辆列表
                    allTypeList =vehicleListTask.getSpecialTypeList();
                    filterPriceIcon.setBackgroundResource(R.drawable.filter_car_price);
                    filterPriceText.setText(getString(R.string.filter_car_price_order));
                    priceDescending = false;
                    SpecialVehicleAdapter vehicleAdapter = 
                            new SpecialVehicleAdapter(VehicletListActivity.this, allTypeList,vehicleListTask.rentType,priceDescending);
                    vehicleListView.setTag(R.id.sticky_vehicle_list, "SPECIAL_TYPE");
                    vehicleListView.setAdapter(vehicleAdapter);
                    specialTypeUnavailable = false;
                }else{
                    specialTypeUnavailable = true;
                    showErrorDialog(msg);
                }
            } else if (type.equals("SPECIAL_FILTER_TYPE")) {
        if (!vehicleListTask.getSpecialFilterTypeList().isEmpty()) {
            // 按条件初始化操作
            filterTypeList = vehicleListTask.getSpecialFilterTypeList();
            filterPriceIcon.setBackgroundResource(R.drawable.filter_car_price);
            filterPriceText.setText(getString(R.string.filter_car_price_order));
            priceDescending = false;
            SpecialVehicleAdapter vehicleAdapter = 
                    new SpecialVehicleAdapter(context, filterTypeList,rentType,priceDescending);
            vehicleListView.setTag(R.id.sticky_vehicle_list, "SPECIAL_FILTER_TYPE");
            vehicleListView.setAdapter(vehicleAdapter);
        } else {
            showErrorDialog(msg);
        }
    }
	}


	/**
	 * Builds a new dialog on each call and replaces errorDialog. Showing a dialog for an activity
	 * that is finishing can fail with a bad window token, so the dialog is skipped in that case.
	 * Any other exception from show is printed, not thrown.
	 */
	private void showErrorDialog(final String msg) {
		dialogBuilder = new AlertDialogBuilder(this);
		dialogBuilder.setTitle(getResources().getString(R.string.custom_dialog_title));
		dialogBuilder.setMessage(msg);
		dialogBuilder.setCancelButton(getResources().getString(R.string.custom_dialog_cancel_text),
				new ErrorDialogCancelListener(this));
		errorDialog = dialogBuilder.create();
		if (!isFinishing()) {
			try {
				errorDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 车辆价格筛选
		case R.id.filter_car_price:
			togglePriceOrder();
			break;

		// 车辆车型筛选（筛选车辆）
		case R.id.filter_car:
			openFilter();
			break;

		}
	}

	/**
	 * Flips the sort direction, updates the icon and label, then rebuilds the adapter from the
	 * cached list chosen by the ListView tag. For example, after an ALL_TYPE load the flag is
	 * false; the first tap makes it true and builds SortedVehicleAdapter(allTypeList, true), and a
	 * second tap goes back to false. If no list has loaded yet, or the cached list is empty, only
	 * the icon and label change.
	 */
	public void togglePriceOrder() {
		priceDescending = !priceDescending;

		if (priceDescending) {
			this.filterPriceIcon.setBackgroundResource(R.drawable.filter_car_price_down);
			this.filterPriceText.setText(getString(R.string.filter_car_price_order_down));
			// The tag is null until onVehicleListLoaded has shown a list. TextUtils.isEmpty covers
			// that case before equals is called.
			String type = (String) vehicleListView.getTag(R.id.sticky_vehicle_list);
			if (!TextUtils.isEmpty(type) && type.equals("FILTER_TYPE")) {
				if (filterTypeList.size() > 0) {
					SortedVehicleAdapter originAdapter = new SortedVehicleAdapter(this,
							filterTypeList, priceDescending);
					vehicleListView.setAdapter(originAdapter);
				}
			} else if (!TextUtils.isEmpty(type) && type.equals("ALL_TYPE")) {
				if (allTypeList.size() > 0) {
					SortedVehicleAdapter allTypeAdapter = new SortedVehicleAdapter(this,
							allTypeList, priceDescending);
					vehicleListView.setAdapter(allTypeAdapter);
				}
			} else if (!TextUtils.isEmpty(type) && type.equals("SPECIAL_TYPE")) {
                if (allTypeList.size() > 0) {
                    SpecialVehicleAdapter allTypeAdapter = 
                            new SpecialVehicleAdapter(this,allTypeList,rentType,priceDescending);
                    vehicleListView.setAdapter(allTypeAdapter);
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("SPECIAL_FILTER_TYPE")) {
                if (filterTypeList.size() > 0) {
                    SpecialVehicleAdapter allTypeAdapter = 
                            new SpecialVehicleAdapter(this,filterTypeList,rentType,priceDescending);
                    vehicleListView.setAdapter(allTypeAdapter);
                }
            }

		} else {

			// Mirror of the descending branch with the ascending icon and label; the adapters get
			// priceDescending = false.
			this.filterPriceIcon.setBackgroundResource(R.drawable.filter_car_price);
			this.filterPriceText.setText(getString(R.string.filter_car_price_order));
			String type = (String) vehicleListView.getTag(R.id.sticky_vehicle_list);
			
			if (!TextUtils.isEmpty(type) && type.equals("FILTER_TYPE")) {
				if (filterTypeList.size() > 0) {
					SortedVehicleAdapter originAdapter = new SortedVehicleAdapter(this,
							filterTypeList, priceDescending);
					vehicleListView.setAdapter(originAdapter);
				}
			} else if (!TextUtils.isEmpty(type) && type.equals("ALL_TYPE")) {
				if (allTypeList.size() > 0) {
					SortedVehicleAdapter allTypeAdapter = new SortedVehicleAdapter(this,
							allTypeList, priceDescending);
					vehicleListView.setAdapter(allTypeAdapter);
				}
			} else if (!TextUtils.isEmpty(type) && type.equals("SPECIAL_TYPE")) {
                if (allTypeList.size() > 0) {
                    SpecialVehicleAdapter allTypeAdapter = 
                            new SpecialVehicleAdapter(this,allTypeList,rentType,priceDescending);
                    vehicleListView.setAdapter(allTypeAdapter);
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("SPECIAL_FILTER_TYPE")) {
                if (filterTypeList.size() > 0) {
                    SpecialVehicleAdapter allTypeAdapter = 
                            new SpecialVehicleAdapter(this,filterTypeList,rentType,priceDescending);
                    vehicleListView.setAdapter(allTypeAdapter);
                }
            }
		}
	}

	/**
	 * Passes the current order to the filter fragment as "carInfo". FilterResultCallback routes
	 * the chosen condition to onFilterResult.
	 */
	public void openFilter() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("carInfo", selectedCar);
		switchFragment(true, "filter_fragment", bundle, new FilterResultCallback(this));

	}

	// 过滤返回
	public void onFilterResult(Object result) {

			// Only one criterion is queried, in this priority: car types, then price, then brands.
			// For example, a condition with no car types, carPrice "" and one brand leads to
			// "For_Car_Brands". If none of the three is set, the method returns and nothing is
			// requested.
			final FilterCondition filterCondition = (FilterCondition) result;
			String msgSource = getResources().getString(R.string.filter_vehicle);
		    if(vehicleType == 10) msgSource = getResources().getString(R.string.special_filter_vehicle);
			final DelayedInitTask vehicleTask = new DelayedInitTask(this, msgSource);

			// 按车型查询
			if (filterCondition.carTypes != null && filterCondition.carTypes.size() > 0) {

				vehicleTask.loadVehicles(selectedCar, filterCondition, "For_Car_Type");
			} else if (!filterCondition.carPrice.equals("")) {

				// 按价格查询

				vehicleTask.loadVehicles(selectedCar, filterCondition, "For_Car_Price");
			} else {
				if (filterCondition.carBrands != null && filterCondition.carBrands.size() > 0) {
					vehicleTask.loadVehicles(selectedCar, filterCondition, "For_Car_Brands");
				} else
					return;
			}

			// Filtered results come back through FilteredVehicleListCallback instead of
			// VehicleListCallback.
			vehicleTask.setListener(new FilteredVehicleListCallback(this, vehicleTask));
	}

	// 选中车辆后检查登录
	public void onVehicleSelected(CalendarDay selectedCar2) {
		// The choice is stored in selectedCar before any login screen opens, so onActivityResult
		// can take it from selectedCar.selectedVehicle afterwards. A null selection does nothing.
		if (selectedCar2 != null) {
			selectedCar.selectedVehicle = selectedCar2;
			if (TextUtils.isEmpty(((VehicletListActivity) context).selectedCar.rentInfo.startCode)
					&& TextUtils.isEmpty(((VehicletListActivity) context).selectedCar.rentInfo.endCode)) {
			}

			// 判断是否登陆，若没有登陆则调登录接口
			if (!app.isLogin()) {
				// On RESULT_OK, onActivityResult continues with checkLoginAndOrder for the stored
				// vehicle.
				startActivityForResult(new Intent(context, ActivityLogin.class), REQUEST_CODE_LOGIN);
			} else {

				// 若已登陆，验证user字段完整性
				checkLoginAndOrder(selectedCar2);
			}
		}
	}

	// 验证user字段完整性

	public void checkLoginAndOrder(CalendarDay selectCar) {

		// 若user不完整则调完善账户信息接口
		if (ZuCheApp.getInstance().hasUserInfo()) {
			// With complete user info the order is filled at once. Otherwise ActivityAddMessage is
			// opened, and on RESULT_OK it returns through REQUEST_CODE_MESSAGE to
			// fillSelectedCarInfo.
			fillSelectedCarInfo(selectCar);
		} else {

			startActivityForResult(new Intent(context, ActivityAddMessage.class),
					REQUEST_CODE_MESSAGE);
		}
	}

	// 选取车辆信息
	public void fillSelectedCarInfo(CalendarDay selectCar) {

		// ri is the same object as selectedCar, not a copy, so these writes change the shared
		// order. The car codes come from the first entry of vehicles, so the selected item needs
		// at least one vehicle.
		OrderInfo2 ri = selectedCar;

		// 选择的预定车
		ri.carTypeCode = selectCar.vehicles.get(0).carTypeCode;
		ri.carBrandCode = selectCar.vehicles.get(0).carBrandCode;
		ri.carModelType = selectCar.vehicles.get(0).carModelType;
		if (ZuCheApp.getInstance().hasAccountFlag()) {
			ri.accountFlag = true;
		} else {
			ri.accountFlag = false;
		}

		submitOrder();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled login, leaves the stored selection in place
		// but submits no order.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_LOGIN) {
				checkLoginAndOrder(selectedCar.selectedVehicle);
			} else if (requestCode == REQUEST_CODE_MESSAGE) {
				fillSelectedCarInfo(selectedCar.selectedVehicle);
			}
		}
	}

	/**
	 * Hands the completed order to PriceQuery; PriceQueryCallback receives the reply.
	 */
	public void submitOrder() {
		PriceQuery priceQuery = new PriceQuery(context);
		priceQuery.setOrder(selectedCar, 4);
		priceQuery.setListener(new PriceQueryCallback(this));
	}
}
