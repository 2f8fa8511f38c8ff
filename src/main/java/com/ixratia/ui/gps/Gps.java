/*
 * Lets the user choose a city, a start point and an end point, then hands the two points to Baidu
 * Maps navigation. Each end is either a store picked from a district list fetched from the server,
 * or an address picked on a site-selection screen. Click handlers open child screens with request
 * codes 10014, 10015, 10006 and 1098. onActivityResult stores what comes back in fields, clearing
 * the other kind of value for the same end so that end holds a store or an address. Store choice
 * first posts a district request: the GetDistrictData callback parses the reply and posts messages
 * to mHandler, which opens the store list and manages the loading dialog. The location callback
 * writes the device coordinates into a shared holder that startup reads to preset the start as the
 * user's own position. The swap button exchanges the two ends before navigation.
 */
package com.ixratia.ui.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.City;
import com.ixratia.bean.CityListEntity;
import com.ixratia.bean.District;
import com.ixratia.bean.GetCityDistrict;
import com.ixratia.bean.GetCityDistrictEntity;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.Store;
import com.ixratia.bean.getAddressResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.ChooseCityStore;
import com.ixratia.ui.myreserve.ActivitySelectStore;
import com.ixratia.ui.other_services.car.ActivitySiteSelection;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GPS 导航
 */
public class Gps extends BaseUI implements XMLInterpret, View.OnClickListener, ZuCheApp.OnLocationListener {
	/**
	 * Log tag used when tracing the district reply.
	 */
	static final String TAG = "Gps";
	
	// GPS地址选择控件
	private LinearLayout givecity; // 出发城市
	private TextView givecitytext;
	private TextView next; // 前往导航
	private TextView givemall; // 取车门店
	private TextView backmall; // 还车门店
	private TextView takeCarAddr; // 出发地址
	private TextView returnCarAddr; // 到达地址
	private ImageButton goback; // 切换选择的门店按钮

	private LoadingDialog mLoadingDialog;
	/**
	 * Set to true when a district request starts and to false as soon as a reply is interpreted;
	 * if it is still true when the dialog is dismissed, a load-failure toast is shown.
	 */
	private boolean isOutTime;
	private boolean isLocation;
	private BDLocation mLocation;

	// 城市信息
	private City city = null;

	// 切换出发地点时,需要的判断变量
	private boolean goOrBack = false;
	/**
	 * The start is held by getMall or goAddress_Result, and the end by backMall or
	 * getAddress_Result, so the get/go prefixes do not mean the same end in the store and address
	 * pairs.
	 */
	private getAddressResult getAddress_Result; // 手输入到达地点
	private getAddressResult goAddress_Result; // 手输入的出发地点
	private Store getMall; // 取车门店
	private Store backMall; // 还车门店

	// 作为切换之用
	private getAddressResult getAddressOr_Result; // 手输入到达地点
	private getAddressResult goAddressOr_Result; // 手输入的出发地点
	private Store getOrMall; // 取车门店
	private Store backOrMall; // 还车门店

	// 门店信息
	private GetCityDistrictEntity cityDistrictEntity = null;
	// 具体门店信息
	private CityListEntity cityListEntity = null;

	// 定义条件变量,用于区分选择的是取车或还车门店
	private int mallSelect; // 判断选择出发或到达门店
	private String mallTitle; // 出发和到达门店标题
	private String takeAdd; // 临时值，作为从新设置地点名称
	private String returnAdd; // 临时值，作为从新设置地点名称

	private static final int LOAD_DISTRICT_DONE = 1;
	private static final int LOAD_DISTRICT_FAILED = 2;

	/**
	 * Receives the district callbacks' results and dialog commands, and does the screen work for
	 * them.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DISTRICT_DONE:
				in = new Intent(getContext(), ActivitySelectStore.class);
				bundle = new Bundle();
				bundle.putSerializable("district", cityDistrictEntity);
				bundle.putString("title", mallTitle);
				in.putExtras(bundle);
				startActivityForResult(in, 10006);
				break;
			case LOAD_DISTRICT_FAILED:
				// msg.obj holds either the server's description or the generic failure text.
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case Constants.DIALOG_SHOW: // 显示加载框
				if (!mLoadingDialog.isShowing())
					mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS: // 关闭加载框
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_gps);

		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		// Registers this activity as the location listener; the fix is delivered later through
		// onLocationStop.
		ZuCheApp.getInstance().startLocation(this);
		
		givecity = (LinearLayout) findViewById(R.id.givecity); // 出发城市
		givecitytext = (TextView) findViewById(R.id.givecitytext);

		givemall = (TextView) findViewById(R.id.givemall); // 取车门店
		backmall = (TextView) findViewById(R.id.backmall); // 还车门店
		next = (TextView) findViewById(R.id.next); // 前往导航
		takeCarAddr = (TextView) findViewById(R.id.takeCarAddr); // 出发地址
		returnCarAddr = (TextView) findViewById(R.id.returnCarAddr); // 到达地址
		goback = (ImageButton) findViewById(R.id.goback); // 切换选择的门店按钮
		mLoadingDialog = new LoadingDialog(this);
		
		// Only when an earlier fix left coordinates in the shared holder is the start preset as a
		// "my location" address; otherwise the start stays empty until the user picks one.
		if (Utils.getLbs().getLatitude() != null && Utils.getLbs().getLongitude() != null) {
			//获得当前位置,即出发地
			takeCarAddr.setText("我的位置");
			goAddress_Result = new getAddressResult();
			goAddress_Result.setLat(Utils.getLbs().getLatitude());
			goAddress_Result.setLng(Utils.getLbs().getLongitude());
			goAddress_Result.setName("我的位置");
		}
	}

	protected void initContent() {
		// Defaults to a city with xid "1" so the store and address buttons work before any city is
		// picked.
		city = new City();
		city.setName("北京");
		city.setXid("1");
		givecitytext.setText(city.getName());
		Utils.textBlack(givecitytext);

		// 设置控件点击监听器
		givecity.setOnClickListener(this);
		givemall.setOnClickListener(this);
		backmall.setOnClickListener(this);
		takeCarAddr.setOnClickListener(this);
		returnCarAddr.setOnClickListener(this);
		next.setOnClickListener(this);
		goback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next: // 前往导航
			// After validation, each end has a store or an address, so one of the four branches
			// below always matches. A store is tried before an address for the start; address
			// coordinates are strings and are parsed to doubles.
			if (checkBaiDuMap()) {
				
				Utils.println("起始地点：" + takeCarAddr.getText().toString());
				System.out.println("到达地点：" + returnCarAddr.getText().toString());

				// 判断输入的进行导航
				if (getMall != null && backMall != null) {
					// 取车门店/还车门店
					Utils.println("111111111111");
					Utils.println("起始门店" + getMall.getName());
					Utils.println("到达门店" + backMall.getName());

					baiDuMap(getMall.getLatitude(), getMall.getLongitude(),
							backMall.getLatitude(), backMall.getLongitude(), goOrBack);

				} else if (getMall != null && getAddress_Result != null) {
					// 取车门店/手输入还车地点
					Utils.println("222222222222");
					Utils.println("起始门店" + getMall.getName());
					Utils.println("到达手输" + getAddress_Result.getName());

					baiDuMap(getMall.getLatitude(), getMall.getLongitude(),
							Double.parseDouble(getAddress_Result.getLat()),
							Double.parseDouble(getAddress_Result.getLng()), goOrBack);
				} else if (goAddress_Result != null && backMall != null) {
					// 手输入取车地点/还车门店
					Utils.println("33333333333");
					Utils.println("起始手输" + goAddress_Result.getName());
					Utils.println("到达门店" + backMall.getName());

					baiDuMap(Double.parseDouble(goAddress_Result.getLat()),
							Double.parseDouble(goAddress_Result.getLng()),
							backMall.getLatitude(), backMall.getLongitude(), goOrBack);
				} else if (goAddress_Result != null && getAddress_Result != null) {
					// 手输入取车地点/手输入还车地点
					Utils.println("44444444444");
					Utils.println("起始手输" + goAddress_Result.getName());
					Utils.println("到达手输" + getAddress_Result.getName());

					baiDuMap(Double.parseDouble(goAddress_Result.getLat()),
							Double.parseDouble(goAddress_Result.getLng()),
							Double.parseDouble(getAddress_Result.getLat()),
							Double.parseDouble(getAddress_Result.getLng()), goOrBack);
				}
			}
			break;
		case R.id.givemall: // 取车门店
			if (city == null) {
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
						"请先选择城市");
				return;
			}

			// Set before the asynchronous request, because the store screen's result is routed by
			// this value once it returns.
			mallSelect = 0;
			mallTitle = "出发门店";
			getDistrictData(city.getXid());
			break;
		case R.id.backmall: // 还车门店
			if (city == null) {
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
						"请先选择城市");
				return;
			}

			mallSelect = 1;
			mallTitle = "到达门店";
			getDistrictData(city.getXid());
			break;
		case R.id.givecity: // 取车城市
			// The city picker's result returns with request code 1098.
			Intent chooseCityInt=new Intent(this,ChooseCityStore.class);
			chooseCityInt.putExtra("content", "1");
			chooseCityInt.putExtra("choose_type", "take");
			chooseCityInt.putExtra("title", "选择城市");
			startActivityForResult(chooseCityInt, 1098);
			break;
		case R.id.takeCarAddr: // 出发地址
			if (city == null) {
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
						"请先选择城市");
				return;
			}

			in = new Intent(getContext(), ActivitySiteSelection.class);
			if (bundle != null) {
				bundle.putString("cityNameChinese", city.getName());
				bundle.putString("siteSelection", "出发地点");
			}
			in.putExtras(bundle);
			startActivityForResult(in, 10014);
			break;
		case R.id.returnCarAddr: // 到达地址
			if (city == null) {
				Utils.showTipDialog(getContext(), getString(R.string.errtips),
						"请先选择城市");
				return;
			}

			in = new Intent(getContext(), ActivitySiteSelection.class);
			if (bundle != null) {
				bundle.putString("cityNameChinese", city.getName());
				bundle.putString("siteSelection", "到达地点");
			}
			in.putExtras(bundle);
			startActivityForResult(in, 10015);
			break;
		case R.id.goback: // 切换选择的门店按钮
			// A swap is allowed only when both ends are valid and differ, since it relies on each
			// end holding a store or an address.
			if (checkBaiDuMap()) {
				goOrBack = !goOrBack;

				// The labels are exchanged by their displayed text, independently of the data
				// fields swapped below.
				takeAdd = takeCarAddr.getText().toString();
				returnAdd = returnCarAddr.getText().toString();

				takeCarAddr.setText(returnAdd);
				returnCarAddr.setText(takeAdd);

				// 作为切换之用
				getOrMall = getMall;
				backOrMall = backMall;
				goAddressOr_Result = goAddress_Result;
				getAddressOr_Result = getAddress_Result;

				if (getOrMall == null)
					Utils.println("getOrMall=null");
				if (backOrMall == null)
					Utils.println("backOrMall=null");
				if (goAddressOr_Result == null)
					Utils.println("goAddress_Result=null");
				if (getAddressOr_Result == null)
					Utils.println("getAddress_Result=null");

				// For example, with start = store A and end = address B, the mapping below gives
				// start = address B (goAddress_Result) and end = store A (backMall). The other
				// pair fields are nulled, so each end again holds only one kind of value.
				if (goOrBack == true) {// 对应的控件切换
					Utils.println("转换按钮为真");

					if (getMall != null && backMall != null) {
						// 取车门店/还车门店
						getMall = backOrMall;
						backMall = getOrMall;
						goAddress_Result = null;
						getAddress_Result = null;
					} else if (getMall != null && getAddress_Result != null) {
						// 取车门店/手输入还车地点
						backMall = getOrMall;
						goAddress_Result = getAddressOr_Result;
						getMall = null;
						getAddress_Result = null;
					} else if (goAddress_Result != null && backMall != null) {
						// 手输入取车地点/还车门店
						getAddress_Result = goAddressOr_Result;
						getMall = backOrMall;
						goAddress_Result = null;
						backMall = null;
					} else if (goAddress_Result != null && getAddress_Result != null) {
						// 手输入取车地点/手输入还车地点
						getAddress_Result = goAddressOr_Result;
						goAddress_Result = getAddressOr_Result;
						getMall = null;
						backMall = null;
					}
				} else {
					Utils.println("转换按钮为假");

					if (getMall != null && backMall != null) {
						// 取车门店/还车门店
						getMall = backOrMall;
						backMall = getOrMall;
						goAddress_Result = null;
						getAddress_Result = null;
					} else if (getMall != null && getAddress_Result != null) {
						// 取车门店/手输入还车地点
						backMall = getOrMall;
						goAddress_Result = getAddressOr_Result;
						getMall = null;
						getAddress_Result = null;
					} else if (goAddress_Result != null && backMall != null) {
						// 手输入取车地点/还车门店
						getAddress_Result = goAddressOr_Result;
						getMall = backOrMall;
						goAddress_Result = null;
						backMall = null;
					} else if (goAddress_Result != null && getAddress_Result != null) {
						// 手输入取车地点/手输入还车地点
						getAddress_Result = goAddressOr_Result;
						goAddress_Result = getAddressOr_Result;
						getMall = null;
						backMall = null;
					}
				}

				if (getMall == null)
					Utils.println("getMall=null");
				if (backMall == null)
					Utils.println("backMall=null");
				if (goAddress_Result == null)
					Utils.println("goAddress_Result=null");
				if (getAddress_Result == null)
					Utils.println("getAddress_Result=null");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查导航所需的城市、出发地址和到达地址是否有效
	 */
	private boolean checkBaiDuMap() {
		// The checks run in order and the first failure shows its tip. Ends are compared by label
		// text, so a store and an address with the same name count as the same place.
		boolean check = false;
		Utils.println("点击切换按钮------" + goOrBack);
		if (city == null) {
			Utils.showTipDialog(getContext(), getString(R.string.errtips),
					"请先选择城市");
		} else if (getMall == null && goAddress_Result == null) {
			Utils.showTipDialog(getContext(), getString(R.string.errtips),
					"请先输入出发地址！");
		} else if (backMall == null && getAddress_Result == null) {
			Utils.showTipDialog(getContext(), getString(R.string.errtips),
					"请先输入到达地址！");
		} else if (takeCarAddr.getText().toString()
				.equals(returnCarAddr.getText().toString())) {
			Utils.showTipDialog(getContext(), getString(R.string.errtips), "出发地址与到达地址不能相同！");
		} else {
			check = true;
		}
		return check;
	}

	@Override
	public void onLocationStop() {
		//停止定位
		isLocation = false;
		// Stops updates and takes the last fix from the application object.
		ZuCheApp.getInstance().closeLocation();
		mLocation = ZuCheApp.getInstance().getLocationInfo();

		LocationClientOption option = new LocationClientOption();
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		
		String cityName=mLocation.getCity() + "===========";
		Utils.println(cityName);
		
		//当获取到经纬度时,保存到全局变量,供其他类使用
		Utils.getLbs().setLatitude(String.valueOf(mLocation.getLatitude()));
		Utils.getLbs().setLongitude(String.valueOf(mLocation.getLongitude()));
	}

	@Override
	public void onLocationStart() {
	}

	/**
	 * 百度地图的导航
	 */
	private void baiDuMap(Double goLat, Double goLong, Double backLat,
			Double backLong, boolean goback) {
		try {
			// GeoPoint takes integer microdegrees. For example, a latitude of 39.915 becomes
			// 39915000; the cast drops any digits past the sixth decimal.
			GeoPoint pt2 = new GeoPoint((int) (goLat * 1e6), (int) (goLong * 1e6));
			GeoPoint pt1 = new GeoPoint((int) (backLat * 1e6), (int) (backLong * 1e6));
			
			// 构建 导航参数
			NaviPara para = new NaviPara();
			// pt2 is built from the start coordinates and pt1 from the end coordinates.
			para.startPoint = pt2;
			para.startName = "从这里开始";
			para.endPoint = pt1;
			para.endName = "到这里结束";

			try {
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								BaiduMapNavigation.GetLatestBaiduMapApp(Gps.this);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		} catch (Exception e) {
			try {
				// 导航出错时直接启动百度地图APP
				Intent mIntent = new Intent();
				ComponentName comp = new ComponentName("com.baidu.BaiduMap",
						"com.baidu.baidumaps.WelcomeScreen");
				mIntent.setComponent(comp);
				mIntent.setAction("android.intent.action.MAIN");
				startActivity(mIntent);
			} catch (Exception ev) {
				e.printStackTrace();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								BaiduMapNavigation.GetLatestBaiduMapApp(Gps.this);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}
	}

	/**
	 * 获取城市的门店区域数据
	 * 
	 * @param cityCode
	 *            城市编码
	 */
	private void getDistrictData(String cityCode) {
		// The city code is wrapped in a request object, serialised to XML and posted
		// asynchronously; GetDistrictData receives the progress and result callbacks.
		GetCityDistrict district = new GetCityDistrict();
		district.setCityCode(cityCode);
		NetworkManager.getInstance(this).asyncPostRequest(
				"http://sdk.rental.example/CARSDK/services/service1", XMLParser.getRequestXMLData(district),
				new GetDistrictData());
	}

	/**
	 * Callback for the district request. It fills cityDistrictEntity and reports the outcome only
	 * by posting to mHandler.
	 */
	private class GetDistrictData implements XMLInterpret {

		@Override
		public void interpret(String value) {
			// A reply arrived, so the dismiss step will not show the timeout toast.
			isOutTime = false;

			try {
				// The JSON payload sits inside the GetCityDistrictResult element of the XML reply;
				// its stateValues object carries the code and description.
				String jsonString = XMLParser.getResponseJSON(value,
						"GetCityDistrictResult");
				LogUtil.i(TAG, "json : " + jsonString);
				// 记录是否有返回
				boolean isResult = false;
				ResponseResult ms = null;
				if (jsonString != null && !"".equals(jsonString)) {
					JSONObject data = new JSONObject(jsonString);
					// 转化为ResponseResult
					String stateValues = data.getJSONObject(
							"stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					ms = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + ms.getCode());
					if (ms != null) {
						// Only the code "ACK" counts as success.
						if ("ACK".equals(ms.getCode())) {
							LogUtil.i(TAG, "isResult = true");
							isResult = true;

							// 判断门店信息是否为空
							if (!TextUtils.isEmpty(data
									.getString("cityDistrictList"))
									&& !data.getString("cityDistrictList")
											.equals("null")) {
								JSONArray array = data
										.getJSONArray("cityDistrictList");
								ArrayList<District> districtList = new ArrayList<District>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.optJSONObject(i);
									Gson gson1 = new Gson();
									District district = gson1.fromJson(
											obj.toString(), District.class);
									districtList.add(district);
								}

								// Written here and read by the handler when it builds the
								// store-list intent.
								cityDistrictEntity = new GetCityDistrictEntity();
								cityDistrictEntity.setList(districtList);
							} else {
								cityDistrictEntity = new GetCityDistrictEntity();
								cityDistrictEntity.setList(new ArrayList<District>());
							}
						}
					}
				}
				// ACK alone counts as success, so an ACK with no list opens the store screen
				// with an empty list.
				if (isResult) {
					mHandler.sendEmptyMessage(LOAD_DISTRICT_DONE);
				} else {
					// 门店数据错误
					if (ms != null) {
						Message msg = new Message();
						msg.obj = ms.getDescription() != null
								? ms.getDescription() : "加载失败！";
						msg.what = LOAD_DISTRICT_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// A parse error or missing key lands here and becomes the generic failure toast.
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "加载失败！";
				msg.what = LOAD_DISTRICT_FAILED;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void launchProgress() {
			// Marked before the dialog shows; only interpret clears it.
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			// The dismiss message also decides whether the timeout toast appears, based on
			// isOutTime.
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

	/**
	 * These activity-level XMLInterpret methods do nothing; the district request uses the
	 * GetDistrictData instance instead.
	 */
	@Override
	public void interpret(String value) {
	}

	@Override
	public void launchProgress() {
	}

	@Override
	public void cancelProgress() {
	}

	/**
	 * 接收activity回传的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10014 = start address, 10015 = end address, 10006 = store for the end chosen by
		// mallSelect, 1098 = city.
		switch (requestCode) {
		case 10014:
			if (resultCode == Activity.RESULT_OK) {
				// A new start address replaces any start store and resets the swap flag.
				goAddress_Result = (getAddressResult) data.getExtras()
						.getSerializable("getAddressResult");
				takeCarAddr.setText(goAddress_Result.getName());
				Utils.println(goAddress_Result.getAddress());
				Utils.println("goAddress_Result");
				// 赋值门店为空
				getMall = null;
				goOrBack = false;
			}
			break;
		case 10006:
			if (resultCode == Activity.RESULT_OK) {
				// A null store extra leaves the label and the address field unchanged, but still
				// overwrites the store field with null.
				if (mallSelect == 0) {
					getMall = (Store) data.getExtras().getSerializable(
							"getMyReserveMallEntity");
					if (getMall != null) {
						takeCarAddr.setText(getMall.getName());
						// 赋值手动地址为空
						goAddress_Result = null;
					}
				}
				if (mallSelect == 1) {
					backMall = (Store) data.getExtras().getSerializable(
							"getMyReserveMallEntity");
					if (backMall != null) {
						returnCarAddr.setText(backMall.getName());
						// 赋值手动地址为空
						getAddress_Result = null;
					}
				}

				goOrBack = false;
			}
			break;
		case 10015:
			// A new end address replaces any end store and resets the swap flag.
			if (resultCode == Activity.RESULT_OK) {
				getAddress_Result = (getAddressResult) data.getExtras()
						.getSerializable("getAddressResult");
				Utils.println(getAddress_Result.getAddress());
				returnCarAddr.setText(getAddress_Result.getName());
				// 赋值门店为空
				Utils.println("---------getAddress_Result");
				backMall = null;
				goOrBack = false;
			}
			break;
		case 1098:
			if(resultCode == Activity.RESULT_OK){
				// A null city extra leaves the label unchanged but sets city to null, so the store
				// and address buttons then show the select-city tip.
				city=(City) data.getExtras().getSerializable("city");
				
				if (city != null) {
					givecitytext.setText(city.getName());
					Utils.textBlack(givecitytext);
				}
			}
			break;
		default:
			break;
		}
	}
}
