/*
 * Lets a user on the enterprise booking path pick optional add-on services and promotional
 * activities, fill in invoice details, then price the order and pass everything to the
 * confirmation screen. initContent reads the booking context from the incoming bundle and builds
 * one toggle row per add-on and per activity. Each row keeps a click counter whose parity says
 * whether it is selected, and stores the selected item's name and id in fields. The next button
 * checks the invoice form and the user's name and identity card; getSingleMode then posts the
 * selected service ids and promotion codes for a price, and QuerySingleModePrice relays the reply
 * through mHandler. A successful price goes straight to GetConfirm or, for company-paid business
 * use, first through getBookRule, whose reply can instead send the user to personal payment.
 */
package com.ixratia.ui.enterprise_reserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.AdditionalService;
import com.ixratia.bean.BookRule;
import com.ixratia.bean.Car;
import com.ixratia.bean.City;
import com.ixratia.bean.GetAddServiceEntity;
import com.ixratia.bean.GetBookRules;
import com.ixratia.bean.GetOtherFreeEntity;
import com.ixratia.bean.Invoice;
import com.ixratia.bean.PreferentialActivity;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.SingleModePrice;
import com.ixratia.bean.Store;
import com.ixratia.bean.getSingleModePrice;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.myreserve.ActivityAddMessage;
import com.ixratia.util.CheckFormat;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the checked-change listener for the invoice checkbox and the usage and pay radio
 * buttons; onCheckedChanged branches on the view id.
 */
public class ActivityEnterpriseOtherService extends BaseUI implements
        OnCheckedChangeListener {
	private static final String TAG = "ActivityOtherService";
	/**
	 * Promotion codes of the first and second activity rows while they are selected; getSingleMode
	 * joins them into the promotion code it sends for pricing.
	 */
	private String freeService = null;
	private String freeService01 = null;
	/**
	 * Car picked earlier, read from the bundle; its mode id, level and order type feed both
	 * network requests.
	 */
	private Car selectCarDetails = null;
	private TextView nextButton, mianpeiview, gpsview, childview, mianpeitext, gpstext,
			childtext, moneyview, moneycontext01, moneycontext02, getcarview, getcartext, money01view,addservice_name,free_name;
	private RadioButton mCompany;
	private RadioButton mPersonal;
	private LinearLayout other_layout01;
	private LinearLayout other_layout02;
	private LinearLayout other_layout03;

	private LinearLayout other_layout06;
	private LinearLayout other_layout07;
	private LinearLayout other_layout08;
	private ImageButton mianpeiButton, gpsButton, childButton, moneyButton01,
			moneyButton02, getcarButton,getcarButton01,getcarButton02;
	/**
	 * Name of the first add-on while it is selected, null while it is off. GetConfirm lists every
	 * non-null add-on name, and genJson treats these name fields as selection flags by row index:
	 * mianpei 0, gps 1, child 2, getcar 3 to 5.
	 */
	private String mianpeiString = null;
	private String getcarString = null;
	private String gpsString = null;
	private String childString = null;
	private String freeString = null;
	private String moneyString = null,service_01 = null;
	/**
	 * Click counters for the toggle rows: an odd value means selected and an even value means not.
	 * A preselected row starts at 1 because setup increments it once, and it stays odd because it
	 * never gets a click listener.
	 */
	protected int miani, gpsInt, childInt, freeInt, moneyInt, i;
	/**
	 * The same parity counters for the fourth to sixth add-on rows.
	 */
	private int getcar, getcar01, getcar02;
	private String mianpeiId;
	private String childId;
	private String getCarId,getCar01Id,getCar02Id;
	private String gpsId;
	/** 活动 **/
	private LinearLayout other_layout04;
	/** 活动 **/
	private LinearLayout other_layout05;
	/** 特惠服务 **/
	private LinearLayout specialOffers;

	/**
	 * Codes of the two activity rows while they are selected; GetConfirm sends them as freeidlist.
	 */
	private String money01id;
	private String money02id;
	private TextView getcarview01;
	private String getcarString01;
	private TextView getcartext01;
	
	private TextView getcarview02;
	private String getcarString02;
	private TextView getcartext02;
	
	/**
	 * Message codes for mHandler. The network callbacks send them so that dialogs, toasts and
	 * navigation run on the handler's thread.
	 */
	private static final int COMMIT_FAILED = 0;
	private static final int COMMIT_SUCCESS = 1;
	private static final int QUERY_START = 2;
	private static final int QUERY_END = 3;
	private static final int QUERY_DONE = 4;
	private static final int QUERY_FAILED = 5;
	
	/**
	 * Outcomes of the booking-rule query, posted by QueryBookRules.
	 */
	private static final int GET_BOOK_RULE_DONE = 6;
	private static final int GET_BOOK_RULE_FAILED = 7;
	private static final int GET_BOOK_USER_FAILED = 8;
	
	/**
	 * Price result parsed from a successful price reply. getBookRule reads its total and
	 * GetConfirm forwards it, so both need a price query that succeeded first.
	 */
	private SingleModePrice mSingleMode;
	/** 是否签收开票 **/
	private CheckBox mIsNeedInvoice;

	/** 填写发票界面 **/
	private LinearLayout mFillInvoiceLayout;

	/**
	 * Filled from the form by fillInvoice just before navigation, and forwarded only when the
	 * invoice checkbox is checked.
	 */
	private Invoice mInvoice;

	private RadioButton RadioButtonPublic, RadioButtonPrivate;
	/** 业务类型：公用和私用 **/
	private LinearLayout businesstype;
	private LinearLayout paytype;
	/** 公用 **/
	private RadioButton public_pay;
	/** 私用 **/
	private RadioButton private_pay;

	/** 发票抬头 **/
	private TextView mInvoiceTitleText;
	/** 发票抬头内容 **/
	private TextView mInvoiceTitleEdit;
	/** 邮寄地址 **/
	private TextView mMailAddr;
	/** 邮政编码 **/
	private TextView mZip;
	/** 收件人 **/
	private TextView mMailName;
	/** 手机 **/
	private TextView mMobile;

	/**
	 * Rebuilt by GetConfirm on each call with the ids of the selected add-ons, in row order.
	 */
	private ArrayList<String> serviceIdList = new ArrayList<String>();

	/**
	 * Rebuilt by GetConfirm with the codes of the selected activities.
	 */
	private ArrayList<String> freeIdList = new ArrayList<String>();
	/**
	 * Shown and hidden only through the DIALOG_SHOW and DIALOG_DISMISS messages that
	 * QuerySingleModePrice sends.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Created with the activity's own looper, so handleMessage runs on the UI thread. It turns
	 * network outcomes into UI work and chains the price query either to the booking-rule query or
	 * to the confirmation screen.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_END:
				if (isOutTime)
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				break;

			// The price query succeeded. Company payment for business use needs the booking-rule
			// check first; every other combination goes straight to confirmation.
			case QUERY_DONE:
				if (public_pay.isChecked() && RadioButtonPublic.isChecked()) {
					getBookRule();
				} else {
					GetConfirm();
				}
				break;
			// msg.obj holds either the server description or the fallback load-failure text set in
			// QuerySingleModePrice.
			case QUERY_FAILED:
				ToastUtil.shortToast(getContext(),
						msg.obj.toString(), null);
				break;
			case COMMIT_FAILED:
				ToastUtil.shortToast(getContext(),
						msg.obj.toString(), null);
				break;
			// The rules are now in mBookRuleList, so move on to confirmation.
			case GET_BOOK_RULE_DONE:
				GetConfirm();
				break;
			case GET_BOOK_RULE_FAILED:
				ToastUtil.shortToast(getContext(),
						msg.obj.toString(), null);
				break;
			// Sent when the rule query returns code NCP. The dialog says the enterprise account
			// balance is too low and asks for personal payment; the user has to press next again
			// to reprice.
			case GET_BOOK_USER_FAILED:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityEnterpriseOtherService.this);
				builder.setMessage("您的企业帐户余额不足，请选择个人支付");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Only the pay radios change and business use stays selected.
								// Because public_pay is now off, the next press of next goes to
								// confirmation without the rule check.
								public_pay.setChecked(false);
								private_pay.setChecked(true);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			case Constants.DIALOG_SHOW:
				// 显示加载框
				mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:
				// 关闭加载框
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// isOutTime stays true from launchProgress until interpret runs, so a dismiss with
				// no interpreted reply shows the load-failure toast.
				if (isOutTime)
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Selected add-on entries collected by genJson; getSingleMode turns each one into a service-id
	 * entry for the price request.
	 */
	private ArrayList<AdditionalService> mServices;
	/**
	 * Rules from the last successful booking-rule query; each getBookRule clears the list first.
	 */
	private ArrayList<BookRule> mBookRuleList;

	/** 自主定义服务 **/
	private GetAddServiceEntity getAddServiceEntity;

	/** 自主活动服务 **/
	private GetOtherFreeEntity getOtherFreeEntity;
	/**
	 * Pickup and return stores from the bundle. When the static takeCar or returnCar flag of
	 * ActivityEnterpriseReserve is set, the requests send "0" instead of that store's code.
	 */
	private Store backMyReserveStoreEntity, getMyReserveStoreEntity;
	// get 和 back的城市和时间
	private String getTime, backTime;
	/**
	 * Pickup and return cities. Both requests dereference their xid values, so both cities must
	 * come in the bundle.
	 */
	private City getCity, backCity;
	
	/**
	 * Views are looked up first, then init runs, and initContent runs last because it fills and
	 * wires the views found by initVariable and reads the bundle field.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_enterprisereserve_otherservice_layout);
		initVariable();
		init();
		initContent();
	}

	/**
	 * Both accessors return this activity; getContext is the context used for toasts and intents,
	 * and getActivity is passed with view ids to Utils.formatFont.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Binds every view field to the layout set in onCreate. It also creates the invoice holder,
	 * loading dialog and rule list, which later steps use without null checks.
	 */
	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		nextButton = (TextView) findViewById(R.id.nextbutton);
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
		
		specialOffers = (LinearLayout) findViewById(R.id.specialOffers);

		mianpeiview = (TextView) findViewById(R.id.mianpeiview);
		gpsview = (TextView) findViewById(R.id.gpsview);
		childview = (TextView) findViewById(R.id.childview);

		mianpeitext = (TextView) findViewById(R.id.mianpeitext);
		gpstext = (TextView) findViewById(R.id.gpstext);
		childtext = (TextView) findViewById(R.id.childtext);

		moneyview = (TextView) findViewById(R.id.moneyview);
		money01view = (TextView) findViewById(R.id.money1view);
		moneycontext01 = (TextView) findViewById(R.id.moneycontext01);
		moneycontext02 = (TextView) findViewById(R.id.moneycontext02);
		getcarview = (TextView) findViewById(R.id.getcarview);
		getcarview01 = (TextView) findViewById(R.id.getcarview01);
		getcarview02 = (TextView) findViewById(R.id.getcarview02);
		getcartext02  = (TextView) findViewById(R.id.getcartext02);
		getcartext = (TextView) findViewById(R.id.getcartext);
		getcartext01 = (TextView) findViewById(R.id.getcartext01);
		Utils.formatFont(getActivity(), R.id.getcartext, R.id.getcarview,
				R.id.mianpeiview, R.id.gpsview, R.id.childview,
				R.id.mianpeitext, R.id.gpstext, R.id.childtext,
				R.id.moneyview, R.id.moneyview, R.id.money1view);


		mianpeiButton = (ImageButton) findViewById(R.id.mianpeibutton);
		gpsButton = (ImageButton) findViewById(R.id.gpsbutton);
		childButton = (ImageButton) findViewById(R.id.childbutton);
		
		moneyButton01 = (ImageButton) findViewById(R.id.money1button);
		moneyButton02 = (ImageButton) findViewById(R.id.money02button);
		
		getcarButton = (ImageButton) findViewById(R.id.getcarbutton);
		getcarButton01 = (ImageButton) findViewById(R.id.getcarbutton01);
		getcarButton02 = (ImageButton) findViewById(R.id.getcarbutton02);
		/** 开发票界面 **/
		mFillInvoiceLayout = (LinearLayout) findViewById(R.id.fill_invoice);
		businesstype = (LinearLayout) findViewById(R.id.businesstype);
		paytype = (LinearLayout) findViewById(R.id.paytype);
		mIsNeedInvoice = (CheckBox) findViewById(R.id.need_invoice_checkbox);
		public_pay = (RadioButton) findViewById(R.id.public_pay);
		private_pay = (RadioButton) findViewById(R.id.private_pay);
		RadioButtonPublic = (RadioButton) findViewById(R.id.RadioButtonPublic);
		RadioButtonPrivate = (RadioButton) findViewById(R.id.RadioButtonPrivate);
		mPersonal = (RadioButton) findViewById(R.id.RadioButton01);
		mCompany = (RadioButton) findViewById(R.id.RadioButton02);

		mInvoiceTitleText = (TextView) findViewById(R.id.invoice_title);

		mInvoiceTitleEdit = (TextView) findViewById(R.id.invoice_title_edit);
		mMailAddr = (TextView) findViewById(R.id.invoice_addr_edit);
		mZip = (TextView) findViewById(R.id.zip_code_edit);
		mMailName = (TextView) findViewById(R.id.invoice_name_edit);
		mMobile = (TextView) findViewById(R.id.recvisits_edit);
		mInvoice = new Invoice();
		mLoadingDialog = new LoadingDialog(this);
		mBookRuleList = new ArrayList<BookRule>();

	}

	/**
	 * Reads the booking context from the bundle under the keys the caller used. It then sets
	 * defaults for the user type, builds the activity and add-on rows, and wires the next button,
	 * the checked-change listeners and the input filter.
	 */
	protected void initContent() {
		getMyReserveStoreEntity = (Store) bundle
				.getSerializable("getMyReserveMallEntity");// getStore
		backMyReserveStoreEntity = (Store) bundle
				.getSerializable("backMyReserveMallEntity");// backStore
		getAddServiceEntity = (GetAddServiceEntity) bundle
				.getSerializable("getAddServiceEntity");// getAddService
		getCity = (City) bundle.getSerializable("getCity");
		backCity = (City) bundle.getSerializable("backCity");
		selectCarDetails = (Car) bundle.getSerializable("selectCarDetails");
		getTime = bundle.getString("getTime");
		backTime = bundle.getString("backTime");
		
		// Recipient name and mobile are prefilled from the logged-in user and can still be edited.
		mMailName.setText(Utils.getUserEntity().getName());
		mMobile.setText(Utils.getUserEntity().getMobile());
		// Enterprise users see the usage and pay-mode choices with company pay preselected. Other
		// users get private usage and personal pay.
		if (Utils.getUserEntity().getIsCostomer().equals("1")) {
			//企业用户
			businesstype.setVisibility(View.VISIBLE);
			paytype.setVisibility(View.VISIBLE);
			public_pay.setChecked(true);
			private_pay.setChecked(false);
		} else {
			//个人用户
			public_pay.setChecked(false);
			private_pay.setChecked(true);

			RadioButtonPublic.setChecked(false);
			RadioButtonPrivate.setChecked(true);
		}
		getOtherFreeEntity = (GetOtherFreeEntity) bundle
				.getSerializable("getOtherFreeEntity");
		// The special-offers block is hidden unless there is at least one activity.
		if (getOtherFreeEntity != null && getOtherFreeEntity.getLs() != null && getOtherFreeEntity.getLs().size() != 0) {
			
		} else {
			specialOffers.setVisibility(View.GONE);
			
		}

		// 免陪点击
		OnClickListener other_layout01_listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the parity. The even branch clears the name and id; the odd
				// branch copies them from the first add-on entry.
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
					
					if (getAddServiceEntity != null && getAddServiceEntity.getLs() != null || getAddServiceEntity.getLs().get(0)
							!= null) { if (getAddServiceEntity.getLs().get(0).getServiceName()
							!= null) {
					mianpeiString = getAddServiceEntity.getLs().get(0).getServiceName();
					}
					if (getAddServiceEntity.getLs().get(0).getServiceId()
							!= null) {
					mianpeiId = getAddServiceEntity.getLs().get(0).getServiceId();
					}
					
					}
				}

			}
		};

		// GPS点击
		OnClickListener other_layout02_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for the second add-on entry, index 1, which fills gpsString and gpsId
				// while it is odd.
				gpsInt++;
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
								gpsString = getAddServiceEntity.getLs().get(1)
										.getServiceName();
							}
							if (getAddServiceEntity.getLs().get(1)
									.getServiceId() != null) {
								gpsId = getAddServiceEntity.getLs().get(1)
										.getServiceId();
							}
						}

					} else {
						return;
					}

				}

			}
		};

		// 儿童安全座椅点击
		OnClickListener other_layout03_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for the third add-on entry, index 2, which fills childString and childId
				// while it is odd.
				childInt++;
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
						if (getAddServiceEntity.getLs().get(2) != null) {
							if (getAddServiceEntity.getLs().size() > 2) {
								if (getAddServiceEntity.getLs().get(2)
										.getServiceName() != null) {
									childString = getAddServiceEntity.getLs()
											.get(2).getServiceName();
								}
								if (getAddServiceEntity.getLs().get(2)
										.getServiceId() != null) {
									childId = getAddServiceEntity.getLs()
											.get(2).getServiceId();

								}
							}
						} else {
							return;
						}
					} else {
						return;
					}

				}

			}
		};

		OnClickListener other_layout06_listener = new OnClickListener() {
			public void onClick(View v) {
				// Toggle for the fourth add-on entry, index 3, which drives getcarString and
				// getCarId.
				getcar++;
				if (getcar % 2 == 0) {
					getcarButton.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					getcarString = null;
					getCarId = null;
					
				}
				if (getcar % 2 == 1) {
					getcarButton.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
					if (getAddServiceEntity != null && getAddServiceEntity.getLs() != null && getAddServiceEntity.getLs().get(3) != null) {
						if(getAddServiceEntity.getLs().get(3).getServiceName() !=null) {
							getcarString = getAddServiceEntity.getLs().get(3).getServiceName();
						}
						if(getAddServiceEntity.getLs().get(1).getServiceId() !=null) {
							getCarId = getAddServiceEntity.getLs().get(3).getServiceId();
						}
						} else {
							return;
						}
					
				}
			}
		};
		
		OnClickListener other_layout07_listener = new OnClickListener() {
			public void onClick(View v) {
				System.out.println("dddddddddd");
				try{
				// Toggle for the fifth add-on entry, index 4. Any exception thrown inside it is
				// caught and printed.
				getcar01++;
				if (getcar01 % 2 == 0) {
					getcarButton01.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					getcarString01 = null;
					getCar01Id = null;
					
				}
				if (getcar01 % 2 == 1) {
					getcarButton01.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
					if (getAddServiceEntity != null && getAddServiceEntity.getLs() != null && getAddServiceEntity.getLs().get(4) != null) {
						if(getAddServiceEntity.getLs().get(4).getServiceName() !=null) {
							getcarString01 = getAddServiceEntity.getLs().get(4).getServiceName();
						}
						if(getAddServiceEntity.getLs().get(4).getServiceId() !=null) {
							getCar01Id = getAddServiceEntity.getLs().get(4).getServiceId();
						}
						} else {
							return;
						}
					
				}
				}catch(Exception e){
					System.out.println("other_layout07_listener"+e.toString());
				}
			}
		};
		
		// Toggle for the sixth add-on entry, index 5, which drives getcarString02 and getCar02Id.
		OnClickListener other_layout08_listener = new OnClickListener() {
			public void onClick(View v) {
				System.out.println("1111111666666666661111111111");
				
				getcar02++;
				if (getcar02 % 2 == 0) {
					getcarButton02.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					getcarString02 = null;
					getCar02Id = null;
					
				}
				if (getcar02 % 2 == 1) {
					getcarButton02.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
					if (getAddServiceEntity != null && getAddServiceEntity.getLs() != null && getAddServiceEntity.getLs().get(5) != null) {
						if(getAddServiceEntity.getLs().get(5).getServiceName() !=null) {
							getcarString02 = getAddServiceEntity.getLs().get(5).getServiceName();
						}
						if(getAddServiceEntity.getLs().get(5).getServiceId() !=null) {
							getCar02Id = getAddServiceEntity.getLs().get(5).getServiceId();
							System.out.println("getCar02Id"+getCar02Id);
						}
						} else {
							return;
						}
					
				}
			}
		};
		
		// 第一项活动点击
		OnClickListener other_layout04_listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for the first activity. Besides the name and code it sets freeService,
				// the promotion code that getSingleMode sends.
				moneyInt++;
				if (moneyInt % 2 == 0) {
					moneyButton01.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					moneyString = null;
					money01id = null;
					freeService = null;
				}
				if (moneyInt % 2 == 1) {
					moneyButton01.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);

					if (getOtherFreeEntity != null
							&& getOtherFreeEntity.getLs() != null && getOtherFreeEntity.getLs().get(0) != null) {
						if (getOtherFreeEntity.getLs().get(0).getName() != null) {
							moneyString = getOtherFreeEntity.getLs().get(0)
									.getName();
						}
						if (getOtherFreeEntity.getLs().get(0).getCode() != null) {
							money01id = getOtherFreeEntity.getLs().get(0)
									.getCode();
						}
						freeService = getOtherFreeEntity.getLs().get(0)
								.getCode();
					} else {
						return;
					}

				}

			}
		};
		// 第二项活动点击
		OnClickListener other_layout05_listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle for the second activity, which writes freeString, money02id and
				// freeService01.
				freeInt++;
				if (freeInt % 2 == 0) {
					moneyButton02.setBackgroundResource(R.drawable.szzc_v1_login_agree_up);
					freeString = null;
					money02id = null;
					freeService01 = null;
				}
				if (freeInt % 2 == 1) {
					moneyButton02.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
					if (getOtherFreeEntity != null
							&& getOtherFreeEntity.getLs() != null && getOtherFreeEntity.getLs().get(1) != null) {
						if (getOtherFreeEntity.getLs().get(1).getName() != null) {
							freeString = getOtherFreeEntity.getLs().get(1)
									.getName();
						}
						if (getOtherFreeEntity.getLs().get(1).getCode() != null) {
							money02id = getOtherFreeEntity.getLs().get(1)
									.getCode();
						}
						freeService01 = getOtherFreeEntity.getLs().get(1)
								.getCode();
					} else {
						return;
					}
				}

			}
		};

		// Builds the activity rows. Zero entries hide both rows, one entry shows the first row,
		// and two entries show both; larger lists hit default and leave the rows as laid out.
		if (getOtherFreeEntity != null && getOtherFreeEntity.getLs() != null) {
			switch (getOtherFreeEntity.getLs().size()) {
			case 0:
				free_name.setBackgroundResource(R.drawable.szzc_v1_otherservice_up_bg001);
				other_layout04.setVisibility(View.GONE);
				other_layout05.setVisibility(View.GONE);

				break;
			case 1://有一项
				// A select limit of "1" preselects the activity: the row is marked, counted as
				// selected once and given no listener, so the user cannot clear it. Any other
				// value attaches the row toggle; in this one-entry case only the row, not the
				// button, gets the listener.
				if (getOtherFreeEntity.getLs().get(0).getSelectlimit() != null) {
					if (getOtherFreeEntity.getLs().get(0).getSelectlimit().equals("1")) {
						
						moneyButton01.setBackgroundResource(R.drawable.szzc_v1_check_off);
						moneyInt++;
						if (getOtherFreeEntity.getLs()
								.get(0).getName() != null) {
							moneyString = getOtherFreeEntity.getLs()
									.get(0).getName();
							// service_01 is set only in this one-activity case. GetConfirm appends
							// it to the service name list, while moneyString also goes into the
							// activity list.
							service_01 = getOtherFreeEntity.getLs()
									.get(0).getName();
						}
						if (getOtherFreeEntity.getLs()
								.get(0).getDescription() != null) {
							moneycontext01.setText(getOtherFreeEntity.getLs()
									.get(0).getDescription());
						}
						if (getOtherFreeEntity.getLs()
								.get(0).getCode() != null) {
							money01id = getOtherFreeEntity.getLs().get(0)
									.getCode();
						}
						freeService = getOtherFreeEntity.getLs()
								.get(0).getCode();
					} else {
						other_layout04
								.setOnClickListener(other_layout04_listener);
					}
					// The row title is set only when the entry has a select limit.
					moneyview.setText(getOtherFreeEntity.getLs().get(0)
							.getName());

				}

				other_layout04.setBackgroundResource(R.drawable.szzc_v1_listitem_top);

				other_layout04.setVisibility(View.VISIBLE);
				other_layout05.setVisibility(View.GONE);
				break;

			// Two activities: each row is handled on its own, and here a null select limit also
			// attaches the toggle.
			case 2:// 有二项
				if (getOtherFreeEntity.getLs().get(0).getSelectlimit() != null) {
					if (getOtherFreeEntity.getLs().get(0).getSelectlimit()
							.equals("1")) {

						moneyButton01
								.setBackgroundResource(R.drawable.szzc_v1_check_off);
						moneyInt++;
						if (getOtherFreeEntity.getLs().get(0).getName() != null) {
							moneyString = getOtherFreeEntity.getLs().get(0)
									.getName();
						}
						if (getOtherFreeEntity.getLs()
								.get(0).getDescription() != null) {
							moneycontext01.setText(getOtherFreeEntity.getLs()
									.get(0).getDescription());

						}
						if (getOtherFreeEntity.getLs()
								.get(0).getCode() != null) {
							money01id = getOtherFreeEntity.getLs().get(0)
									.getCode();
						}
						freeService = getOtherFreeEntity.getLs()
								.get(0).getCode();
					} else {
						other_layout04
								.setOnClickListener(other_layout04_listener);
					}

				} else {
					other_layout04.setOnClickListener(other_layout04_listener);
				}
				if ((getOtherFreeEntity.getLs().get(1).getSelectlimit() != null)) {
					if ((getOtherFreeEntity.getLs().get(1).getSelectlimit())
							.equals("1")) {

						moneyButton02
								.setBackgroundResource(R.drawable.szzc_v1_login_agree_down);
						freeInt++;
						if ((getOtherFreeEntity.getLs().get(1).getName()) != null) {
							freeString = getOtherFreeEntity.getLs().get(1)
									.getName();
						}

						if (getOtherFreeEntity.getLs().get(1).getDescription() != null) {
							moneycontext02.setText(getOtherFreeEntity.getLs()
									.get(1).getDescription());
						}
						if (getOtherFreeEntity.getLs()
								.get(1).getCode() != null) {
							money02id = getOtherFreeEntity.getLs().get(1)
									.getCode();

						}
						freeService01 = getOtherFreeEntity.getLs()
								.get(1).getCode();
					} else {
						other_layout05
								.setOnClickListener(other_layout05_listener);
					}
				} else {
					other_layout05
							.setOnClickListener(other_layout05_listener);
				}
				// Both titles are set whatever the select limits are.
				moneyview.setText(getOtherFreeEntity.getLs().get(0).getName());
				money01view
						.setText(getOtherFreeEntity.getLs().get(1).getName());
				other_layout04
						.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
				other_layout05
						.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
				break;

			default:

				break;

			}

		}

		// Builds the add-on rows. Exceptions in this block are caught and printed, so the rest of
		// setup, including the next button, still runs.
		if (getAddServiceEntity != null) {
			Utils.println("getAddServiceEntity.getLs().size()===="
					+ getAddServiceEntity.getLs().size());
			try {
				// 按服务数量从后往前依次显示各项（有意贯穿）
				switch (getAddServiceEntity.getLs().size()) {

				// The cases fall through from the list size down to 1, so a size of n fills rows
				// n-1 down to 0. With 3 entries, case 3 fills the child row, case 2 the gps row
				// and case 1 the mianpei row before the break; sizes above 6 reach default and
				// show no rows.
				case 0:
					break;
				// Each case sets the row title and the price text, which is the formatted price
				// followed by the unit. It then either preselects the row or wires its toggle.
				case 6:
					getcarview02.setText(getAddServiceEntity.getLs().get(5).getServiceName());
					getcartext02.setText((Utils.formatString2int(getAddServiceEntity.getLs().get(5).getPrice()))
							+ getAddServiceEntity.getLs().get(5).getUnit());
					
					// A choose type of "1" marks a mandatory add-on: the row gets the check_off
					// drawable, its counter goes to odd, its name and id are stored, and it gets
					// no listener, so it stays selected.
					if (getAddServiceEntity.getLs().get(5).getChooseType() != null&&getAddServiceEntity.getLs().get(5).getChooseType().equals("1")) {
						
						getcarButton02.setBackgroundResource(R.drawable.szzc_v1_check_off);
						getcar02++;
						if (getAddServiceEntity.getLs().get(5).getServiceName() != null) {
							getcarString02 = getAddServiceEntity.getLs().get(5).getServiceName();
						}
						if (getAddServiceEntity.getLs().get(5).getServiceId() != null) {
							getCar02Id = getAddServiceEntity.getLs().get(5).getServiceId();
						}

					} else {
						
						// Optional add-ons get the toggle on both the button and the whole row, so
						// a tap on either flips the same counter.
						getcarButton02.setOnClickListener(other_layout08_listener);
						other_layout08.setOnClickListener(other_layout08_listener);
					}
					
					
					other_layout08.setVisibility(View.VISIBLE);
				case 5: //多项
					getcarview01.setText(getAddServiceEntity.getLs().get(4)
							.getServiceName());
					getcartext01.setText((Utils.formatString2int(getAddServiceEntity.getLs().get(4).getPrice()))
							+ getAddServiceEntity.getLs().get(4).getUnit());
					if (getAddServiceEntity.getLs().get(4).getChooseType() != null&&getAddServiceEntity.getLs().get(4).getChooseType().equals("1")) {
						
						getcarButton01.setBackgroundResource(R.drawable.szzc_v1_check_off);
						getcar01++;
						if (getAddServiceEntity.getLs().get(4).getServiceName() != null) {
							getcarString01 = getAddServiceEntity.getLs().get(4).getServiceName();
						}
						if (getAddServiceEntity.getLs().get(4).getServiceId() != null) {
							getCar01Id = getAddServiceEntity.getLs().get(4).getServiceId();
						}

					} else {
						
						getcarButton01.setOnClickListener(other_layout07_listener);
						other_layout07.setOnClickListener(other_layout07_listener);
					}
					
					
					if (getAddServiceEntity.getLs().size() == 5) {
						other_layout07
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
						
					} else {
						other_layout07
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
					}

					other_layout07.setVisibility(View.VISIBLE);
				case 4:
					getcarview.setText(getAddServiceEntity.getLs().get(3)
							.getServiceName());
					getcartext.setText((Utils.formatString2int(getAddServiceEntity.getLs().get(3).getPrice()))
							+ getAddServiceEntity.getLs().get(3).getUnit());
					if (getAddServiceEntity.getLs().get(3).getChooseType() != null&&getAddServiceEntity.getLs().get(3).getChooseType().equals("1")) {
						Utils.println("+++++++444444444++++++++++++++++");
						getcarButton.setBackgroundResource(R.drawable.szzc_v1_check_off);
						getcar++;
						if (getAddServiceEntity.getLs().get(3).getServiceName() != null) {
							getcarString = getAddServiceEntity.getLs().get(3).getServiceName();
						}
						if (getAddServiceEntity.getLs().get(3).getServiceId() != null) {
							getCarId = getAddServiceEntity.getLs().get(3).getServiceId();
						}

					} else {
						
						getcarButton.setOnClickListener(other_layout06_listener);
						other_layout06.setOnClickListener(other_layout06_listener);
					}
					
					
					if (getAddServiceEntity.getLs().size() == 4) {
						other_layout06
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
					} else {
						other_layout06
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
					}

					other_layout06.setVisibility(View.VISIBLE);
				case 3:
					childview.setText(getAddServiceEntity.getLs().get(2)
							.getServiceName());
					childtext.setText((Utils.formatString2int(getAddServiceEntity.getLs().get(2).getPrice()))
							+ getAddServiceEntity.getLs().get(2).getUnit());
					if (getAddServiceEntity.getLs().get(2).getChooseType() != null&&getAddServiceEntity.getLs().get(2).getChooseType().equals("1")) {
						Utils.println("+++++++3333333333++++++++++++++++");
						childButton.setBackgroundResource(R.drawable.szzc_v1_check_off);
						childInt++;
						if (getAddServiceEntity.getLs().get(2).getServiceName() != null) {
							childString = getAddServiceEntity.getLs().get(2).getServiceName();
						}
						if (getAddServiceEntity.getLs().get(2).getServiceId() != null) {
							childId = getAddServiceEntity.getLs().get(2).getServiceId();
						}

					} else {

						childButton.setOnClickListener(other_layout03_listener);
						other_layout03.setOnClickListener(other_layout03_listener);

					}
					if (getAddServiceEntity.getLs().size() == 3) {
						other_layout03
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
					} else {
						other_layout03
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
					}

					other_layout03.setVisibility(View.VISIBLE);
				case 2: // 两项
					gpsview.setText(getAddServiceEntity.getLs().get(1)
							.getServiceName());
					gpstext.setText((Utils.formatString2int(getAddServiceEntity.getLs().get(1).getPrice()))
							+ getAddServiceEntity.getLs().get(1).getUnit());
					if (getAddServiceEntity.getLs().get(1).getChooseType() != null&&getAddServiceEntity.getLs().get(1).getChooseType().equals("1")) {
						Utils.println("+++++++22222222222++++++++++++++++");
						gpsButton.setBackgroundResource(R.drawable.szzc_v1_check_off);
						gpsInt++;
						if (getAddServiceEntity.getLs().get(1).getServiceName() != null) {
							gpsString = getAddServiceEntity.getLs().get(1).getServiceName();
						}
						if (getAddServiceEntity.getLs().get(1).getServiceId() != null) {
							gpsId = getAddServiceEntity.getLs().get(1).getServiceId();
						}

					} else {
						
						gpsButton.setOnClickListener(other_layout02_listener);
						other_layout02.setOnClickListener(other_layout02_listener);
					}
					
					
					if (getAddServiceEntity.getLs().size() == 2) {
						other_layout02
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
						
					} else {
						other_layout02
								.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
					}

					other_layout02.setVisibility(View.VISIBLE);
				case 1: // 一项
					mianpeiview.setText(getAddServiceEntity.getLs().get(0)
							.getServiceName());
					mianpeitext.setText((Utils.formatString2int(getAddServiceEntity.getLs().get(0).getPrice()))
							+ getAddServiceEntity.getLs().get(0).getUnit());
					if (getAddServiceEntity.getLs().get(0).getChooseType() != null&&getAddServiceEntity.getLs().get(0).getChooseType().equals("1")) {
						Utils.println("+++++++1111111111111++++++++++++++++");
						mianpeiButton.setBackgroundResource(R.drawable.szzc_v1_check_off);
						miani++;
						mianpeiString = getAddServiceEntity.getLs().get(0).getServiceName();
						if (getAddServiceEntity.getLs().get(0).getServiceId() != null) {
							mianpeiId = getAddServiceEntity.getLs().get(0).getServiceId();
						}

					} else {

						mianpeiButton.setOnClickListener(other_layout01_listener);
						other_layout01.setOnClickListener(other_layout01_listener);
					}
					if (getAddServiceEntity.getLs().size() == 1) {
						other_layout01.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
					} else {
						other_layout01.setBackgroundResource(R.drawable.szzc_v1_listitem_top);
					}

					other_layout01.setVisibility(View.VISIBLE);

					break;

				default:
					break;
				}
				
				// An empty add-on list switches the heading's background.
				if(getAddServiceEntity.getLs().size() == 0){
					addservice_name.setBackgroundResource(R.drawable.szzc_v1_otherservice_up_bg001);
				}
			} catch (Exception e) {
				Utils.println("getAddServiceEntity-----"+e.toString());
			}
		}
		// When an invoice is wanted it must pass checkInvoice first. The user profile must then
		// have a non-empty name and identity card; otherwise ActivityAddMessage opens and pricing
		// resumes in onActivityResult.
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击下一步校验数据
				if (!mIsNeedInvoice.isChecked() || checkInvoice()) {
					if (Utils.getUserEntity().getName() != null && Utils.getUserEntity().getIdentitycard() != null&&!Utils.getUserEntity().getName().equals("") && !Utils.getUserEntity().getIdentitycard().equals("")) {
						getSingleMode();
					} else {
						in = new Intent(getContext(), ActivityAddMessage.class);
						startActivityForResult(in, 10009);
					}
				}
			}
		});

		// These listeners are attached only after the defaults above, so the initial setChecked
		// calls do not reach onCheckedChanged. public_pay reports here too, but onCheckedChanged
		// has no case for its id.
		mIsNeedInvoice.setOnCheckedChangeListener(this);
		RadioButtonPublic.setOnCheckedChangeListener(this);
		RadioButtonPrivate.setOnCheckedChangeListener(this);
		public_pay.setOnCheckedChangeListener(this);

		// Input filter shared by the title, address and recipient-name fields; the zip and mobile
		// fields are not filtered.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only the last character is checked after each change. If it is not an ASCII
				// letter, a digit or a character in the CJK ideograph range of the pattern, it is
				// deleted. The deletion calls this method again, so pasted "ab#-" shrinks to "ab",
				// while "a-b" is kept because its last character passes.
				if (editable.length() > 0) {
					int pos = editable.length() - 1;
					char c = editable.charAt(pos);
					if (String.valueOf(c).matches("[^a-zA-Z\u4E00-\u9FA50-9]*")) {
						editable.delete(pos, pos + 1);
					}
				}
			}
		};
		mInvoiceTitleEdit.addTextChangedListener(watcher);
		mMailAddr.addTextChangedListener(watcher);
		mMailName.addTextChangedListener(watcher);
	}

	/**
	 * Checks the invoice form in a fixed order and stops at the first problem, showing a toast and
	 * focusing that field. It returns true only if every check passes; the title is required only
	 * for a company invoice.
	 */
	private boolean checkInvoice() {
		boolean valid = false;
		if (mCompany.isChecked()&& TextUtils.isEmpty(mInvoiceTitleEdit.getText().toString()
				.trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_title,
					null);
			mInvoiceTitleEdit.requestFocus();
		} else if (TextUtils.isEmpty(mMailAddr.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_invoice_addr, null);
			mMailAddr.requestFocus();
		} else if (TextUtils.isEmpty(mZip.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_zip, null);
			mZip.requestFocus();
		} else if (mZip.getText().toString().trim().length()!= 6) {
			ToastUtil.shortToast(this, "邮政编码格式不正确", null);
			mZip.requestFocus();
		}  else if (TextUtils.isEmpty(mMailName.getText().toString().trim())) {
			ToastUtil
					.shortToast(this, R.string.please_enter_invoice_name, null);
			mMailName.requestFocus();
		} else if (TextUtils.isEmpty(mMobile.getText().toString().trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_recvisits, null);
			mMobile.requestFocus();
		} else if (!CheckFormat.checkPhoneNumber(mMobile.getText().toString()
				.trim())) {
			ToastUtil.shortToast(this, R.string.please_enter_right_recvisits,
					null);
			mMobile.requestFocus();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Copies the form into mInvoice. GetConfirm calls it on each navigation, so mInvoice matches
	 * the form as it was at that moment.
	 */
	private void fillInvoice() {
		// 1是公用，0是对私
		LogUtil.i(TAG, "fillInvoice");
		// Reset first so the title stays empty when neither invoice-type radio is checked.
		mInvoice.setCompanyTitle("");
		// A personal invoice gets flag "0" and the fixed personal title; a company invoice gets
		// flag "1" and the typed title.
		if (mPersonal.isChecked()) {
			mInvoice.setIsPersonal("0");
			mInvoice.setCompanyTitle("个人");
		}
		if (mCompany.isChecked()) {
			mInvoice.setIsPersonal("1");
			mInvoice.setCompanyTitle(mInvoiceTitleEdit.getText().toString()
					.trim());
		}
		// applyStatus follows the usage radio; if neither radio is checked it keeps whatever value
		// it held before.
		if (RadioButtonPublic.isChecked()) {
			// 公用
			mInvoice.setApplyStatus("1");
		}
		if (RadioButtonPrivate.isChecked()) {
			// 私用
			mInvoice.setApplyStatus("0");
		}
		mInvoice.setMailAddress(mMailAddr.getText().toString().trim());
		mInvoice.setZip(mZip.getText().toString().trim());
		mInvoice.setMailName(mMailName.getText().toString().trim());
		mInvoice.setMobile(mMobile.getText().toString().trim());
	}

	/**
	 * Keeps the invoice form and the pay-mode radios in line with the checkbox and the usage
	 * choice.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 1个，是否要签收，2个业务类型
		switch (buttonView.getId()) {
		case R.id.need_invoice_checkbox:
			mFillInvoiceLayout.setVisibility(isChecked ? View.VISIBLE
					: View.GONE);
			break;
		// Business use forces an invoice and company pay. Leaving business use hides pay mode,
		// drops the invoice and switches to personal pay. mIsNeedInvoice.setChecked can re-enter
		// this method through the checkbox case, which sets the same visibility.
		case R.id.RadioButtonPublic:
			if (isChecked) {
				paytype.setVisibility(View.VISIBLE);
				// 选中公用时默认选中签收且显示签收的界面UI
				mIsNeedInvoice.setChecked(true);
				mFillInvoiceLayout.setVisibility(View.VISIBLE);
				public_pay.setChecked(true);
				private_pay.setChecked(false);
			} else {
				paytype.setVisibility(View.GONE);
				mIsNeedInvoice.setChecked(false);
				mFillInvoiceLayout.setVisibility(View.GONE);
				public_pay.setChecked(false);
				private_pay.setChecked(true);
			}
			break;
		// Private usage mirrors the pay mode: when checked it selects personal pay, and when
		// unchecked it selects company pay.
		case R.id.RadioButtonPrivate:
			if (isChecked) {
				public_pay.setChecked(false);
				private_pay.setChecked(true);
			} else {
				public_pay.setChecked(true);
				private_pay.setChecked(false);
			}
			break;

		}

	}

	/**
	 * Marks which add-on rows are selected from their name fields and rebuilds mServices with
	 * those entries in list order. It returns them as a JSON array of ServiceID objects, or null
	 * when the list is null or empty or nothing is selected.
	 */
	private StringBuffer genJson() {
		StringBuffer sb = null;
		
		if (getAddServiceEntity != null && getAddServiceEntity.getLs() != null) {
			// mServices is replaced with a new list here, so a list with entries but no selection
			// leaves it empty. A null or empty list leaves the previous mServices in place.
			if (getAddServiceEntity.getLs().size() > 0) {
				mServices = new ArrayList<AdditionalService>();
				sb = new StringBuffer();
				AdditionalService serviceEntity = null;
				Utils.println(getAddServiceEntity.getLs().size()+"-dddd---aaaaa--------");
				// 标记已选中的服务项
				boolean[] options = new boolean[getAddServiceEntity.getLs().size()];
				// Set once any row is selected; it decides whether an array is written at all.
				boolean isExist = false;
				if(null != mianpeiString){
					isExist = true;
					options[0] = true;
					
				}
				if(null !=gpsString){
					isExist = true;
					options[1] = true;
				}
				
				if(null !=childString){
					isExist = true;
					options[2] = true;
				}
				
				if(null !=getcarString){
					isExist = true;
					options[3] = true;
				}
				
				if(null !=getcarString01){
					isExist = true;
					options[4] = true;
				}
				
				if(null !=getcarString02){
					isExist = true;
					options[5] = true;
				}
				
				if (isExist) {
					sb.append("["); // 数组
					// Walks the entries in list order, so mServices and the JSON keep row order
					// whatever order the rows were clicked in.
					for (int i = 0; i < getAddServiceEntity.getLs().size(); i++) {
						if (options[i] == true) {
							serviceEntity = getAddServiceEntity.getLs().get(i);
							mServices.add(serviceEntity);

							sb.append("{" + "\"ServiceID\":"
									+ serviceEntity.getServiceId() + "},");
						}
					}
					// Removes the comma after the last object. For example, rows 0 and 1 selected
					// with ids 11 and 12 give [{"ServiceID":11},{"ServiceID":12}]; the id is
					// appended without quotes.
					sb.deleteCharAt(sb.length() - 1);
					sb.append("]");
					return sb;
				}

			}
		}
		return sb;
	}

	/**
	 * Handles the return from ActivityAddMessage. If the profile now has a name and identity card,
	 * pricing starts; otherwise nothing happens. The result code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 10009:
			if (Utils.getUserEntity().getName() != null
					&& Utils.getUserEntity().getIdentitycard() != null&&!Utils.getUserEntity().getName().equals("") && !Utils.getUserEntity().getIdentitycard().equals("")) {
				getSingleMode();
			}
		}
	}

	/**
	 * Gathers everything chosen on this screen into a new bundle and opens
	 * ActivityEnterpriseConfirm for a result. It replaces the inherited bundle field, so the
	 * incoming extras can no longer be reached through that field afterwards.
	 */
	private void GetConfirm() {
		in = new Intent(getContext(), ActivityEnterpriseConfirm.class);
		bundle = new Bundle();
		// The invoice is refreshed from the form before it may be attached below.
		fillInvoice();

		// 服务
		ArrayList<String> ls = new ArrayList<String>();
		// Service names go in row order, followed by service_01 when the one-activity case set it.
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

		// 活动
		ArrayList<String> lsService = new ArrayList<String>();
		// Activity names: the first row, then the second.
		if (moneyString != null) {
			lsService.add(moneyString);
		}
		if (freeString != null) {
			lsService.add(freeString);
		}

		// The id lists are rebuilt on each call, so pressing next more than once does not pile up
		// ids.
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

		bundle.putStringArrayList("list", ls);

		// lsMoney is sent empty.
		ArrayList<String> lsMoney = new ArrayList<String>();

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
		// The invoice is sent only when requested; otherwise the confirm screen gets no mInvoice
		// key.
		if (mIsNeedInvoice.isChecked()) {
			bundle.putSerializable("mInvoice", mInvoice);
		}
		// Enterprise users send payer "1" for company pay and "0" for personal pay, and
		// applystates "1" for business use and "0" for private use. Personal users always send
		// payer "2" and applystates "0".
		if (Utils.getUserEntity().getIsCostomer().equals("1")) {
			if (public_pay.isChecked()) {
				Utils.println("结算方式公司结算");
				bundle.putString("payer", "1");
			} else {
				Utils.println("结算方式个人现场结算");
				bundle.putString("payer", "0");
			}

			if (RadioButtonPublic.isChecked()) {
				Utils.println("租车用途公用");
				bundle.putString("applystates", "1");
			} else {
				Utils.println("租车用途私用");
				bundle.putString("applystates", "0");
			}
		} else {
			// 个人用户
			Utils.println("个人-----------");
			bundle.putString("payer", "2");
			bundle.putString("applystates", "0");
		}
		in.putExtras(bundle);
		startActivityForResult(in, 10008);
	}

	/**
	 * Asks the server for booking rules for this trip at the priced total, and QueryBookRules
	 * handles the reply. It runs only from QUERY_DONE, so mSingleMode is already set by then.
	 */
	private void getBookRule() {
		mBookRuleList.clear();
		GetBookRules getRules = new GetBookRules();
		getRules.setFromTime(getTime);
		getRules.setFromCityCode(getCity.getXid());
		// When ActivityEnterpriseReserve.takeCar is true, "0" is sent instead of a store code;
		// returnCar does the same for the return store below.
		getRules.setFromStore(ActivityEnterpriseReserve.takeCar ? "0"
				: getMyReserveStoreEntity.getCode());
		getRules.setModeCode(selectCarDetails.getModeId());
		getRules.setToTime(backTime);
		getRules.setToCityCode(backCity.getXid());
		getRules.setToStore(ActivityEnterpriseReserve.returnCar ? "0"
				: backMyReserveStoreEntity.getCode());
		getRules.setMemberId(Utils.getUserEntity().getMemberId());
		getRules.setTotalPrice(mSingleMode.getTotalOrderPrice());
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", getRules),
				new QueryBookRules());
	}

	/**
	 * Builds the price request from the current selections and posts it; QuerySingleModePrice
	 * handles the reply.
	 */
	private void getSingleMode() {
		getSingleModePrice get = new getSingleModePrice();
		ArrayList<getSingleModePrice.SimpleService> services = new ArrayList<getSingleModePrice.SimpleService>();
		// Called to refresh mServices; its returned JSON text is not used here.
		genJson();
		if (mServices != null) {
			for (int i = 0; i < mServices.size(); i++) {
				getSingleModePrice.SimpleService service = new getSingleModePrice.SimpleService();
				service.setServiceID(mServices.get(i).getServiceId());
				services.add(service);
			}
		} else {
			LogUtil.i(TAG, "mServices == null");
		}

		// Joins the selected activity codes: with both set it gives "A,B", with only the second it
		// gives "B", and with none it gives an empty string.
		String freeID = "";
		if (freeService != null) {
			freeID = freeService;
			if (freeService01 != null) {
				freeID = freeService + "," + freeService01;
			}

		} else {
			if (freeService01 != null) {
				freeID = freeService01;
			}
		}

		// Cities, times and stores follow the same rules as in getBookRule, so both requests
		// describe the same trip.
		get.setAdditionalService(services);
		get.setFromCityId(getCity.getXid());
		get.setFromDate(getTime);
		get.setFromStoreId(ActivityEnterpriseReserve.takeCar ? "0"
				: getMyReserveStoreEntity.getCode());
		get.setIsVehicleLevel(selectCarDetails.getLevelValid());
		get.setModeId(selectCarDetails.getModeId());
		get.setOrderType(selectCarDetails.getOrderTypeDes());
		get.setPromotionCode(freeID);
		get.setToCityId(backCity.getXid());
		get.setToDate(backTime);
		get.setToStoreId(ActivityEnterpriseReserve.returnCar ? "0"
				: backMyReserveStoreEntity.getCode());
		get.setVehicleLevel(selectCarDetails.getModeLevel());
		// The member id is added only when the user is logged in.
		if (Utils.isLogin()) {
			get.setMemberId(Utils.getUserEntity().getMemberId());
		}
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("singleModeParameters", get),
				new QuerySingleModePrice());
	}

	/**
	 * Reply handler for the booking-rule query. Both progress hooks are empty, so no loading
	 * dialog appears for this request.
	 */
	private class QueryBookRules implements XMLInterpret {
		@Override
		public void launchProgress() {
		}

		@Override
		public void cancelProgress() {
		}

		@Override
		public void interpret(String xml) {
			// Shares isOutTime with the price handler and clears it whenever a reply arrives.
			isOutTime = false;
			try {
				// The payload is JSON text taken from the out element of the XML reply; its
				// stateValues object holds the status code and description.
				String json = XMLParser.getResponseJSON(xml, "out");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					// ACK means success. A ruleList that is empty or the text "null" is accepted
					// and simply adds no rules.
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						if (TextUtils.isEmpty(obj.getString("ruleList")) || obj.getString("ruleList").equals("null")) {
						} else {
							JSONArray data = obj.getJSONArray("ruleList");
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								BookRule rule = gson.fromJson(item.toString(),
										BookRule.class);
								mBookRuleList.add(rule);
							}
						}
					}
				}
				// Non-ACK results are split: NCP opens the low-balance dialog, and any other code
				// shows its description or the load-failure fallback. A reply that yields no
				// result, or any exception, posts no message.
				if (isResult) {
					mHandler.sendEmptyMessage(GET_BOOK_RULE_DONE);
				} else {
					if (result != null) {
						if (result.getCode().equals("NCP")) {
							Message msg = new Message();
							msg.obj = result.getDescription();
							msg.what = GET_BOOK_USER_FAILED;
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = result.getDescription() != null
									? result.getDescription() : "加载失败！";
							msg.what = GET_BOOK_RULE_FAILED;
							mHandler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Set by launchProgress of the price query and cleared when a reply is interpreted;
	 * DIALOG_DISMISS uses it to spot a request that ended without a reply.
	 */
	private boolean isOutTime;
	private boolean isOutTime1;
	
	/**
	 * Reply handler for the price query; it drives the loading dialog through mHandler.
	 */
	private class QuerySingleModePrice implements XMLInterpret {

		/**
		 * Marks the request as outstanding before the dialog is shown.
		 */
		@Override
		public void launchProgress() {
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW); 
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}

		/**
		 * The payload comes from the CalcCarOrderPriceResult element. On ACK the whole payload,
		 * not just stateValues, is parsed into mSingleMode before QUERY_DONE is posted, so the
		 * handler and GetConfirm can use it.
		 */
		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml,
						"CalcCarOrderPriceResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject jsonObj = new JSONObject(json);
					String stateValues = jsonObj.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					Gson gson = new Gson();
					result = gson.fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						mSingleMode = gson.fromJson(json, SingleModePrice.class);
					}
				}
				if (isResult) {
					mHandler.sendEmptyMessage(QUERY_DONE);
				} else {
					// A non-ACK result posts QUERY_FAILED with its description or the load-failure
					// fallback; a reply that yields no result posts nothing.
					if (result != null) {
						Message msg = new Message();
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载失败！";
						msg.what = QUERY_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
			}
		}
	}

}
