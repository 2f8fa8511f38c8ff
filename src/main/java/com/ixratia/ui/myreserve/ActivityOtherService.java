/*
 * Drives the step of a reservation flow where the user picks add-on services (up to six fixed
 * rows) and promotions (up to two rows), then asks the server for a price and passes everything to
 * a confirmation screen. initContent reads the order context from the inherited bundle, fills one
 * row per list entry, preselects entries the server marks with "1", and attaches toggle listeners
 * only to rows that were not preselected. Each row keeps a click counter whose parity is its
 * selected state, plus name and id fields that are null while it is unselected. The next button
 * calls getSingleMode, which builds the request from those fields, and QuerySingleModePrice
 * reports through mHandler, whose QUERY_DONE case calls GetConfirm to start the confirmation
 * activity.
 */
package com.ixratia.ui.myreserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.AdditionalService;
import com.ixratia.bean.Car;
import com.ixratia.bean.City;
import com.ixratia.bean.GetAddServiceEntity;
import com.ixratia.bean.GetOtherFreeEntity;
import com.ixratia.bean.PreferentialActivity;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.SingleModePrice;
import com.ixratia.bean.Store;
import com.ixratia.bean.getSingleModePrice;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityOtherService extends BaseUI {

	/**
	 * Message.what codes handled by mHandler; QuerySingleModePrice posts QUERY_DONE on an accepted
	 * price and QUERY_FAILED with a text in msg.obj otherwise.
	 */
	private static final int COMMIT_FAILED = 0;
	private static final int COMMIT_SUCCESS = 1;
	private static final int QUERY_START = 2;
	private static final int QUERY_END = 3;
	private static final int QUERY_DONE = 4;
	private static final int QUERY_FAILED = 5;
	private static final String TAG = "ActivityOtherService";

	private ImageButton getcarButton, getcarButton01, getcarButton02,
			mianpeiButton, gpsButton, childButton, moneyButton01,
			moneyButton02, nextButton;

	/**
	 * Click counters for the extra service rows bound to list positions 3, 4 and 5; an odd value
	 * means selected. A preselected row starts at 1 and gets no listener, so it stays selected.
	 */
	private int getcar, getcar01, getcar02;

	/**
	 * Counters for service positions 0, 1 and 2 and for promotions 0 and 1, using the same parity
	 * rule: from 0 a first click gives 1 (selected, name and id filled) and a second gives 2 (both
	 * cleared to null).
	 */
	protected int miani, gpsInt, childInt, moneyInt, freeInt, i;

	private TextView getcarview, getcarview01, getcarview02, mianpeiview,
			gpsview, childview, getcartext, getcartext01, getcartext02,
			mianpeitext, gpstext, childtext, moneyview, money01view,
			moneycontext01, moneycontext02, addservice_name, free_name;

	private LinearLayout other_layout01, other_layout02, other_layout03,
			other_layout04, other_layout05, other_layout06, other_layout07,
			other_layout08;

	private ImageButton titlebackpage;

	/**
	 * Set only when exactly one promotion exists and it is preselected; GetConfirm then adds this
	 * promotion name to the service-name list "list".
	 */
	private String service_01;

	/**
	 * 添加增值服务选中的id
	 */
	private String mianpeiId, gpsId, childId, getCarId, getCar01Id;
	private String getCar02Id = null;

	/**
	 * 优惠活动选中的id
	 */
	private String money01id, money02id;

	/**
	 * 优惠活动的编码
	 */
	private String freeService = null, freeService01 = null;

	/**
	 * 选中的增值服务
	 */
	private ArrayList<AdditionalService> mServices;

	/**
	 * 添加增值服务选中的数据
	 */
	private String mianpeiString = null, gpsString = null,
			childString = null, freeString = null, moneyString = null;

	/**
	 * Names of the selected extra services at positions 3 to 5; genJson and GetConfirm treat a
	 * non-null value as the selection flag for that position.
	 */
	private String getcarString = null, getcarString01 = null,
			getcarString02 = null;

	/**
	 * Add-on service list from the incoming bundle; its position decides the row, so entry 0
	 * always lands in the mianpei row and entry 5 in row 08.
	 */
	private GetAddServiceEntity getAddServiceEntity;
	private City getCity, backCity;
	private Car selectCarDetails = null;// 车辆详细信息
	/**
	 * 提车网点、还车网点
	 */
	private Store getMyReserveStoreEntity, backMyReserveStoreEntity;

	private GetOtherFreeEntity getOtherFreeEntity;// 其它免费项目

	/**
	 * Price reply parsed in QuerySingleModePrice.interpret on an "ACK" code; GetConfirm forwards
	 * it under the key "getCalcCarOrderPrice".
	 */
	private SingleModePrice mSingleMode;

	private String getTime, backTime;

	/**
	 * Set true by launchProgress and cleared at the top of interpret; if it is still true when the
	 * dialog is dismissed, no reply arrived and a failure toast is shown.
	 */
	private boolean isOutTime;

	/**
	 * Both id lists are rebuilt from the current id fields on each GetConfirm call, so earlier
	 * selections do not pile up.
	 */
	private ArrayList<String> serviceIdList = new ArrayList<String>();

	private ArrayList<String> freeIdList = new ArrayList<String>();

	private LoadingDialog mLoadingDialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * network callbacks reach the UI only through messages posted here.
	 */
	private Handler mHandler = new Handler() {
		// Dispatches result and progress messages; QUERY_DONE is the only path to the confirmation
		// screen.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_FAILED:
				// Both failure cases call toString on msg.obj, so each sender of these codes must
				// set obj to a non-null text.
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case QUERY_END:
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case QUERY_DONE:
				// Reached only after interpret parsed an "ACK" reply into mSingleMode, which
				// GetConfirm forwards.
				GetConfirm();
				break;
			case QUERY_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case Constants.DIALOG_SHOW:
				// 显示加载进度条
				mLoadingDialog.show();
				break;
			// Dismisses only when the dialog is showing, so a dismiss with no matching show does
			// nothing to the dialog.
			case Constants.DIALOG_DISMISS:
				// 关闭加载进度条
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// isOutTime still true here means interpret was not reached for this request, so
				// the request counts as failed.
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

	/**
	 * initVariable must run before initContent because initContent sets text, listeners and
	 * visibility on every view it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_myreserve_otherservice_layout);
		initVariable();
		init();
		initContent();

	}

	/**
	 * Passed to Utils.formatFont so that the view ids can be looked up on this activity.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Looks up every row, label, price and toggle button, and applies Utils.formatFont to the
	 * labels; the four menu fields assigned first are inherited.
	 */
	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		nextButton = (ImageButton) findViewById(R.id.nextbutton);
		free_name = (TextView) findViewById(R.id.free_name);
		Utils.formatFont(free_name);
		addservice_name = (TextView) findViewById(R.id.addservice_name);
		Utils.formatFont(addservice_name);

		other_layout01 = (LinearLayout) findViewById(R.id.other_layout01);
		other_layout02 = (LinearLayout) findViewById(R.id.other_layout02);
		other_layout03 = (LinearLayout) findViewById(R.id.other_layout03);
		other_layout04 = (LinearLayout) findViewById(R.id.other_layout04);
		other_layout05 = (LinearLayout) findViewById(R.id.other_layout05);
		other_layout06 = (LinearLayout) findViewById(R.id.other_layout06);
		other_layout07 = (LinearLayout) findViewById(R.id.other_layout07);
		other_layout08 = (LinearLayout) findViewById(R.id.other_layout08);

		mianpeiview = (TextView) findViewById(R.id.mianpeiview);// 免赔险
		gpsview = (TextView) findViewById(R.id.gpsview);// GPS导航
		childview = (TextView) findViewById(R.id.childview);// 儿童座位
		mianpeitext = (TextView) findViewById(R.id.mianpeitext);// 免赔险价格
		gpstext = (TextView) findViewById(R.id.gpstext);// GPS价格
		childtext = (TextView) findViewById(R.id.childtext);// 儿童座位价格
		moneyview = (TextView) findViewById(R.id.moneyview);// 优惠活动名称1
		money01view = (TextView) findViewById(R.id.money1view);// 优惠活动名称2
		moneycontext01 = (TextView) findViewById(R.id.moneycontext01);// 优惠活动说明
		moneycontext02 = (TextView) findViewById(R.id.moneycontext02);// 优惠活动说明
		getcarview = (TextView) findViewById(R.id.getcarview);// 附加服务1
		getcarview01 = (TextView) findViewById(R.id.getcarview01);// 附加服务2
		getcarview02 = (TextView) findViewById(R.id.getcarview02);// 附加服务3
		getcartext = (TextView) findViewById(R.id.getcartext);// 附加服务1价钱
		getcartext01 = (TextView) findViewById(R.id.getcartext01);// 附加服务2价钱
		getcartext02 = (TextView) findViewById(R.id.getcartext02);// 附加服务3价钱
		Utils.formatFont(getActivity(), R.id.getcartext, R.id.getcarview, R.id.mianpeiview,
				R.id.gpsview, R.id.childview, R.id.mianpeitext, R.id.gpstext,
				R.id.childtext, R.id.moneyview, R.id.moneyview,
				R.id.money1view);
		mianpeiButton = (ImageButton) findViewById(R.id.mianpeibutton);// 免赔险
		gpsButton = (ImageButton) findViewById(R.id.gpsbutton);// GPS导航
		childButton = (ImageButton) findViewById(R.id.childbutton);// 儿童座位
		moneyButton01 = (ImageButton) findViewById(R.id.money1button);// 优惠活动
		moneyButton02 = (ImageButton) findViewById(R.id.money02button);// 优惠活动2
		getcarButton = (ImageButton) findViewById(R.id.getcarbutton);// 附加服务1
		getcarButton01 = (ImageButton) findViewById(R.id.getcarbutton01);// 附加服务2
		getcarButton02 = (ImageButton) findViewById(R.id.getcarbutton02);// 附加服务3

		titlebackpage = (ImageButton) findViewById(R.id.titlebackpage);

		// Created here so that it exists before launchProgress can post DIALOG_SHOW.
		mLoadingDialog = new LoadingDialog(this);
	}

	/**
	 * Reads the order context from the inherited bundle, defines one toggle listener per row, then
	 * lays out the promotion rows and the service rows by list size and wires the next and back
	 * buttons.
	 */
	@SuppressWarnings("unchecked")
	protected void initContent() {

		// Store objects are read under keys containing "Mall"; GetConfirm writes them back under
		// the same keys.
		getMyReserveStoreEntity = (Store) bundle
				.getSerializable("getMyReserveMallEntity");
		backMyReserveStoreEntity = (Store) bundle
				.getSerializable("backMyReserveMallEntity");
		getAddServiceEntity = (GetAddServiceEntity) bundle
				.getSerializable("getAddServiceEntity");
		getCity = (City) bundle.getSerializable("getCity");
		backCity = (City) bundle.getSerializable("backCity");
		selectCarDetails = (Car) bundle.getSerializable("selectCarDetails");
		getTime = bundle.getString("getTime");
		backTime = bundle.getString("backTime");
		getOtherFreeEntity = (GetOtherFreeEntity) bundle
				.getSerializable("getOtherFreeEntity");

		// Toggles service position 0 (mianpei row): the counter is advanced first, then an even
		// value clears name and id and an odd value copies them from list entry 0, skipping any
		// field that is null.
		View.OnClickListener other_layout01_listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						miani++;
						if (miani % 2 == 0) {
							mianpeiButton
									.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
							mianpeiString = null;
							mianpeiId = null;
						}
						if (miani % 2 == 1) {
							mianpeiButton
									.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
							if (getAddServiceEntity != null
									&& getAddServiceEntity.getLs() != null
									|| getAddServiceEntity.getLs().get(0) != null) {
								if (getAddServiceEntity.getLs().get(0)
										.getServiceName() != null) {
									mianpeiString = getAddServiceEntity
											.getLs().get(0)
											.getServiceName();
								}
								if (getAddServiceEntity.getLs().get(0)
										.getServiceId() != null) {
									mianpeiId = getAddServiceEntity
											.getLs().get(0).getServiceId();
								}
							}
						}

					}
				};

		// Toggles service position 1 (GPS row) the same way, reading list entry 1.
		View.OnClickListener other_layout02_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gpsInt = gpsInt + 1;
				if (gpsInt % 2 == 0) {
					gpsButton
							.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					gpsString = null;
					gpsId = null;
				}
				if (gpsInt % 2 == 1) {
					gpsButton
							.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
					if (getAddServiceEntity != null
							&& getAddServiceEntity.getLs() != null) {
						if (getAddServiceEntity.getLs().get(1) != null) {
							if (getAddServiceEntity.getLs().get(1)
									.getServiceName() != null) {
								gpsString = getAddServiceEntity.getLs()
										.get(1).getServiceName();
							}
							if (getAddServiceEntity.getLs().get(1)
									.getServiceId() != null) {
								gpsId = getAddServiceEntity.getLs().get(1)
										.getServiceId();
							}
						}
					}
				}
			}
		};

		// Toggles service position 2 (child seat row) the same way, reading list entry 2.
		View.OnClickListener other_layout03_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				childInt = childInt + 1;
				if (childInt % 2 == 0) {
					childButton
							.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					childString = null;
					childId = null;
				}
				if (childInt % 2 == 1) {
					childButton
							.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
					if (getAddServiceEntity != null
							&& getAddServiceEntity.getLs() != null) {
						if (getAddServiceEntity.getLs().get(2) != null
								&& getAddServiceEntity.getLs().size() > 2) {
							if (getAddServiceEntity.getLs().get(2)
									.getServiceName() != null) {
								childString = getAddServiceEntity.getLs()
										.get(2).getServiceName();
							}
							if (getAddServiceEntity.getLs().get(2)
									.getServiceId() != null) {
								childId = getAddServiceEntity.getLs().get(2)
										.getServiceId();
							}
						}
					}
				}

			}
		};

		// Toggles promotion 0; besides the name and money01id it sets freeService, the code that
		// getSingleMode sends as the promotion code. All three are cleared together when the
		// counter turns even.
		View.OnClickListener other_layout04_listener = new View.OnClickListener() {// 优惠活动

					@Override
					public void onClick(View v) {

						moneyInt = moneyInt + 1;
						if (moneyInt % 2 == 0) {
							moneyButton01
									.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
							moneyString = null;
							money01id = null;
							freeService = null;
						}
						if (moneyInt % 2 == 1) {
							moneyButton01
									.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
							if (getOtherFreeEntity != null
									&& getOtherFreeEntity.getLs() != null) {
								if (getOtherFreeEntity.getLs().get(0) != null) {

									if (getOtherFreeEntity.getLs().get(0)
											.getName() != null) {
										moneyString = getOtherFreeEntity
												.getLs().get(0).getName();
									}
									if (getOtherFreeEntity.getLs().get(0)
											.getCode() != null) {
										money01id = getOtherFreeEntity.getLs()
												.get(0).getCode();
									}
									freeService = getOtherFreeEntity.getLs()
											.get(0).getCode();

								}
							}
						}
					}
				};

		// Toggles promotion 1 the same way, filling freeString, money02id and freeService01 from
		// list entry 1.
		View.OnClickListener other_layout05_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				freeInt = freeInt + 1;
				if (freeInt % 2 == 0) {
					moneyButton02
							.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					freeString = null;
					money02id = null;
					freeService01 = null;
				}
				if (freeInt % 2 == 1) {
					moneyButton02
							.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
					if (getOtherFreeEntity != null
							&& getOtherFreeEntity.getLs() != null) {
						if (getOtherFreeEntity.getLs().get(1) != null) {

							if (getOtherFreeEntity.getLs().get(1)
									.getName() != null) {
								freeString = getOtherFreeEntity.getLs().get(1)
										.getName();
							}
							if (getOtherFreeEntity.getLs().get(1).getCode() != null) {
								money02id = getOtherFreeEntity.getLs().get(1)
										.getCode();
							}
							freeService01 = getOtherFreeEntity.getLs().get(1)
									.getCode();
						}
					}
				}

			}
		};

		// Toggles extra service position 3 (row 06), reading list entry 3.
		View.OnClickListener other_layout06_listener = new View.OnClickListener() {// 附加服务1

					@Override
					public void onClick(View v) {

						getcar = getcar + 1;
						if (getcar % 2 == 0) {
							getcarButton
									.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
							getcarString = null;
							getCarId = null;
						}
						if (getcar % 2 == 1) {
							getcarButton
									.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
							if (getAddServiceEntity != null
									&& getAddServiceEntity.getLs() != null) {
								if (getAddServiceEntity.getLs().get(3) != null) {
									if (getAddServiceEntity.getLs().get(3)
											.getServiceName() != null) {
										getcarString = getAddServiceEntity
												.getLs().get(3)
												.getServiceName();
									}
									if (getAddServiceEntity.getLs().get(3)
											.getServiceId() != null) {
										getCarId = getAddServiceEntity.getLs()
												.get(3).getServiceId();
									}
								}
							}
						}
					}
				};

		// Toggles extra service position 4 (row 07); any exception here is only printed, and by
		// then the counter has already advanced and the button image may already have changed.
		View.OnClickListener other_layout07_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					getcar01 = getcar01 + 1;
					if (getcar01 % 2 == 0) {
						getcarButton01
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
						getcarString01 = null;
						getCar01Id = null;
					}
					if (getcar01 % 2 == 1) {
						getcarButton01
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						if (getAddServiceEntity != null
								&& getAddServiceEntity.getLs() != null) {
							if (getAddServiceEntity.getLs().get(4) != null) {
								if (getAddServiceEntity.getLs().get(4)
										.getServiceName() != null) {
									getcarString01 = getAddServiceEntity
											.getLs().get(4).getServiceName();
								}
								if (getAddServiceEntity.getLs().get(4)
										.getServiceId() != null) {
									getCar01Id = getAddServiceEntity.getLs()
											.get(4).getServiceId();
								}
							}
						}
					}
				} catch (Exception e) {
					System.out.println("other_layout07_listener"
							+ e.toString());
				}

			}
		};

		// Toggles extra service position 5 (row 08), reading list entry 5.
		View.OnClickListener other_layout08_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getcar02 = getcar02 + 1;
				if (getcar02 % 2 == 0) {
					getcarButton02
							.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					getcarString02 = null;
					getCar02Id = null;
				}
				if (getcar02 % 2 == 1) {
					getcarButton02
							.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
					if (getAddServiceEntity != null
							&& getAddServiceEntity.getLs() != null) {
						if (getAddServiceEntity.getLs().get(5) != null) {
							if (getAddServiceEntity.getLs().get(5)
									.getServiceName() != null) {
								getcarString02 = getAddServiceEntity.getLs()
										.get(5).getServiceName();
							}
							if (getAddServiceEntity.getLs().get(5)
									.getServiceId() != null) {
								getCar02Id = getAddServiceEntity.getLs().get(5)
										.getServiceId();
							}
						}
					}
				}
			}
		};

		// Lays out promotions by count: 0 hides both rows, 1 shows row 04 only, 2 shows both; any
		// larger count hits default and leaves the rows as they are. An entry whose Selectlimit is
		// "1" starts selected and gets no listener, so the user cannot clear it.
		if (getOtherFreeEntity != null && getOtherFreeEntity.getLs() != null) {

			switch (getOtherFreeEntity.getLs().size()) {
			case 0:
				free_name.setBackgroundResource(R.drawable.szzc_v1_otherservice_up_bg001);
				other_layout04.setVisibility(View.GONE);
				other_layout05.setVisibility(View.GONE);
				break;
			case 1:// 只有一个优惠活动
				// With a null Selectlimit this row is shown with neither a name nor a listener.
				if (getOtherFreeEntity.getLs().get(0).getSelectlimit() != null ) {
					if (getOtherFreeEntity.getLs().get(0).getSelectlimit()
							.equals("1")) {// 选中状态
						moneyButton01
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						moneyInt++;
						if (getOtherFreeEntity.getLs().get(0).getName() != null) {
							moneyString = getOtherFreeEntity.getLs().get(0)
									.getName();
							// Only this branch sets service_01, so the name reaches the
							// confirmation screen in the service-name list as well as in
							// moneyString.
							service_01 = getOtherFreeEntity.getLs().get(0)
									.getName();

						}
						if (getOtherFreeEntity.getLs().get(0).getDescription() != null) {
							moneycontext01.setText(getOtherFreeEntity.getLs()
									.get(0).getDescription());
						}
						if (getOtherFreeEntity.getLs().get(0).getCode() != null) {
							money01id = getOtherFreeEntity.getLs().get(0)
									.getCode();
						}
						freeService = getOtherFreeEntity.getLs().get(0)
								.getCode();
					} else {
						other_layout04.setOnClickListener(other_layout04_listener);
					}
					// The name is displayed whether or not the promotion was preselected.
					moneyview.setText(getOtherFreeEntity.getLs().get(0)
							.getName());
				}
				other_layout04
						.setBackgroundResource(R.drawable.szzc_v1_otherservice_down_bg001);
				other_layout04.setVisibility(View.VISIBLE);
				other_layout05.setVisibility(View.GONE);
				break;
			// Each of the two promotions is decided on its own: preselected entries fill their
			// fields now, others get their row listener, and a null Selectlimit also gets the
			// listener.
			case 2:// 两个优惠活动，可能都不选中、只选中一个或者都默认选中
				if (getOtherFreeEntity.getLs().get(0).getSelectlimit() != null) {
					if (getOtherFreeEntity.getLs().get(0).getSelectlimit()
							.equals("1")) {// 选中状态
						moneyButton01
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						moneyInt++;
						if (getOtherFreeEntity.getLs().get(0).getName() != null) {
							moneyString = getOtherFreeEntity.getLs().get(0)
									.getName();
						}
						if (getOtherFreeEntity.getLs().get(0).getDescription() != null) {
							moneycontext01.setText(getOtherFreeEntity.getLs()
									.get(0).getDescription());
						}
						if (getOtherFreeEntity.getLs().get(0).getCode() != null) {
							money01id = getOtherFreeEntity.getLs().get(0)
									.getCode();
						}
						freeService = getOtherFreeEntity.getLs().get(0)
								.getCode();

					} else {
						other_layout04
								.setOnClickListener(other_layout04_listener);
					}
				} else {
					other_layout04.setOnClickListener(other_layout04_listener);
				}
				if (getOtherFreeEntity.getLs().get(1).getSelectlimit() != null) {
					if (getOtherFreeEntity.getLs().get(1).getSelectlimit()
							.equals("1")) {// 选中状态
						moneyButton02
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						freeInt++;
						if (getOtherFreeEntity.getLs().get(1).getName() != null) {
							freeString = getOtherFreeEntity.getLs().get(1)
									.getName();
						}
						if (getOtherFreeEntity.getLs().get(1).getDescription() != null) {
							moneycontext02.setText(getOtherFreeEntity.getLs()
									.get(1).getDescription());
						}
						if (getOtherFreeEntity.getLs().get(1).getCode() != null) {
							money02id = getOtherFreeEntity.getLs().get(1)
									.getCode();
						}
						freeService01 = getOtherFreeEntity.getLs().get(1)
								.getCode();
					} else {
						other_layout05
								.setOnClickListener(other_layout05_listener);
					}
				} else {
					other_layout05.setOnClickListener(other_layout05_listener);
				}
				// Both names are displayed after the selection state is set, so neither row is
				// left blank.
				moneyview.setText(getOtherFreeEntity.getLs().get(0).getName());// 将名称显示在TextView上

				money01view.setText(getOtherFreeEntity.getLs().get(1).getName());// 将名称显示在TextView上

				other_layout04
						.setBackgroundResource(R.drawable.szzc_v1_otherservice_down_bg002);
				other_layout05
						.setBackgroundResource(R.drawable.szzc_v1_otherservice_down_bg001);

				break;
			default:
				break;
			}
		}

		// The switch below falls through on purpose from the list size down to case 1, filling
		// rows from the highest position down to 0; for size 3 it fills rows 03, 02 and 01. The
		// row for the last position gets background list005 and the others get list006. Sizes
		// above 6 fill nothing.
		if (getAddServiceEntity != null) {
			Utils.println("getAddServiceEntity.getLs().size()===="
					+ getAddServiceEntity.getLs().size());
			// Any exception while filling rows is only printed, so rows filled before the failure
			// stay visible and keep their selection state.
			try {
				// 各个case依次向下执行，显示对应数量的增值服务
				switch (getAddServiceEntity.getLs().size()) {
				case 0:

					break;
				case 6:
					getcarview02.setText(getAddServiceEntity.getLs().get(5)
							.getServiceName());// 将名称显示在TextView上
					// Price text is Utils.formatString2int of the price with the unit appended.
					getcartext02.setText(Utils.formatString2int(getAddServiceEntity.getLs().get(
							5).getPrice())
							+ getAddServiceEntity.getLs().get(5).getUnit());
					// ChooseType "1" preselects the service by setting the counter to 1 and
					// filling name and id; only non-preselected rows get listeners.
					if (getAddServiceEntity.getLs().get(5).getChooseType() != null
							&& getAddServiceEntity.getLs().get(5).getChooseType()
									.equals("1")) {
						getcarButton02
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						getcar02++;
						if (getAddServiceEntity.getLs().get(5)
								.getServiceName() != null) {
							getcarString02 = getAddServiceEntity.getLs()
									.get(5).getServiceName();
						}
						if (getAddServiceEntity.getLs().get(5)
								.getServiceId() != null) {
							getCar02Id = getAddServiceEntity.getLs().get(5)
									.getServiceId();
						}
					} else {
						// The listener goes on both the button and its row, because the clickable
						// ImageButton takes clicks made on it instead of passing them to the row.
						getcarButton02
								.setOnClickListener(other_layout08_listener);
						other_layout08
								.setOnClickListener(other_layout08_listener);
					}
					other_layout08
							.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					other_layout08.setVisibility(View.VISIBLE);

				// Reached by falling through from case 6 as well as directly for a five-entry
				// list.
				case 5:
					getcarview01.setText(getAddServiceEntity.getLs().get(4)
							.getServiceName());// 将名称显示在TextView上
					getcartext01.setText(Utils.formatString2int(getAddServiceEntity.getLs().get(
							4).getPrice())
							+ getAddServiceEntity.getLs().get(4).getUnit());
					if (getAddServiceEntity.getLs().get(4).getChooseType() != null
							&& getAddServiceEntity.getLs().get(4).getChooseType()
									.equals("1")) {
						getcarButton01
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						getcar01++;
						if (getAddServiceEntity.getLs().get(4)
								.getServiceName() != null) {
							getcarString01 = getAddServiceEntity.getLs()
									.get(4).getServiceName();
						}
						if (getAddServiceEntity.getLs().get(4)
								.getServiceId() != null) {
							getCar01Id = getAddServiceEntity.getLs().get(4)
									.getServiceId();
						}
					} else {
						getcarButton01
								.setOnClickListener(other_layout07_listener);
						other_layout07
								.setOnClickListener(other_layout07_listener);
					}
					// Size 5 means position 4 is the last row, so it takes the closing background
					// instead of the middle one.
					if (getAddServiceEntity.getLs().size() == 5) {
						other_layout07
								.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					} else {
						other_layout07
								.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					other_layout07.setVisibility(View.VISIBLE);
				case 4:
					getcarview.setText(getAddServiceEntity.getLs().get(3)
							.getServiceName());// 将名称显示在TextView上
					getcartext.setText(Utils.formatString2int(getAddServiceEntity.getLs().get(3)
							.getPrice())
							+ getAddServiceEntity.getLs().get(3).getUnit());
					if (getAddServiceEntity.getLs().get(3).getChooseType() != null
							&& getAddServiceEntity.getLs().get(3).getChooseType()
									.equals("1")) {

						Utils.println("+++++++444444444++++++++++++++++");
						getcarButton
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						getcar++;
						if (getAddServiceEntity.getLs().get(3).getServiceName() != null) {
							getcarString = getAddServiceEntity.getLs().get(3)
									.getServiceName();
						}
						if (getAddServiceEntity.getLs().get(3).getServiceId() != null) {
							getCarId = getAddServiceEntity.getLs().get(3)
									.getServiceId();
						}
					} else {
						getcarButton.setOnClickListener(other_layout06_listener);
						other_layout06.setOnClickListener(other_layout06_listener);
					}
					if (getAddServiceEntity.getLs().size() == 4) {
						other_layout06
								.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					} else {
						other_layout06
								.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					other_layout06.setVisibility(View.VISIBLE);
				case 3:
					childview.setText(getAddServiceEntity.getLs().get(2)
							.getServiceName());// 将名称显示在TextView上
					childtext.setText(Utils.formatString2int(getAddServiceEntity.getLs().get(2)
							.getPrice())
							+ getAddServiceEntity.getLs().get(2).getUnit());

					if (getAddServiceEntity.getLs().get(2).getChooseType() != null
							&& getAddServiceEntity.getLs().get(2).getChooseType()
									.equals("1")) {
						Utils.println("+++++++3333333333++++++++++++++++");
						childButton
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						childInt++;
						if (getAddServiceEntity.getLs().get(2).getServiceName() != null) {
							childString = getAddServiceEntity.getLs().get(2)
									.getServiceName();
						}
						if (getAddServiceEntity.getLs().get(2).getServiceId() != null) {
							childId = getAddServiceEntity.getLs().get(2)
									.getServiceId();
						}
					} else {
						childButton
								.setOnClickListener(other_layout03_listener);
						other_layout03
								.setOnClickListener(other_layout03_listener);
					}
					if (getAddServiceEntity.getLs().size() == 3) {
						other_layout03
								.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					} else {
						other_layout03
								.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					other_layout03.setVisibility(View.VISIBLE);
				case 2:
					gpsview.setText(getAddServiceEntity.getLs().get(1)
							.getServiceName());// 将名称显示在TextView上
					gpstext.setText(Utils.formatString2int(getAddServiceEntity.getLs().get(1)
							.getPrice())
							+ getAddServiceEntity.getLs().get(1).getUnit());

					if (getAddServiceEntity.getLs().get(1).getChooseType() != null
							&& getAddServiceEntity.getLs().get(1).getChooseType()
									.equals("1")) {
						Utils.println("+++++++22222222222++++++++++++++++");
						gpsButton
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						gpsInt++;
						if (getAddServiceEntity.getLs().get(1).getServiceName() != null) {
							gpsString = getAddServiceEntity.getLs().get(1)
									.getServiceName();
						}
						if (getAddServiceEntity.getLs().get(1).getServiceId() != null) {
							gpsId = getAddServiceEntity.getLs().get(1)
									.getServiceId();
						}
					} else {
						gpsButton.setOnClickListener(other_layout02_listener);
						other_layout02.setOnClickListener(other_layout02_listener);
					}

					if (getAddServiceEntity.getLs().size() == 2) {
						other_layout02.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					} else {
						other_layout02.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					other_layout02.setVisibility(View.VISIBLE);
				case 1:
					mianpeiview.setText(getAddServiceEntity.getLs().get(0)
							.getServiceName());// 将名称显示在TextView上
					mianpeitext.setText(Utils.formatString2int(getAddServiceEntity.getLs().get(0)
							.getPrice())
							+ getAddServiceEntity.getLs().get(0).getUnit());
					if (getAddServiceEntity.getLs().get(0).getChooseType() != null
							&& getAddServiceEntity.getLs().get(0).getChooseType()
									.equals("1")) {
						Utils.println("+++++++1111111111111++++++++++++++++");
						mianpeiButton
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						miani++;
						// Unlike the other rows, the name is copied here without a null check.
						mianpeiString = getAddServiceEntity.getLs().get(0)
								.getServiceName();
						if (getAddServiceEntity.getLs().get(0)
								.getServiceId() != null) {
							mianpeiId = getAddServiceEntity.getLs().get(0)
									.getServiceId();
						}
					} else {
						mianpeiButton
								.setOnClickListener(other_layout01_listener);
						other_layout01
								.setOnClickListener(other_layout01_listener);
					}
					if (getAddServiceEntity.getLs().size() == 1) {
						other_layout01
								.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					} else {
						other_layout01
								.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					other_layout01.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				// With no services, only the section header background changes, and every service
				// row keeps its layout defaults.
				if (getAddServiceEntity.getLs().size() == 0) {
					addservice_name.setBackgroundResource(R.drawable.szzc_v1_otherservice_up_bg001);
				}
			} catch (Exception e) {
				Utils.println("getAddServiceEntity-----" + e.toString());
			}
		}

		// Pricing needs the user's name, identity card and card type all non-null and non-empty;
		// otherwise the profile screen opens with request code 10009, and onActivityResult retries
		// pricing.
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUserEntity().getName() != null
						&& Utils.getUserEntity().getIdentitycard() != null
						&& Utils.getUserEntity().getCardtype() != null
						&& !Utils.getUserEntity().getName().equals("")
						&& !Utils.getUserEntity().getIdentitycard().equals("")
						&& !Utils.getUserEntity().getCardtype().equals("")) {

					getSingleMode();
				} else {
					in = new Intent(getContext(), ActivityAddMessage.class);
					startActivityForResult(in, 10009);
				}
			}
		});
		// Closes this screen without pricing or forwarding any selection.
		titlebackpage.setOnClickListener(new View.OnClickListener() {// 返回键

					@Override
					public void onClick(View v) {
						finish();

					}
				});

	}

	/**
	 * 生成选中增值服务的JSON，并把选中的服务记录到mServices
	 * 
	 * @return
	 */
	private StringBuffer genJson() {
		// Returns null when the service list is null or empty or when no service is selected; in
		// those cases mServices is not rebuilt, and when the list is null or empty it keeps its
		// previous value.
		StringBuffer sb = null;

		if (getAddServiceEntity != null && getAddServiceEntity.getLs() != null
				&& getAddServiceEntity.getLs().size() > 0) {
			mServices = new ArrayList<AdditionalService>();
			sb = new StringBuffer();
			// Each name field is only ever copied from the list entry at its own position, so a
			// set flag always falls inside this array.
			boolean[] checks = new boolean[getAddServiceEntity.getLs().size()];

			Utils.println(getAddServiceEntity.getLs().size()
					+ "-dddd---aaaaa--------");
			boolean check = false;
			if (mianpeiString != null) {
				checks[0] = true;
				check = true;
			}
			if (gpsString != null) {
				checks[1] = true;
				check = true;
			}
			if (childString != null) {
				checks[2] = true;
				check = true;
			}
			if (getcarString != null) {
				checks[3] = true;
				check = true;
			}
			if (getcarString01 != null) {
				checks[4] = true;
				check = true;
			}
			if (getcarString02 != null) {
				checks[5] = true;
				check = true;
			}
			// Example: with positions 0 and 2 selected and ids 11 and 13, the loop appends
			// {"ServiceID":11}, and {"ServiceID":13}, and the result is
			// [{"ServiceID":11},{"ServiceID":13}]; ids are appended unquoted.
			if (check) {
				sb.append("[");
				AdditionalService serviceEntity;
				for (int i = 0; i < getAddServiceEntity.getLs().size(); i++) {
					if (checks[i] == true) {
						serviceEntity = getAddServiceEntity.getLs().get(i);
						mServices.add(serviceEntity);
						sb.append("{\"ServiceID\":")
								.append(serviceEntity.getServiceId())
								.append("},");
					}
				}
				// Removes the trailing comma; a true check means at least one object was appended,
				// so the buffer ends with a comma here.
				sb.deleteCharAt(sb.length() - 1);
				sb.append("]");

				return sb;
			}
		}
		return sb;
	}

	/**
	 * After the profile screen returns with code 10009, pricing reruns when name and identity card
	 * are non-null, whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10009) {
			if(Utils.getUserEntity().getName() != null
					&& Utils.getUserEntity().getIdentitycard() != null){
				getSingleMode();
			}
		}

	}

	/**
	 * Collects the current selections into a new bundle and starts the confirmation activity with
	 * request code 10008; it runs only from the QUERY_DONE case, after mSingleMode has been set.
	 */
	private void GetConfirm() {
		in = new Intent(getContext(), ActivityConfirm.class);// 确认订单
		// Replaces the inherited bundle field, so later reads of bundle in this activity see these
		// extras instead of the incoming ones.
		bundle = new Bundle();
		// 添加增值服务的list集合
		ArrayList<String> ls = new ArrayList<String>();
		ArrayList<String> lsMoney = new ArrayList<String>();
		// Names are added in row order, positions 0 to 5, so "list" keeps the same order as the
		// server list.
		if (mianpeiString != null) {
			ls.add(mianpeiString);
		}
		if (gpsString != null) {
			ls.add(gpsString);
		}
		if (childString != null) {
			ls.add(childString);
		}
		if (getcarString != null) {
			ls.add(getcarString);
		}
		if (getcarString01 != null) {
			ls.add(getcarString01);
		}
		if (getcarString02 != null) {
			ls.add(getcarString02);
		}

		if (service_01 != null) {
			ls.add(service_01);
		}
		ArrayList<String> lsService = new ArrayList<String>();

		if (moneyString != null) {
			lsService.add(moneyString);
		}
		if (freeString != null) {
			lsService.add(freeString);
		}

		// Ids are added in the same row order as the names, so index n of "serviceidlist" belongs
		// to index n of "list" when every selected service has both a name and an id.
		serviceIdList = new ArrayList<String>();
		if (mianpeiId != null) {
			serviceIdList.add(mianpeiId);
			Utils.println("不计免赔选中2222222222");
		}
		if (gpsId != null) {
			serviceIdList.add(gpsId);
		}
		if (childId != null) {
			serviceIdList.add(childId);
		}
		if (getCarId != null) {
			serviceIdList.add(getCarId);
		}
		if (getCar01Id != null) {
			serviceIdList.add(getCar01Id);
		}
		if (getCar02Id != null) {
			serviceIdList.add(getCar02Id);
		}
		bundle.putStringArrayList("serviceidlist", serviceIdList);

		freeIdList = new ArrayList<String>();
		if (money01id != null) {
			freeIdList.add(money01id);
		}
		if (money02id != null) {
			freeIdList.add(money02id);
		}
		bundle.putStringArrayList("freeidlist", freeIdList);
		bundle.putStringArrayList("listservice", lsService);
		bundle.putStringArrayList("list", ls); // 增值服务的集合
		// Passed empty, since no code adds to lsMoney.
		bundle.putStringArrayList("listmoney", lsMoney);
		bundle.putSerializable("backMyReserveMallEntity",
				backMyReserveStoreEntity);
		bundle.putSerializable("getCalcCarOrderPrice", mSingleMode);

		bundle.putSerializable("selectCarDetails", selectCarDetails);
		bundle.putSerializable("getMyReserveMallEntity",
				getMyReserveStoreEntity);
		bundle.putSerializable("getCity", getCity);
		bundle.putSerializable("backCity", backCity);
		bundle.putString("getTime", getTime);
		bundle.putString("backTime", backTime);

		bundle.putString("getcarString", getcarString);
		bundle.putString("getcarString01", getcarString01);
		bundle.putString("getcarString02", getcarString02);
		bundle.putSerializable("getOtherFreeEntity", getOtherFreeEntity);
		bundle.putSerializable("getAddServiceEntity", getAddServiceEntity);

		bundle.putString("mianpeiString", mianpeiString);
		bundle.putString("gpsString", gpsString);
		bundle.putString("childString", childString);
		bundle.putString("freeString", freeString);
		bundle.putString("moneyString", moneyString);

		in.putExtras(bundle);
		startActivityForResult(in, 10008);
	}

	/**
	 * 按所选车型、网点、时间、增值服务和优惠活动计算价格
	 */
	private void getSingleMode() {
		// Builds the price request from the selection fields and posts it; the reply is handled by
		// a new QuerySingleModePrice.
		getSingleModePrice get = new getSingleModePrice();

		ArrayList<getSingleModePrice.SimpleService> services = new ArrayList<getSingleModePrice.SimpleService>();
		// Called for its side effect of rebuilding mServices; the returned JSON text is not used.
		genJson();
		getSingleModePrice.SimpleService service = null;
		if (mServices != null) {
			for (int i = 0; i < mServices.size(); i++) {
				service = new getSingleModePrice.SimpleService();
				service.setServiceID(mServices.get(i).getServiceId());
				services.add(service);
			}
		}else{
			LogUtil.i(TAG,"mServices == null");
		}

		// Joins the promotion codes: codes P1 and P2 give "P1,P2", only the second gives "P2", and
		// none gives "".
		String freeID = "";
		if (freeService != null) {
			freeID = freeService;
			if (freeService01 != null) {
				freeID = new StringBuilder().append(freeService).append(",")
						.append(freeService01).toString();
			}
		} else if (freeService01 != null) {
			freeID = freeService01;
		}

		get.setAdditionalService(services);
		// Requires getCity, backCity, both stores and selectCarDetails from the incoming bundle to
		// be non-null, since each is dereferenced here.
		get.setFromCityId(getCity.getXid());
		get.setFromDate(getTime);
		get.setFromStoreId(getMyReserveStoreEntity.getCode());
		get.setIsVehicleLevel(selectCarDetails.getLevelValid());
		get.setModeId(selectCarDetails.getModeId());
		get.setOrderType(selectCarDetails.getOrderTypeDes());
		get.setPromotionCode(freeID);
		get.setToCityId(backCity.getXid());
		get.setToDate(backTime);
		get.setToStoreId(backMyReserveStoreEntity.getCode());
		get.setVehicleLevel(selectCarDetails.getModeLevel());
		// The member id is added only for a logged-in user.
		if (Utils.isLogin()) {
			get.setMemberId(Utils.getUserEntity().getMemberId());
		}

		// The body is built by XMLParser.getRequestData under the name "singleModeParameters";
		// results reach the UI through the callback object's messages to mHandler.
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.carrental.example/CARSDK/services/service1",
				XMLParser.getRequestData("singleModeParameters", get),
				new QuerySingleModePrice());
	}

	/**
	 * Receives the network callbacks for one price request: launchProgress when it starts,
	 * interpret with the response text, and cancelProgress to close the dialog.
	 */
	private class QuerySingleModePrice implements XMLInterpret {

		@Override
		public void interpret(String response) {
			
			// Clearing the flag first marks the request as answered, so DIALOG_DISMISS does not
			// also show the failure toast.
			isOutTime = false;
			try {
				//JSON解析信息
				String json = XMLParser.getResponseJSON(response, "CalcCarOrderPriceResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult responseResult = null;
				if (json != null && !"".equals(json)) {
					String values = new JSONObject(json).getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + values);
					Gson gson = new Gson();
					responseResult = gson.fromJson(values, ResponseResult.class);
					LogUtil.i(TAG, "code : "
							+ responseResult.getCode());
					if(responseResult != null && "ACK".equals(responseResult.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						mSingleMode = gson.fromJson(json, SingleModePrice.class);
					}
				}
				// When the JSON is empty, nothing is posted and no message is shown. Exceptions
				// are logged and reported as a failed load.
				if (isResult) {
					mHandler.sendEmptyMessage(QUERY_DONE);
				} else {
					// The failure toast needs a result object. QUERY_FAILED calls toString on
					// msg.obj, so a missing description falls back to a generic message.
					if (responseResult != null) {
						Message msg = new Message();
						msg.obj = responseResult.getDescription() != null ? responseResult
								.getDescription() : "加载失败！";
						msg.what = QUERY_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// Any parse failure, such as a missing "stateValues" object, is logged and turned
				// into a QUERY_FAILED message.
				LogUtil.i(TAG, "interpret : " + e.toString());
				Message msg = new Message();
				msg.obj = "加载失败！";
				msg.what = QUERY_FAILED;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void launchProgress() {
			// Marks the request as pending before showing the dialog; only interpret clears the
			// flag.
			isOutTime = true;
			// 显示加载进度条
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		/**
		 * Posts only the dismiss message; whether a failure toast appears depends on isOutTime
		 * when mHandler handles it.
		 */
		@Override
		public void cancelProgress() {
			// 关闭加载进度条
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}

}
