/*
 * Shows the confirmation screen for a self-drive rental order and submits that order. onCreate
 * binds the views, then initContent reads the stores, times, cities, chosen car, price breakdown
 * and service lists from bundle and fills four tabbed panels, with the order panel shown first.
 * The confirm button runs submitOrder, which builds an AddSelfDriveOrder from those fields and the
 * current user and posts it through NetworkManager with this activity as the XMLInterpret
 * callback. launchProgress, interpret and cancelProgress reach the UI only by posting messages to
 * mHandler, which shows or hides the loading dialog, toasts failures, and on success opens
 * ActivitySuccess. isOutTime is set by launchProgress and cleared by interpret, so a dismiss that
 * arrives while it is still set shows a failure toast.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.AddSelfDriveOrder;
import com.ixratia.bean.Car;
import com.ixratia.bean.City;
import com.ixratia.bean.CommonEntity;
import com.ixratia.bean.ImportantNote;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.SingleModePrice;
import com.ixratia.bean.Store;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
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
 * 确认订单提交
 */
public class ActivityConfirm extends BaseUI implements XMLInterpret {

	/**
	 * Values of Message.what that mHandler switches on; interpret posts COMMIT_SUCCESS or
	 * COMMIT_FAILED, and the dialog messages come from Constants.
	 */
	private static final int COMMIT_SUCCESS = 1;
	private static final int COMMIT_FAILED = 0;
	private static final int QUERY_END = 3;
	private static final int QUERY_FAILED = 5;
	private static final String TAG = "ActivityConfirm";
	/**
	 * The back button returns result code 10008 to the caller and closes this screen.
	 */
	private ImageButton backbutton;
	/**
	 * The confirm button starts the order submission in submitOrder.
	 */
	private ImageButton confirmbutton;
	/**
	 * ordermange, carmange, addservice and moneymange are the four tab buttons; each click gives
	 * its own button the pressed background and the other three the normal one.
	 */
	private ImageButton ordermange;
	private ImageButton carmange;
	private ImageButton moneymange;
	private ImageButton addservice;
	/**
	 * orderLayout, carLayout, addserviceLayout and moneyLayout are the tab panels; after
	 * initContent and after any tab click exactly one of them is visible.
	 */
	private LinearLayout orderLayout;
	private LinearLayout carLayout;
	private LinearLayout addserviceLayout;
	private LinearLayout moneyLayout;
	/**
	 * Value text views of the extra-service rows; mianpeiview, gpsview, childview, getcarview,
	 * getcarview01 and getcarview02 show ls entries 0 to 5 in that order.
	 */
	private TextView childview;
	/**
	 * moneyview and money01view show the first and second lsService names.
	 */
	private TextView moneyview;
	private TextView money01view;
	private TextView getcarview;
	private TextView getcarview01;
	private TextView getcarview02;
	
	
	/**
	 * gpsview shows ls entry 1 and mianpeiview shows ls entry 0, whatever service those entries
	 * name.
	 */
	private TextView gpsview;
	private TextView mianpeiview;
	
	/**
	 * Row containers for ls entries 2, 1 and 0 (child, gps, mianpei), then 3, 4 and 5 (getcar,
	 * getcar01, getcar02); each filled row is made visible and gets a background that marks
	 * whether it is the last row.
	 */
	private LinearLayout layout_child;
	private LinearLayout layout_gps;
	private LinearLayout layout_mianpei;
	private LinearLayout layout_getcar;
	private LinearLayout layout_getcar01;
	private LinearLayout layout_getcar02;
	
	/**
	 * Gets the bottom-row background when ls is empty after the price breakdown is read.
	 */
	private LinearLayout layout_baoxian;
	
	/**
	 * Separator rows: other_layout01, 02, 03, 06, 07 and 08 follow ls entries 0 to 5, while
	 * other_layout04 and 05 follow the two lsService entries.
	 */
	private LinearLayout other_layout08;
    private LinearLayout other_layout07;
    private LinearLayout other_layout06;
    private LinearLayout other_layout05;
    private LinearLayout other_layout04;
    private LinearLayout other_layout03;
    private LinearLayout other_layout02;
    private LinearLayout other_layout01;
    
	/**
	 * Label views of the extra-service rows; the label is chosen by keyword checks on the service
	 * name, not by the row's own name.
	 */
	private TextView confirm_titlegps;
	private TextView confirm_titlemianpei;
	private TextView confirm_titlechild;
	private TextView confirm_titlemoneytotl;
	private TextView confirm_getcar;
	private TextView confirm_getcar01;
	private TextView confirm_getcar02;
	
	/**
	 * Heading text styled by Utils.formatFont in initVariable.
	 */
	private TextView yourcar;
	private TextView getTime;
	private TextView getTel;
	private TextView getStore;
	private TextView getOpenTime;
	private TextView getAddress;
	private TextView backTime;
	private TextView backTel;
	private TextView backStore;
	private TextView backOpenTime;
	private TextView backAddress;
	/**
	 * Car chosen earlier; supplies the picture and name shown here and the mode id, level, level
	 * flag and order type sent in submitOrder. initContent dereferences it without a null check,
	 * so bundle must carry it.
	 */
	private Car selectCarDetails = null;
	/**
	 * Pickup and return times as received in bundle; shown verbatim and sent unchanged as fromDate
	 * and toDate.
	 */
	private String getTimes;
	private String backTimes;
	
	
	   //地址对象
	private Store getMyReserveStoreEntity;
	/**
	 * Return store; its address, phone, name and opening hours are shown, and its code is sent as
	 * toStore.
	 */
	private Store backMyReserveStoreEntity;
	//城市对象
	private City getCity;
	/**
	 * Return city; only its name is used, as toCity in submitOrder.
	 */
	private City backCity;
	
	/**
	 * Shows the car model name, and is only set when the car has a name.
	 */
	private TextView carname;
	private ImageView carImage;
    /**
     * Price breakdown for the order; it drives the extra-service rows and the money panel, and its
     * total is passed to ActivitySuccess. It stays null if bundle has no entry, which skips every
     * price-dependent display.
     */
    private SingleModePrice getCalcCarOrderPrice;
    /**
     * money_add, money_timemoney and money_baoxian show amounts passed through
     * Utils.formatString2int, while money_car shows the raw rent string.
     */
    private TextView money_add;
    private TextView money_car;
    private TextView money_timemoney;
    private TextView money_licheng;
    private TextView money_baoxian;
    private TextView money_moneytotl;
    /**
     * Shows the bare total without the unit suffix that money_moneytotl carries.
     */
    private TextView moneytotl;
    /**
     * Shows the member card level text chosen from the parsed user level.
     */
    private TextView money_vip;
    private TextView money_gps;
    private TextView money_mianpei;
    private TextView money_child;
    private TextView money_getcar;
    private TextView money_getcar01;
    private TextView money_getcar02;
    private TextView free_name;
    private TextView addservice_name;
    private TextView cofirm_name;
    private TextView cofirm_idnum;
    private TextView cofirm_vip;
    private TextView cofirm_email;
    private LoadingDialog mLoadingDialog;
    /**
     * Display names of the priced extras: an entry for the other-city return fee first when that
     * fee is present, then each additional service's name in price-list order. For example, a fee
     * plus services A and B gives [fee entry, A, B].
     */
    private ArrayList<String> ls = new ArrayList<String>();
    /**
     * Names from the "listservice" bundle entry; only the first two are shown, in moneyview and
     * money01view.
     */
    private ArrayList<String> lsService = new ArrayList<String>();
    /**
     * Service ids from bundle; submitOrder turns each into a SimpleService. It starts empty, so
     * when bundle has no list the order carries an empty service list.
     */
    private ArrayList<String> serviceidlist = new ArrayList<String>();
    /**
     * Preferential activity ids from bundle, joined by commas into freeCode.
     */
    private ArrayList<String> freeidlist = new ArrayList<String>();
    /**
     * serviceId and freeId are the buffers used to join the id lists before the trailing comma is
     * dropped.
     */
    private StringBuffer serviceId;
    private StringBuffer freeId;
    /**
     * Comma-joined ids; for example ["12","15"] becomes "12,15". They stay null when the list is
     * missing or empty, and submitOrder sends "" for a null freeCode.
     */
    private String serviceCode;
    private String freeCode;
    /**
     * Filled by interpret on an ACK response with the rule texts and the confirmation number, then
     * handed to ActivitySuccess by mHandler.
     */
    private CommonEntity commonEntity01;
    /**
     * Set true by launchProgress and false by interpret; a dismiss or QUERY_END that finds it
     * still true shows a failure toast.
     */
    private boolean isOutTime;
    /**
     * Rule notes from the response, with pick-up rules first and modify rules after them.
     */
    ArrayList<String> pickRuleList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initVariable, because every findViewById there looks in
        // it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.szzc_v1_myreserve_confirm_layout);
        
        // initVariable runs before initContent, since initContent writes text and backgrounds into
        // the views it binds.
        initVariable();
        init();
        initContent();
    }

    /**
     * Binds every view field, including the inherited menu buttons, applies the custom font to
     * three headings and creates the loading dialog that mHandler shows and hides.
     */
    protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		getTime = (TextView) findViewById(R.id.gettime);
		Utils.formatFont(getTime);
		getTel = (TextView) findViewById(R.id.gettel);
		getStore = (TextView) findViewById(R.id.getstore);
		getOpenTime = (TextView) findViewById(R.id.getopentime);
		getAddress =  (TextView) findViewById(R.id.getaddress);
		backTime = (TextView) findViewById(R.id.backtime);
		backTel =  (TextView) findViewById(R.id.backtel);
		backStore = (TextView) findViewById(R.id.backstore);
		backOpenTime = (TextView) findViewById(R.id.backopentime);
		backAddress = (TextView) findViewById(R.id.backaddress);
		ordermange = (ImageButton) findViewById(R.id.ordermange);
		carmange = (ImageButton) findViewById(R.id.carmange);
		addservice = (ImageButton) findViewById(R.id.addservice);
		moneymange = (ImageButton) findViewById(R.id.moneymange);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		confirmbutton = (ImageButton) findViewById(R.id.confirmbutton);
		orderLayout = (LinearLayout) findViewById(R.id.ordermangelayout);
		carLayout = (LinearLayout) findViewById(R.id.carmangelayout);
		addserviceLayout = (LinearLayout) findViewById(R.id.addservicelayout);
		moneyLayout = (LinearLayout) findViewById(R.id.moneylayout);
		money_licheng = (TextView) findViewById(R.id.money_licheng);
		
		carname = (TextView) findViewById(R.id.carname); 
		carImage = (ImageView) findViewById(R.id.confirm_carimage);
		cofirm_name = (TextView) findViewById(R.id.cofirm_name);
		cofirm_idnum = (TextView) findViewById(R.id.cofirm_idnum);
		// cofirm_vip is bound to the cofirm_tel view and later shows the user's mobile number; the
		// card level goes to money_vip instead.
		cofirm_vip = (TextView) findViewById(R.id.cofirm_tel);
		cofirm_email = (TextView) findViewById(R.id.cofirm_mail);
		free_name = (TextView) findViewById(R.id.free_name);
		addservice_name = (TextView) findViewById(R.id.addservice_name);
		
		other_layout01 = (LinearLayout) findViewById(R.id.other_layout01);
		other_layout02 = (LinearLayout) findViewById(R.id.other_layout02);
	    other_layout03 = (LinearLayout) findViewById(R.id.other_layout03);
	    other_layout04 = (LinearLayout) findViewById(R.id.other_layout04);
	    other_layout05 = (LinearLayout) findViewById(R.id.other_layout05);
	    other_layout06 = (LinearLayout) findViewById(R.id.other_layout06);
	    other_layout07 = (LinearLayout) findViewById(R.id.other_layout07);
	    other_layout08 = (LinearLayout) findViewById(R.id.other_layout08);
	    // layout_baoxian is looked up with the same view id as other_layout08.
	    layout_baoxian = (LinearLayout) findViewById(R.id.other_layout08);
		
		layout_gps = (LinearLayout) findViewById(R.id.layout_gps);
		layout_mianpei = (LinearLayout) findViewById(R.id.layout_mianpei);
		layout_child = (LinearLayout) findViewById(R.id.layout_child);
		layout_getcar = (LinearLayout) findViewById(R.id.layout_getcar);
		layout_getcar01 = (LinearLayout) findViewById(R.id.layout_getcar01);
		layout_getcar02 = (LinearLayout) findViewById(R.id.layout_getcar02);
		
		mianpeiview = (TextView) findViewById(R.id.mianpeiview);
		gpsview = (TextView) findViewById(R.id.gpsview);
		childview = (TextView) findViewById(R.id.childview);
		moneyview = (TextView) findViewById(R.id.moneyview);
		money01view = (TextView) findViewById(R.id.money1view);
		
		getcarview = (TextView) findViewById(R.id.getcarview);
		getcarview01 = (TextView) findViewById(R.id.getcarview01);
		getcarview02 = (TextView) findViewById(R.id.getcarview02);

	    money_vip = (TextView) findViewById(R.id.money_vip);
	    money_add = (TextView) findViewById(R.id.money_add);
	    money_car = (TextView) findViewById(R.id.money_car);
	    money_timemoney = (TextView) findViewById(R.id.money_timemoney);
	    money_baoxian = (TextView) findViewById(R.id.money_baoxian);
	    money_mianpei = (TextView) findViewById(R.id.money_mianpei);
	    money_gps = (TextView) findViewById(R.id.money_gps);
	    yourcar = (TextView) findViewById(R.id.yourcar);
	    Utils.formatFont(yourcar, true);
	    money_child = (TextView) findViewById(R.id.money_child);
	    money_getcar = (TextView) findViewById(R.id.money_getcar);
	    money_getcar01 = (TextView) findViewById(R.id.money_getcar01);
	    money_getcar02 = (TextView) findViewById(R.id.money_getcar02);
	    
	    money_moneytotl = (TextView) findViewById(R.id.money_moneytotl);
	    
	    confirm_titlemoneytotl = (TextView) findViewById(R.id.confirm_titlemoneytotl);
	    Utils.formatFont(confirm_titlemoneytotl, true);
	    confirm_titlegps = (TextView) findViewById(R.id.confirm_titlegps);
	    confirm_titlemianpei = (TextView) findViewById(R.id.confirm_titlemianpei);
	    confirm_titlechild = (TextView) findViewById(R.id.confirm_titlechild);
	    confirm_getcar = (TextView) findViewById(R.id.confirm_getcar);
	    confirm_getcar01 = (TextView) findViewById(R.id.confirm_getcar01);
	    // The label of the sixth service row comes from the confirm_titlegetcar02 view id.
	    confirm_getcar02 = (TextView) findViewById(R.id.confirm_titlegetcar02);
	    
	    moneytotl = (TextView) findViewById(R.id.moneytotl);
	    
		// Created here so that mHandler can show it as soon as launchProgress posts DIALOG_SHOW.
		mLoadingDialog = new LoadingDialog(this); 
	}

    /**
     * Reads the order data from bundle and fills every panel, then wires the tab, confirm and back
     * buttons. The stores and selectCarDetails are dereferenced directly, so the caller must
     * supply them. The user fields come from Utils.getUserEntity, which must return a user.
     */
    protected void initContent() {
		// The bundle keys are "getMyReserveMallEntity" and "backMyReserveMallEntity", not the
		// field names.
		getMyReserveStoreEntity = (Store) bundle.getSerializable("getMyReserveMallEntity");
		backMyReserveStoreEntity = (Store) bundle.getSerializable("backMyReserveMallEntity");
		getTimes = bundle.getString("getTime");
		backTimes = bundle.getString("backTime");
		// Joins the ids with a trailing comma after each one and then drops the last character;
		// for example ["3","7"] builds "3,7," and becomes "3,7".
		if(bundle.getStringArrayList("serviceidlist") != null){
			serviceId = new StringBuffer();
			serviceidlist =  bundle.getStringArrayList("serviceidlist");
			if(serviceidlist != null && serviceidlist.size()>0){
				for (int i = 0; i < serviceidlist.size(); i++) {  
					serviceId.append(serviceidlist.get(i)+",");
				}  
				// Only reached when the list has at least one id, so length()-1 is never negative
				// here.
				serviceCode = serviceId.substring(0, serviceId.length()-1).toString();
			}
		}
		// Same join as for service ids; an empty or missing list leaves freeCode null.
		if(bundle.getStringArrayList("freeidlist") != null){
			freeidlist = bundle.getStringArrayList("freeidlist");
			freeId = new StringBuffer();
			if(freeidlist!=null && freeidlist.size()>0){
				for (int i = 0; i < freeidlist.size(); i++) {  
					freeId.append(freeidlist.get(i)+",");
				}  
				freeId.substring(0, freeId.length()-1);
				// For example ["9"] builds "9," and freeCode becomes "9".
				freeCode = freeId.substring(0, freeId.length()-1).toString();
			}
		}
		// The car and both cities are read without checks; submitOrder later needs both city
		// names.
		selectCarDetails = (Car) bundle.getSerializable("selectCarDetails");
		getCity = (City) bundle.getSerializable("getCity");
		backCity = (City) bundle.getSerializable("backCity");
		// Assigned only when present, so a missing entry leaves the field null rather than
		// overwriting an earlier value.
		if((SingleModePrice) bundle.getSerializable("getCalcCarOrderPrice") != null){
			getCalcCarOrderPrice = (SingleModePrice) bundle.getSerializable("getCalcCarOrderPrice");
		}
		
        
        // All extra-service display, and the empty-list styling at the end of this block, happens
        // only when a price breakdown exists.
        if(getCalcCarOrderPrice != null){
           // The other-city return fee is added first, so when present it is always ls entry 0 and
           // every service name moves one index later.
           if(getCalcCarOrderPrice.getOtherCityReturnCarFee()!= null) {
        	   ls.add("异地还车");
           }
         // getAdditionalServiceList must be non-null whenever a price breakdown is present,
         // because it is sized here without a check.
         for(int i = 0;i<getCalcCarOrderPrice.getAdditionalServiceList().size();i++){
        	 ls.add(getCalcCarOrderPrice.getAdditionalServiceList().get(i).getServiceName());
          }
          Utils.println("list==============" + ls.size());
        // Nothing is filled when there are no extras; the empty case is styled after the switch.
        if(ls.size() > 0){
          
          // 各行按服务数量自后向前依次填充（case 逐级贯穿）
          switch(ls.size()){
              // Fills the sixth row from ls entry 5. The if checks run in order and each match
              // overwrites the label, so when a name matches several keywords the last matching
              // check wins.
              case 6:
                   if(ls.get(5).contains("不计免赔")){
                           confirm_getcar02.setText("不计免赔:");
                   }
                   if(ls.get(5).toLowerCase().contains("gps")){
                       confirm_getcar02.setText("    GPS:");
                   }
                   if(ls.get(5).contains("儿童安全")){
                       confirm_getcar02.setText("儿童座椅:");
                   }
                   if(ls.get(5).contains("异地还车")){
                       confirm_getcar02.setText("异地还车:");
                   }
                   if(ls.get(5).contains("异店还车")){
                       confirm_getcar02.setText("异店还车:");
                   }
                   if(ls.get(5).contains("夜间服务")){
                       confirm_getcar02.setText("夜间服务:");
                   }
                   if(ls.get(5).contains("手机预订")){
                       confirm_getcar02.setText("手机预订:");
                   }
                   if(ls.get(5).contains("首日免费")){
                       confirm_getcar02.setText("首日免费:");
                   }
                   getcarview02.setText(ls.get(5));
                   
                   // Price index rule: when ls and the service list have the same size there is no
                   // fee entry, so row i shows service i. Otherwise ls is one longer and row i
                   // shows service i-1. For example, a fee plus 5 services gives ls size 6, so
                   // this row shows service 4.
                   if(getCalcCarOrderPrice.getAdditionalServiceList().size() == ls.size()){
                       money_getcar02.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(5).getTotalPrice()) +"元");
                   }else{
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 5&&!ls.get(5).contains("异地还车")){
                        Utils.println("66666666-----5555555555");
                        money_getcar02.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(4).getTotalPrice()) +"元");
                    }
                   }
                   
                   // The last filled row gets the list_down background and its separator list005.
                   // Earlier rows get list and list006, except that rows naming the two excluded
                   // keywords leave the separator untouched.
                   if(ls.size() == 6){
						layout_getcar02.setBackgroundResource(R.drawable.szzc_v1_orderhome_list_down);
						if(!(ls.get(5).contains("手机预订")||ls.get(5).contains("首日免费"))){
							other_layout08.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
						}	
				   }else{
					   if(!(ls.get(5).contains("手机预订")||ls.get(5).contains("首日免费"))){
							other_layout08.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
						}
						layout_getcar02.setBackgroundResource(R.drawable.szzc_v1_orderhome_list);
				   }
                   // Rows whose name contains either of these two keywords keep their separator
                   // hidden; the row itself is always made visible.
                   if(!(ls.get(5).contains("手机预订")||ls.get(5).contains("首日免费"))){
	                   other_layout08.setVisibility(View.VISIBLE);
                   }
				   layout_getcar02.setVisibility(View.VISIBLE);
              // Reached directly when ls has 5 entries, or by fall-through from case 6. Either way
              // it fills the fifth row from ls entry 4.
              case 5:
                   if(ls.get(4).contains("不计免赔")){
                           confirm_getcar01.setText("不计免赔:");
                   }
                   if(ls.get(4).toLowerCase().contains("gps")){
                       confirm_getcar01.setText("    GPS:");
                   }
                   if(ls.get(4).contains("儿童安全")){
                       confirm_getcar01.setText("儿童座椅:");
                   }
                   // A row naming the other-city return shows getOtherCityReturnCarFee instead of
                   // a service's total price.
                   if(ls.get(4).contains("异地还车")){
                       Utils.println("5555555555555");
                       confirm_getcar01.setText("异地还车:");
                       money_getcar01.setText(Utils.formatString2int(getCalcCarOrderPrice.getOtherCityReturnCarFee()) +"元");
                   }
                   if(ls.get(4).contains("异店还车")){
                       confirm_getcar01.setText("异店还车:");
                   }
                   if(ls.get(4).contains("夜间服务")){
                       confirm_getcar01.setText("夜间服务:");
                   }
                   if(ls.get(4).contains("手机预订")){
                       confirm_getcar01.setText("手机预订:");
                   }
                   if(ls.get(4).contains("首日免费")){
                       confirm_getcar01.setText("首日免费:");
                   }
                   // Same index rule, shifted by one: for example, a fee plus 4 services gives ls
                   // size 5, so this row shows service 3.
                   if(getCalcCarOrderPrice.getAdditionalServiceList().size() == ls.size()){
                       Utils.println("555555-----666666");
                       money_getcar01.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(4).getTotalPrice()) +"元");
                   }else{
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 5&&!ls.get(4).contains("异地还车")){
                        Utils.println("555555555555-----5555555555");
                        money_getcar01.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(3).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 4&&!ls.get(4).contains("异地还车")){
                        Utils.println("555555555555-----4444444444");
                        money_getcar01.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(3).getTotalPrice()) +"元");
                     }
                   }
				   getcarview01.setText(ls.get(4));
				
				// The last-row styling applies only when this is the highest filled row, that is,
				// when ls has exactly 5 entries.
				if(ls.size() == 5){
					layout_getcar01.setBackgroundResource(R.drawable.szzc_v1_orderhome_list_down);
					if(!ls.get(4).contains("首日免费")){
						other_layout07.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					}	
				}else{
					if(!(ls.get(4).contains("手机预订")||ls.get(4).contains("首日免费"))){
						other_layout07.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					layout_getcar01.setBackgroundResource(R.drawable.szzc_v1_orderhome_list);
				}
				if(!(ls.get(4).contains("手机预订")||ls.get(4).contains("首日免费"))){
               	    other_layout07.setVisibility(View.VISIBLE);
				}
				layout_getcar01.setVisibility(View.VISIBLE);
              // Fills the fourth row from ls entry 3, either as the starting case or by
              // fall-through.
              case 4:
                   if(ls.get(3).contains("不计免赔")){
                           confirm_getcar.setText("不计免赔:");
                   }
                   if(ls.get(3).toLowerCase().contains("gps")){
                       confirm_getcar.setText("    GPS:");
                   }
                   if(ls.get(3).contains("儿童安全")){
                       confirm_getcar.setText("儿童座椅:");
                   }
                   if(ls.get(3).contains("异地还车")){
                       Utils.println("444444-----111111111111");
                       confirm_getcar.setText("异地还车:");
                       money_getcar.setText(Utils.formatString2int(getCalcCarOrderPrice.getOtherCityReturnCarFee()) +"元");
                   }
                   if(ls.get(3).contains("异店还车")){
                       confirm_getcar.setText("异店还车:");
                   }
                   if(ls.get(3).contains("夜间服务")){
                       confirm_getcar.setText("夜间服务:");
                   }
                   if(ls.get(3).contains("手机预订")){
                       confirm_getcar.setText("手机预订:");
                   }
                   if(ls.get(3).contains("首日免费")){
                       confirm_getcar.setText("首日免费:");
                   }
                   // Logs every service total; it does not change the display.
                   for(int j = 0;j<getCalcCarOrderPrice.getAdditionalServiceList().size();j++){
                       Utils.println(j+"--dddddddd"+getCalcCarOrderPrice.getAdditionalServiceList().get(j).getTotalPrice());
                    }
                   // Equal sizes mean there is no fee entry, so row 3 shows service 3. With a fee
                   // and 2 to 4 services it shows service 2.
                   if(getCalcCarOrderPrice.getAdditionalServiceList().size() == ls.size()){
                       Utils.println("444444-----1111111");
                       money_getcar.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(3).getTotalPrice()) +"元");
                   }else{
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 5&&!ls.get(3).contains("异地还车")){
                        Utils.println("444444-----222222222222");
                        money_getcar.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(2).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 4&&!ls.get(3).contains("异地还车")){
                        Utils.println("444444-----333333333");
                        money_getcar.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(2).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 3&&!ls.get(3).contains("异地还车")){
                        Utils.println("444444-----444444444");
                        money_getcar.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(2).getTotalPrice()) +"元");
                     }
                   }
                   getcarview.setText(ls.get(3));
				
				// Rows below the highest filled one take the list and list006 backgrounds so that
				// the bottom row alone has the closing style.
				if(ls.size() == 4){
					layout_getcar.setBackgroundResource(R.drawable.szzc_v1_orderhome_list_down);
					if(!(ls.get(3).contains("手机预订")||ls.get(3).contains("首日免费"))){
						other_layout06.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					}	
				}else{
					if(!(ls.get(3).contains("手机预订")||ls.get(3).contains("首日免费"))){
						other_layout06.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					layout_getcar.setBackgroundResource(R.drawable.szzc_v1_orderhome_list);
				}
				if(!(ls.get(3).contains("手机预订")||ls.get(3).contains("首日免费"))){
                  	other_layout06.setVisibility(View.VISIBLE);
				}
				layout_getcar.setVisibility(View.VISIBLE);
              // Fills the third row from ls entry 2. For example, ls of size 3 enters here, falls
              // through cases 2 and 1, and stops at the break, so rows 4 to 6 keep their layout
              // defaults.
              case 3:
                   if(ls.get(2).contains("不计免赔")){
                           confirm_titlechild.setText("不计免赔:");
                   }
                   if(ls.get(2).toLowerCase().contains("gps")){
                       confirm_titlechild.setText("    GPS:");
                   }
                   if(ls.get(2).contains("儿童安全")){
                       confirm_titlechild.setText("儿童座椅:");
                   }
                   if(ls.get(2).contains("异地还车")){
                       Utils.println("333333-----111111111111");
                       confirm_titlechild.setText("异地还车:");
                       money_child.setText(Utils.formatString2int(getCalcCarOrderPrice.getOtherCityReturnCarFee()) +"元");
                   }
                   if(ls.get(2).contains("异店还车")){
                       confirm_titlechild.setText("异店还车:");
                   }
                   if(ls.get(2).contains("夜间服务")){
                       confirm_titlechild.setText("夜间服务:");
                   }
                   if(ls.get(2).contains("手机预订")){
                       confirm_titlechild.setText("手机预订:");
                   }
                   if(ls.get(2).contains("首日免费")){
                       confirm_titlechild.setText("首日免费:");
                   }
                   for(int k = 0;k<getCalcCarOrderPrice.getAdditionalServiceList().size();k++){
                       Utils.println(k+"--cccccccc"+getCalcCarOrderPrice.getAdditionalServiceList().get(k).getTotalPrice());
                   }
                   // With no fee entry, row 2 shows service 2. With a fee and 1 to 4 services it
                   // shows service 1.
                   if(getCalcCarOrderPrice.getAdditionalServiceList().size() == ls.size()){
                       Utils.println("333333-----5");
                       money_child.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(2).getTotalPrice()) +"元");
                   }else{
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 5&&!ls.get(2).contains("异地还车")){
                        Utils.println("333333-----5");
                        money_child.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(1).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 4&&!ls.get(2).contains("异地还车")){
                        Utils.println("333333-----4");
                        money_child.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(1).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 3&&!ls.get(2).contains("异地还车")){
                        Utils.println("333333-----3");
                        money_child.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(1).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 2&&!ls.get(2).contains("异地还车")){
                        Utils.println("333333-----2");
                        money_child.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(1).getTotalPrice()) +"元");
                     }
                   }
                   childview.setText(ls.get(2));
				
				if(ls.size() == 3){
					layout_child.setBackgroundResource(R.drawable.szzc_v1_orderhome_list_down);
					if(!(ls.get(2).contains("手机预订")||ls.get(2).contains("首日免费"))){
						other_layout03.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					}	
				}else{
					if(!(ls.get(2).contains("手机预订")||ls.get(2).contains("首日免费"))){
						other_layout03.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					layout_child.setBackgroundResource(R.drawable.szzc_v1_orderhome_list);
				}
				if(!(ls.get(2).contains("手机预订")||ls.get(2).contains("首日免费"))){
				   other_layout03.setVisibility(View.VISIBLE);
				} 
				layout_child.setVisibility(View.VISIBLE);
              // Fills the second row from ls entry 1. Here the other-city check runs last, so its
              // label and fee override any other keyword match.
              case 2:
                   if(ls.get(1).contains("不计免赔")){
                           confirm_titlegps.setText("不计免赔:");
                   }
                   if(ls.get(1).toLowerCase().contains("gps")){
                       confirm_titlegps.setText("    GPS:");
                   }
                   
                   if(ls.get(1).contains("儿童安全")){
                           confirm_titlegps.setText("儿童座椅:");
                   }
                   if(ls.get(1).contains("异店还车")){
                       confirm_titlegps.setText("异店还车:");
                   }
                   if(ls.get(1).contains("夜间服务")){
                       confirm_titlegps.setText("夜间服务:");
                   }
                   if(ls.get(1).contains("手机预订")){
                       confirm_titlegps.setText("手机预订:");
                   }
                   if(ls.get(1).contains("首日免费")){
                       confirm_titlegps.setText("首日免费:");
                   }
                   if(ls.get(1).contains("异地还车")){
                       confirm_titlegps.setText("异地还车:");
                       money_gps.setText(Utils.formatString2int(getCalcCarOrderPrice.getOtherCityReturnCarFee()) +"元");
                   }
                   for(int l = 0;l<getCalcCarOrderPrice.getAdditionalServiceList().size();l++){
                       Utils.println(l+"--bbbbbbb"+getCalcCarOrderPrice.getAdditionalServiceList().get(l).getTotalPrice());
                   }
                   // With no fee entry, row 1 shows service 1. With a fee it shows service 0, for
                   // service counts from 0 to 4 after the fee.
                   if(getCalcCarOrderPrice.getAdditionalServiceList().size() == ls.size()){
                       Utils.println("2222222-55555555");
                       money_gps.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(1).getTotalPrice()) +"元");
                   }else{
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 5&&!ls.get(1).contains("异地还车")){
                        Utils.println("2222222-5555555");
                        money_gps.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(0).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 4&&!ls.get(1).contains("异地还车")){
                        Utils.println("2222222-444444444");
                        money_gps.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(0).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 3&&!ls.get(1).contains("异地还车")){
                        Utils.println("2222222-333333333");
                        money_gps.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(0).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 2&&!ls.get(1).contains("异地还车")){
                        Utils.println("2222222-111111111");
                        money_gps.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(0).getTotalPrice()) +"元");
                     }
                    if(getCalcCarOrderPrice.getAdditionalServiceList().size() == 1&&!ls.get(1).contains("异地还车")){
                        Utils.println("2222222-2222222");
                        money_gps.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(0).getTotalPrice()) +"元");
                    }
                   }
                   gpsview.setText(ls.get(1));
				
				if(ls.size() == 2){
					layout_gps.setBackgroundResource(R.drawable.szzc_v1_orderhome_list_down);
					if(!(ls.get(1).contains("手机预订")||ls.get(1).contains("首日免费"))){
						other_layout02.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					}	
				}else{
					if(!(ls.get(1).contains("手机预订")||ls.get(1).contains("首日免费"))){
						other_layout02.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					layout_gps.setBackgroundResource(R.drawable.szzc_v1_orderhome_list);
				}
				if(!(ls.get(1).contains("手机预订")||ls.get(1).contains("首日免费"))){
				    other_layout02.setVisibility(View.VISIBLE);
				}
				layout_gps.setVisibility(View.VISIBLE);
              // Fills the first row from ls entry 0; every size from 1 to 6 ends here. When a fee
              // is present this entry is the fee, and its price comes from
              // getOtherCityReturnCarFee.
              case 1:
                   if(ls.get(0).contains("不计免赔")){
                           confirm_titlemianpei.setText("不计免赔:");
                   }
                   if(ls.get(0).toLowerCase().contains("gps")){
                       confirm_titlemianpei.setText("    GPS:");
                   }
                   if(ls.get(0).contains("儿童安全")){
                           confirm_titlemianpei.setText("儿童座椅:");
                   }
                   if(ls.get(0).contains("异地还车")){
                       confirm_titlemianpei.setText("异地还车:");
                       money_mianpei.setText(Utils.formatString2int(getCalcCarOrderPrice.getOtherCityReturnCarFee()) +"元");
                   }
                   if(ls.get(0).contains("异店还车")){
                       confirm_titlemianpei.setText("异店还车:");
                   }
                   if(ls.get(0).contains("夜间服务")){
                       confirm_titlemianpei.setText("夜间服务:");
                   }
                   if(ls.get(0).contains("手机预订")){
                       confirm_titlemianpei.setText("手机预订:");
                   }
                   if(ls.get(0).contains("首日免费")){
                       confirm_titlemianpei.setText("首日免费:");
                   }
                   for(int m = 0;m<getCalcCarOrderPrice.getAdditionalServiceList().size();m++){
                       Utils.println(m+"aaaaa"+getCalcCarOrderPrice.getAdditionalServiceList().get(m).getTotalPrice());
                    }
                   // Any other first entry is a service with no fee in front of it, so it shows
                   // service 0's total.
                   if(!ls.get(0).contains("异地还车")){
                       Utils.println("1-----------1"+getCalcCarOrderPrice.getAdditionalServiceList().get(0).getTotalPrice());
                       money_mianpei.setText(Utils.formatString2int(getCalcCarOrderPrice.getAdditionalServiceList().get(0).getTotalPrice()) +"元");
                   }
                   mianpeiview.setText(ls.get(0));
				
				if(ls.size() == 1){
					if(!(ls.get(0).contains("手机预订")||ls.get(0).contains("首日免费"))){
						other_layout01.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
					}	
					layout_mianpei.setBackgroundResource(R.drawable.szzc_v1_orderhome_list_down);
				}else{
					if(!(ls.get(0).contains("手机预订")||ls.get(0).contains("首日免费"))){
						other_layout01.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
					}
					layout_mianpei.setBackgroundResource(R.drawable.szzc_v1_orderhome_list);
				}
				if(!(ls.get(0).contains("手机预订")||ls.get(0).contains("首日免费"))){
				    other_layout01.setVisibility(View.VISIBLE);
				}
				layout_mianpei.setVisibility(View.VISIBLE);
				Utils.println("hhhhhhhh");
			// The only break in this switch; an ls size above 6 matches no case and fills no row.
			break;
           }
          
          
       }
          // With no priced extras, the section heading and the bottom row take the styles for an
          // empty list.
          if(ls.size() == 0){
        	  addservice_name.setBackgroundResource(R.drawable.szzc_v1_otherservice_up_bg001);
        	  layout_baoxian.setBackgroundResource(R.drawable.szzc_v1_orderhome_list_down);
          }
        }
        
        //增值服务
        if(bundle.getStringArrayList("listservice") != null){
        	// Shows at most two names: size 0 hides both separators, size 1 shows the first and
        	// hides the second, and size 2 fills both. Larger sizes match no case and leave the
        	// layout defaults in place.
        	lsService = bundle.getStringArrayList("listservice");
        	switch(lsService.size()){
               case 0:
            	   free_name.setBackgroundResource(R.drawable.szzc_v1_otherservice_up_bg001);
            	   other_layout04.setVisibility(View.GONE);
                   other_layout05.setVisibility(View.GONE);
                   break;
               case 1:
            	   moneyview.setText(lsService.get(0));
                   other_layout04.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
                   other_layout05.setVisibility(View.GONE);
                   break;
               case 2:
            	   moneyview.setText(lsService.get(0));
            	   money01view.setText(lsService.get(1));
            	   other_layout04.setBackgroundResource(R.drawable.szzc_v1_orderhome_list006);
            	   other_layout05.setBackgroundResource(R.drawable.szzc_v1_orderhome_list005);
                   break;
        	}
        }else{
        	// A missing list is styled the same as an empty one.
        	free_name.setBackgroundResource(R.drawable.szzc_v1_otherservice_up_bg001);
            other_layout04.setVisibility(View.GONE);
            other_layout05.setVisibility(View.GONE);
        }
        
        // 车型图片使用自定义的ImageLoader加载
        if(selectCarDetails.getModePicture() != null)
		{
			// Loads the model picture into carImage asynchronously; with no picture the view keeps
			// its layout default.
			ImageLoader.download(selectCarDetails.getModePicture(), carImage);
		}
        
        getTime.setText(getTimes);
        backTime.setText(backTimes);
        
        // Both stores are dereferenced here, before the null checks below, so a missing store
        // fails at this point.
        getAddress.setText(getMyReserveStoreEntity.getAddress());
        getTel.setText(getMyReserveStoreEntity.getTel());
        
        backAddress.setText(backMyReserveStoreEntity.getAddress());
        backTel.setText(backMyReserveStoreEntity.getTel());
        
        // Opening hours are shown only when both ends exist; for example "08:00" and "20:00"
        // become "08:00-20:00".
        if(getMyReserveStoreEntity != null ){
        	if(getMyReserveStoreEntity.getFromTime() != null && getMyReserveStoreEntity.getToTime() != null){
        		getOpenTime.setText(getMyReserveStoreEntity.getFromTime() + "-" + getMyReserveStoreEntity.getToTime());
        	}
        	getStore.setText(getMyReserveStoreEntity.getName());
        }
        
        if(backMyReserveStoreEntity != null ){
        	if(backMyReserveStoreEntity.getFromTime() != null && backMyReserveStoreEntity.getToTime() != null){
        		backOpenTime.setText(backMyReserveStoreEntity.getFromTime() + "-" + 
        				backMyReserveStoreEntity.getToTime());
        	}
        	backStore.setText(backMyReserveStoreEntity.getName());
        }
        //车型名称
        if(selectCarDetails != null && selectCarDetails.getModeName() != null){
        	carname.setText(selectCarDetails.getModeName());
        }
        //个人信息
        cofirm_name.setText(Utils.getUserEntity().getName());
        cofirm_idnum.setText(Utils.getUserEntity().getIdentitycard());
        cofirm_vip.setText(Utils.getUserEntity().getMobile());
        cofirm_email.setText(Utils.getUserEntity().getEmailaddress());
        //会员卡级别
        int k = 0;
		try{
			k = Integer.parseInt(Utils.getUserEntity().getLevel());
		}catch(Exception e){
			k = 0;
		}
		switch(k)
		{
			case 1:
				money_vip.setText("普通卡 ");
			break;
			case 2:
				money_vip.setText("金卡卡 ");
			break;
			case 3:
				money_vip.setText("白金卡 ");
			break;
			default:
			break;
		}
        //费用计算
        if(getCalcCarOrderPrice != null){
            //增值服务费
            if(getCalcCarOrderPrice.getServiceFee() != null){
            	// Each amount is written only when its field is non-null, so a missing value
            	// leaves the layout text in place.
            	money_add.setText(Utils.formatString2int(getCalcCarOrderPrice.getServiceFee()) + "元");
            }
            //基本车费
            if(getCalcCarOrderPrice.getTotalCarRentMoney() != null){
            	money_car.setText(getCalcCarOrderPrice.getTotalCarRentMoney() + "元");
            }
            //超时租金
            if(getCalcCarOrderPrice.getOverTimePrice() != null){
            	money_timemoney.setText(Utils.formatString2int(getCalcCarOrderPrice.getOverTimePrice()) + "元");
            }
            //里程
            if(getCalcCarOrderPrice.getMile() != null){
            	money_licheng.setText(getCalcCarOrderPrice.getMile() + "公里");
            }
            //保险费
            if(getCalcCarOrderPrice.getInsuranceFee() != null){
            	money_baoxian.setText(Utils.formatString2int(getCalcCarOrderPrice.getInsuranceFee()) + "元");
            }
            //总费用
            if(getCalcCarOrderPrice.getTotalOrderPrice() != null){
            	// The same total is written twice: with the unit for the money panel and as a bare
            	// number for moneytotl.
            	money_moneytotl.setText(getCalcCarOrderPrice.getTotalOrderPrice()+"元");
            	moneytotl.setText(getCalcCarOrderPrice.getTotalOrderPrice());
            }
        }
		// Starts on the order panel, which matches the pressed state of the ordermange button.
		addserviceLayout.setVisibility(View.GONE);
		moneyLayout.setVisibility(View.GONE);
		carLayout.setVisibility(View.GONE);
		orderLayout.setVisibility(View.VISIBLE);
		
		
		// Each tab listener below follows the same pattern: set all four button backgrounds, then
		// show its own panel and hide the other three.
		ordermange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ordermange.setBackgroundResource(R.drawable.szzc_v1_myresever_order_down);
				carmange.setBackgroundResource(R.drawable.szzc_v1_myresever_car_up);
				addservice.setBackgroundResource(R.drawable.szzc_v1_myresever_addservice_up);
				moneymange.setBackgroundResource(R.drawable.szzc_v1_myresever_money_up);
				
				addserviceLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
                carLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.VISIBLE);
			}
		});
		
		
		carmange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ordermange.setBackgroundResource(R.drawable.szzc_v1_myresever_order_up);
				carmange.setBackgroundResource(R.drawable.szzc_v1_myresever_car_down);
				addservice.setBackgroundResource(R.drawable.szzc_v1_myresever_addservice_up);
				moneymange.setBackgroundResource(R.drawable.szzc_v1_myresever_money_up);
                                
				addserviceLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
                carLayout.setVisibility(View.VISIBLE);
                orderLayout.setVisibility(View.GONE);
			}
		});
		
		addservice.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ordermange.setBackgroundResource(R.drawable.szzc_v1_myresever_order_up);
						carmange.setBackgroundResource(R.drawable.szzc_v1_myresever_car_up);
						addservice.setBackgroundResource(R.drawable.szzc_v1_myresever_addservice_down);
						moneymange.setBackgroundResource(R.drawable.szzc_v1_myresever_money_up);
		                
						addserviceLayout.setVisibility(View.VISIBLE);
		                moneyLayout.setVisibility(View.GONE);
		                carLayout.setVisibility(View.GONE);
		                orderLayout.setVisibility(View.GONE);
					}
				});
		
		moneymange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ordermange.setBackgroundResource(R.drawable.szzc_v1_myresever_order_up);
                carmange.setBackgroundResource(R.drawable.szzc_v1_myresever_car_up);
                addservice.setBackgroundResource(R.drawable.szzc_v1_myresever_addservice_up);
                moneymange.setBackgroundResource(R.drawable.szzc_v1_myresever_money_down);
				
				addserviceLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.VISIBLE);
                carLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.GONE);
			}
		});
        
		// Every tap runs a new submission, since nothing here disables the button while a request
		// is in flight.
		confirmbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
		
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns code 10008 with whatever Intent `in` currently holds; after a successful
				// commit that is the ActivitySuccess intent built in mHandler.
				ActivityConfirm.this.setResult(10008, in);
				ActivityConfirm.this.finish();
			}
		});
    }

	/**
	 * Both accessors return this activity; mHandler uses getContext for its toasts.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Created while the activity is constructed, so it runs on that thread's looper; the network
	 * callbacks reach the views only through the messages posted here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// DIALOG_SHOW is posted by launchProgress.
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			// Hides the dialog only if it is showing. If interpret has not run since
			// launchProgress, isOutTime is still true and a failure toast is shown.
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if(isOutTime){
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case QUERY_END:
				if(isOutTime){
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case QUERY_FAILED:
				// The message text must be in msg.obj; a null obj would throw here.
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			// Opens ActivitySuccess with the confirmation entity and the order total, which is
			// null without a price breakdown. This screen stays on the back stack.
			case COMMIT_SUCCESS:
				in = new Intent(getContext(), ActivitySuccess.class);
	            Bundle b =new Bundle();
	            b.putSerializable("commonEntity", commonEntity01);
	            b.putString("money", getCalcCarOrderPrice == null ? null : getCalcCarOrderPrice.getTotalOrderPrice());
	            in.putExtras(b);
	            startActivity(in);

				break;
			case COMMIT_FAILED:
				// interpret always sets obj, either to the server description or to the fallback
				// text.
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	    
	    /**
	     * 获取车袋
	     */
	    protected void getCarBag() {
	    	
	    }
	/**
	 * 提交自驾租车订单
	 */
	private void submitOrder() {
		
		//订单信息对象
		AddSelfDriveOrder order = new AddSelfDriveOrder();
		//增值服务列表对象
		ArrayList<AddSelfDriveOrder.SimpleService> list = new ArrayList<AddSelfDriveOrder.SimpleService>();
		// One SimpleService is made per id, in serviceidlist order; with no ids the order is sent
		// with an empty list.
		AddSelfDriveOrder.SimpleService service = null;
		for(int i = 0;i<serviceidlist.size();i++){
			service = new AddSelfDriveOrder.SimpleService();
			service.setServiceId(serviceidlist.get(i));
			list.add(service);
		}
		//设置增值服务列表
		order.setAdditionalServiceList(list);
		//设置车型ID
		order.setCarType(selectCarDetails.getModeId());
		//设置备注
		order.setComments("");
		//设置邮箱
		order.setEmail(Utils.getUserEntity().getEmailaddress());
		//设置取车城市名称
		order.setFromCity(getCity.getName());
		//设置取车时间
		order.setFromDate(getTimes);
		//设置取车网点编码
		order.setFromStore(getMyReserveStoreEntity.getCode());
		//设置证件号码
		order.setIdCardNo(Utils.getUserEntity().getIdentitycard());
		//设置证件类型
		order.setIdCardType(Utils.getUserEntity().getCardtype());
		//设置车型等级设置是否生效
		order.setIsVehicleLevel(selectCarDetails.getLevelValid());
		//设置会员ID
		order.setMemberId(Utils.getUserEntity().getMemberId());
		//设置预留手机
		order.setMobile(Utils.getUserEntity().getMobile());
		//设置订单类型
		order.setOrderType(selectCarDetails.getOrderTypeDes());
		//设置还车城市名称
		order.setToCity(backCity.getName());
		//设置还车时间
		order.setToDate(backTimes);
		//设置还车网点编码
		order.setToStore(backMyReserveStoreEntity.getCode());
		//设置用户名
		order.setUserName(Utils.getUserEntity().getName());
		//设置车型等级
		order.setVehicleLevel(selectCarDetails.getModeLevel());
		//设置便利ID
		order.setConvenienceId("");
		//设置优惠活动编码
		order.setPreferenceActivityCode(freeCode == null ? "" : freeCode);
				
		//调用网络请求，提交订单信息
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.rental.example/CARSDK/services/service1", 
				XMLParser.getRequestData("Order", order), this);
	}
	
	/**
	 * Parses the XML reply to the order post: it extracts the AddSelfDriveOrderResult JSON, reads
	 * stateValues as a ResponseResult and, on code "ACK", collects the rule notes and the
	 * confirmation number into commonEntity01. The result is reported only by posting messages to
	 * mHandler.
	 */
	@Override
	public void interpret(String xml) {
		// Cleared first so that a later DIALOG_DISMISS does not toast, even if parsing then fails.
		isOutTime = false;
        try {
            // A null or empty JSON string skips all parsing and leaves result null.
            String json = XMLParser.getResponseJSON(xml, "AddSelfDriveOrderResult");
            LogUtil.i(TAG, "json : " + json);
            boolean isResult = false;
            ResponseResult result = null;
            if (json != null && !"".equals(json)) {
            	JSONObject obj = new JSONObject(json);
            	// The top-level object is kept in obj because the rule lists and confNo are read
            	// from it, not from stateValues.
            	json = obj.getJSONObject("stateValues").toString();
            	LogUtil.i(TAG, "stateValues : " + json);
            	result = new Gson().fromJson(json,ResponseResult.class);
            	LogUtil.i(TAG, "code : " + result.getCode());
                // A fresh entity and a fresh list are made on every parsed response, so an earlier
                // success does not leak into this one.
                commonEntity01 = new CommonEntity();
                pickRuleList = new ArrayList<String>();
                if (result != null && "ACK".equals(result.getCode())) {
                    LogUtil.i(TAG, "isResult = true");
                    // isResult is set before the rule lists are read. If pickRuleList,
                    // modifyRuleList or confNo is missing, the JSONException jumps to the catch
                    // and COMMIT_FAILED is sent instead.
                    isResult = true;
                    
                    // Pick-up notes are added first and modify notes after them; for example, 2
                    // pick-up rules and 1 modify rule give three entries, with indexes 0 and 1
                    // holding the pick-up ones.
                    JSONArray temp1 = obj.getJSONArray("pickRuleList");  
                    for (int i = 0; i < temp1.length(); i++) {  
	                    JSONObject jo2 = temp1.optJSONObject(i);  
                        
                        // Only the notify description of each ImportantNote is kept.
                        ImportantNote entity = new Gson().fromJson(jo2.toString(),ImportantNote.class);
                        pickRuleList.add(entity.getNotifyDes());  
                    } 
                    
                    JSONArray temp = obj.getJSONArray("modifyRuleList");  
                    for (int i = 0; i < temp.length(); i++) {  
	                       JSONObject jo2 = temp.optJSONObject(i);  
                        
                        ImportantNote entity = new Gson().fromJson(jo2.toString(),ImportantNote.class);
                        pickRuleList.add(entity.getNotifyDes());
                    } 
                    commonEntity01.setPickRuleList(pickRuleList);
                    // The confirmation number is stored as CommonRtnParam2 for ActivitySuccess to
                    // read.
                    commonEntity01.setCommonRtnParam2(obj.getString("confNo"));
                }
            }
            // Only an "ACK" code posts COMMIT_SUCCESS. Any other parsed result posts COMMIT_FAILED
            // with the server's description. An empty response posts nothing.
            if (isResult) {
                mHandler.sendEmptyMessage(COMMIT_SUCCESS);
                
            }else if (result != null){
                Message msg = new Message();
                // Falls back to the generic failure text when the server sends no description.
                msg.obj = result.getDescription() != null
                        ? result.getDescription() : "加载失败！";
                msg.what = COMMIT_FAILED;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON or a missing key, ends in the generic
            // failure toast.
            LogUtil.i(TAG, "interpret error : " + e);
            Message msg = new Message();
            msg.obj = "加载失败！";
            msg.what = COMMIT_FAILED;
            mHandler.sendMessage(msg);
        }
	}

	@Override
	public void launchProgress() {
		// Set before the show message, so a dismiss that comes without an interpret call in
		// between finds the flag set.
		isOutTime = true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		// Whether the dismiss also shows a toast depends on isOutTime at the moment mHandler
		// handles the message.
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

}
