/*
 * Collects a member's credit card details for a rental order, registers the card, then books the
 * order and moves to the order screen. Tapping next validates the fields and the expiry, and
 * createCard posts the card request with the activity as its callback. On an ACK reply, interpret
 * posts CREATE_CARD_DONE and the handler calls createOrder. createOrder sends a second request
 * handled by CreateOrder, whose ACK shows the success dialog. Each request has its own
 * loading-dialog messages and its own timeout flag, isOutTime for the card and isOutTime1 for the
 * order.
 */
package com.ixratia.ui.other_services.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.createCreditCard;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.bean.queryCriditCard;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择银行卡
 */
public class ActivtyChooseBank extends BaseUI implements XMLInterpret, View.OnClickListener{
	
	static final String TAG = "ActivtyChooseBank";
	
	/**
	 * Message codes handled by mHandler; each callback posts one of these instead of touching
	 * views directly.
	 */
	private static final int CREATE_CARD_DONE=1;
	private static final int CREATE_CARD_FAILED=2;
	private static final int YIDAO_ORDER_DONE=3;
	private static final int YIDAO_ORDER_FAILED=4;
	private static final int ORDER_DIALOG_SHOW=5;
	private static final int ORDER_DIALOG_DISMISS=6;
	private static final int CHOOSEBANK_DONE=7;
	private static final int CHOOSEBANK_FAILED=8;
	
	private TextView next,name,idCard;
	private EditText card_number,security_code,phone;
	
	/**
	 * 银行下拉选择
	 */
	private Spinner bankSpinner;
	/**
	 * Display names for the bank spinner, filled from bankText in spinner().
	 */
	private List<String> bank_list=null;
	private BankAdapter bankAdapter;
	private List<String> bank_Idlist=null;
	/**
	 * bankText and bankId are parallel arrays: the bank at spinner position i is sent as
	 * bankId[i], so both must keep the same order and length.
	 */
	private String[] bankText={"中国银行","建设银行","交通银行","农业银行","工商银行","浦发银行","光大银行","宁波银行","江苏银行","大连银行","上海农商行","中信银行","广发银行","上海银行"};
	private String[] bankId={"BOC","CCB","BCOM","ABC","ICBC","SPDB","CEB","NBCB","JSB","DLB","SRCB","CITIC","GDB","SHB"};
	
	/**
	 * 年份下拉选择
	 */
	private Spinner yearSpinner;
	private List<String> year_list=null;
	private BankAdapter yearAdapter;
	/**
	 * Each entry must end in one suffix character, because onClick and createCard strip the last
	 * character before using the year digits.
	 */
	private String[] yearText=Utils.cardExpiryYears();
	
	/**
	 * 月份下拉选择
	 */
	private Spinner monthSpinner;
	private List<String> month_list=null;
	private BankAdapter monthAdapter;
	/**
	 * The trailing character of each entry is stripped before use, and positions 0 to 8 get a
	 * leading zero, so "3月" becomes "03".
	 */
	private String[] monthText={"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
	
	private LoadingDialog mLoading;
	
	/**
	 * Set true in launchProgress and cleared when interpret runs; if still true when the dialog is
	 * dismissed, no card reply arrived and a failure toast is shown.
	 */
	private boolean isOutTime;
	/**
	 * Same timeout flag as isOutTime, but for the order request handled by CreateOrder.
	 */
	private boolean isOutTime1;
	
	/**
	 * Read in initVariable from the "createPreOrderResponse" entry; createOrder takes the order id
	 * from it.
	 */
	private createPreOrderResponse createPreOrder_Response;
	
	/**
	 * Bound to the thread that builds the activity, so callbacks that post here have their
	 * dialogs, toasts and the follow-up request run on that thread.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CREATE_CARD_DONE:
				// The order is booked only after the card request returned ACK.
				createOrder();
				break;
			case CREATE_CARD_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case YIDAO_ORDER_DONE:
				final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ActivtyChooseBank.this);
				builder.setMessage("预订成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MyApplication.getInstance().exit();
						in=new Intent(getContext(), OtherOrder.class);
						startActivity(in);
					}
				});
				builder.create().show();
				break;
			case YIDAO_ORDER_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case ORDER_DIALOG_SHOW:
				mLoading.show();
				break;
			case ORDER_DIALOG_DISMISS:
				// The dialog is dismissed only if it is showing; the toast appears only if
				// CreateOrder.interpret never cleared isOutTime1.
				if (mLoading.isShowing()) {
					mLoading.dismiss();
				}
				if (isOutTime1) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			
			case CHOOSEBANK_DONE:
				spinner();
				break;
	
			case CHOOSEBANK_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
				
			// 创建信用卡请求的加载框显示
			case Constants.DIALOG_SHOW:
				mLoading.show();
				break;
			// 创建信用卡请求的加载框关闭
			case Constants.DIALOG_DISMISS:
				if (mLoading.isShowing()) {
					mLoading.dismiss();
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
		setContentView(R.layout.szzc_v1_otherservices_choosebank);
		
		// initVariable must run before initContent, which sets listeners and text on views that
		// initVariable looks up.
		init();
		initVariable();
		initContent();
	}
	
	protected void initVariable() {
		
		createPreOrder_Response=(createPreOrderResponse)bundle.getSerializable("createPreOrderResponse");
		
		bank_list=new ArrayList<String>();
		bank_Idlist=new ArrayList<String>();
		bankSpinner=(Spinner)findViewById(R.id.bankSpinner);
		next=(TextView)findViewById(R.id.next);
		card_number=(EditText)findViewById(R.id.card_number);
		security_code=(EditText)findViewById(R.id.security_code);
		yearSpinner=(Spinner)findViewById(R.id.yearSpinner);
		monthSpinner=(Spinner)findViewById(R.id.monthSpinner);
		name=(TextView)findViewById(R.id.name);
		idCard=(TextView)findViewById(R.id.idCard);
		phone=(EditText)findViewById(R.id.phone);
		
		year_list=new ArrayList<String>();
		month_list=new ArrayList<String>();
		mLoading=new LoadingDialog(this);
	}
	
	protected void initContent() {
		
		next.setOnClickListener(this);
		
		// Name and ID number come from the stored user and are shown read-only; createCard sends
		// the same values, not the text in these views.
		name.setText(Utils.getUserEntity().getName());
		idCard.setText(Utils.getUserEntity().getIdentitycard());
		
		spinner();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			if (checkUser()) {
				// Builds the current year and month as a six-digit yyyyMM number, so numeric order
				// matches calendar order.
				Calendar c2=ZuCheApp.getCalendar();
				SimpleDateFormat df=new SimpleDateFormat("yyyyMM");
				String datetime = df.format(c2.getTime());
				long time=Long.parseLong(datetime);
				
				// Turns the month item into two digits, for example position 2, "3月", into "03",
				// and position 9, "10月", into "10".
				String month=monthSpinner.getSelectedItem().toString();
				month=month.substring(0, month.length()-1);
				if (monthSpinner.getSelectedItemPosition()<9) {
					month="0"+month;
				}
				
				String year=yearSpinner.getSelectedItem().toString();
				// Drops the year's suffix character to leave the four-digit year that precedes the
				// month in the yyyyMM number.
				year=year.substring(0,year.length()-1);
				
				String date=year+month;
				long time1=Long.parseLong(date);
				// An expiry in the current month passes, because only a strictly smaller yyyyMM
				// number is rejected.
				if (time1<time) {
					final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
					builder.setMessage("信用卡有效期不能小于当前年月");
					builder.setTitle("提示");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else {
					createCard();
				}
				
			}
			break;

		default:
			break;
		}
	}

	/**
	 * @Description:加载spinner
	 */
	private void spinner(){
		// Fills the display list and the id list side by side, so their positions match bankText
		// and bankId.
		for (int i = 0; i < bankText.length; i++) {
			bank_list.add(bankText[i]);
			bank_Idlist.add(bankId[i]);
		}
		bankAdapter=new BankAdapter(this,
                android.R.layout.simple_spinner_item, bank_list);  
		bankAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		bankSpinner.setAdapter(bankAdapter);  
		bankSpinner.setPrompt("请选择银行");
		
		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// Year entries are copied as given by Utils.cardExpiryYears; no suffix check is made here.
		for (int i = 0; i < yearText.length; i++) {
			year_list.add(yearText[i]);
		}
		yearAdapter=new BankAdapter(this,
                android.R.layout.simple_spinner_item, year_list);
		yearAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
		yearSpinner.setPrompt("请选择有效年份");
		
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		for (int i = 0; i < monthText.length; i++) {
			month_list.add(monthText[i]);
		}
		monthAdapter=new BankAdapter(this,
                android.R.layout.simple_spinner_item, month_list);
		monthAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(monthAdapter);
		monthSpinner.setPrompt("请选择有效月份");
		
		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
	}
	
	/**
	 * @Description:检测信用卡号、安全验证码和手机号码
	 */
	private boolean checkUser(){
		// Checks run in order and stop at the first failure, focusing that field, so only one
		// message shows per tap.
		if (TextUtils.isEmpty(card_number.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请输入信用卡号！", null);
			card_number.requestFocus();
			return false;
		}else if (TextUtils.isEmpty(security_code.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请输入安全验证码！", null);
			security_code.requestFocus();
			return false;
		}else if (security_code.getText().toString().trim().length()!=3) {
			ToastUtil.shortToast(this, "请输入正确安全验证码！", null);
			security_code.requestFocus();
			return false;
		}else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
			ToastUtil.shortToast(this, "请输入手机号码！", null);
			phone.requestFocus();
			return false;
		}else if (!phone.getText().toString().matches("^0{0,1}(1[3-9][0-9])[0-9]{8}")) {
			Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * @Description:创建信用卡
	 */
	private void createCard(){
		createCreditCard createCredit_Card=new createCreditCard();
		// The selected position indexes bankId directly, relying on the spinner order matching the
		// array.
		createCredit_Card.setBankId(bankId[bankSpinner.getSelectedItemPosition()]);
		createCredit_Card.setCardNo(card_number.getText().toString());
		createCredit_Card.setCvv2(security_code.getText().toString());
		createCredit_Card.setIdentityCard(Utils.getUserEntity().getIdentitycard());
		createCredit_Card.setCardName(Utils.getUserEntity().getName());
		createCredit_Card.setMemberId(Utils.getUserEntity().getMemberId());
		createCredit_Card.setCardMobile(phone.getText().toString());
		String month=monthSpinner.getSelectedItem().toString();
		// Same two-digit month conversion as in onClick.
		month=month.substring(0, month.length()-1);
		if (monthSpinner.getSelectedItemPosition()<9) {
			month="0"+month;
		}
		createCredit_Card.setMonth(month);
		String year=yearSpinner.getSelectedItem().toString();
		// Drops the first two year digits and the suffix character, so the year is sent as two
		// digits.
		year=year.substring(2,year.length()-1);
		createCredit_Card.setYear(year);
		// The activity itself is the callback, so the reply arrives in interpret and the progress
		// calls go to launchProgress and cancelProgress.
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestData(
						"queryString", createCredit_Card), this);
	}

	@Override
	public void interpret(String str) {
		// Clearing the flag first means the dismiss message shows no timeout toast once a reply
		// has been received.
		isOutTime=false;
		try {
			String msg = XMLParser.getResponseJSON(str,"createCreditCardResult");
			LogUtil.i(TAG, "json : " + msg);
			boolean isResult = false;
			ResponseResult state = null;
			// With an empty or null reply, state stays null and no message is posted, so the user
			// sees only the dialog closing.
			if (null != msg && !"".equals(msg)) {
				JSONObject json = new JSONObject(msg);
				String msgStr = json.getJSONObject(
						"stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + msgStr);
				Gson gson = new Gson();
				state = gson.fromJson(msgStr, ResponseResult.class);
				LogUtil.i(TAG, "code : " + state.getCode());
				// Success needs the code to equal "ACK" exactly; any other code falls to the
				// failure branch.
				if (null != state && "ACK".equals(state.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					isResult = true;
				}
			}

			if (isResult) {
				mHandler.sendEmptyMessage(CREATE_CARD_DONE);

			} else if (null != state) {
				Message childMsg = new Message();
				childMsg.obj = state.getDescription() != null
						? state.getDescription() : "加载失败！";
				childMsg.what = CREATE_CARD_FAILED;
				mHandler.sendMessage(childMsg);
			} 

		} catch (Exception e) {
			Message childMsg = new Message();
			childMsg.obj = "加载失败！";
			childMsg.what = CREATE_CARD_FAILED;
			mHandler.sendMessage(childMsg);
		}
	}
	
	/**
	 * @Description:创建订单
	 */
	private void createOrder(){
		queryCriditCard queryCridit_Card=new queryCriditCard();
		queryCridit_Card.setMemberId(Utils.getUserEntity().getMemberId());
		// The order id comes from the pre-order passed in when this screen opened.
		queryCridit_Card.setOrderId(createPreOrder_Response.getOrderId());
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.carrental.example/CARSDK/services/rental1",
				XMLParser.getRequestData(
						"queryString", queryCridit_Card), new CreateOrder());
	}
	
	/**
	 * 预定订单
	 */
	class CreateOrder implements XMLInterpret{

		@Override
		public void interpret(String str) {
			// Clears the order timeout flag so ORDER_DIALOG_DISMISS shows no failure toast.
			isOutTime1=false;
			try {
				// Reads the "getCriditCardResult" element; an empty reply leaves state null and
				// posts nothing.
				String msg = XMLParser.getResponseJSON(str,"getCriditCardResult");
				LogUtil.i(TAG, "json : " + msg);
				boolean isResult = false;
				ResponseResult state = null;
				if (null != msg && !"".equals(msg)) {
					JSONObject json = new JSONObject(msg);
					String msgStr = json.getJSONObject(
							"stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + msgStr);
					Gson gson = new Gson();
					state = gson.fromJson(msgStr, ResponseResult.class);
					LogUtil.i(TAG, "code : " + state.getCode());
					if (null != state && "ACK".equals(state.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
					}
				}

				if (isResult) {
					mHandler.sendEmptyMessage(YIDAO_ORDER_DONE);

				} else if (null != state) {
					Message childMsg = new Message();
					childMsg.obj = state.getDescription() != null
							? state.getDescription() : "加载失败！";
					childMsg.what = YIDAO_ORDER_FAILED;
					mHandler.sendMessage(childMsg);
				} 

			} catch (Exception e) {
				Message childMsg = new Message();
				childMsg.obj = "加载失败！";
				childMsg.what = YIDAO_ORDER_FAILED;
				mHandler.sendMessage(childMsg);
			}
		}

		@Override
		public void launchProgress() {
			// Marks the order request as pending until interpret runs.
			isOutTime1=true;
			mHandler.sendEmptyMessage(ORDER_DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(ORDER_DIALOG_DISMISS);
		}
		
	}
	
	/**
	 * Spinner adapter that restyles the framework's TextView rows.
	 */
	class BankAdapter  extends ArrayAdapter<String>{
		public BankAdapter(Context context, int textViewResourceId) {  
            super(context, textViewResourceId);  
        }  
  
        public BankAdapter(Activity context, int id, List<String> list){  
            super(context,id,list);  
              
        }
        
        /**
         * The cast relies on the layout's root being a TextView; the collapsed item uses 13sp,
         * right-aligned text.
         */
        public View getView(int position,View view,ViewGroup parent){
		         //一般最好这样写，这样能保证converView一定不为空
		         TextView tView=(TextView)super.getView(position, view, parent);
		         tView.setTextSize(13);
		         Utils.formatFont(tView);
		         tView.setGravity(Gravity.RIGHT);
		         return tView;
		}
		
		/**
		 * Drop-down rows use larger 20sp text with padding on every side except the right.
		 */
		public View getDropDownView(int position,View view,ViewGroup parent){
		         //一般最好这样写，这样能保证converView一定不为空
		         TextView tView=(TextView)super.getDropDownView(position, view, parent);
		         tView.setTextSize(20);
		         Utils.formatFont(tView);
		         tView.setPadding(10, 10, 0, 10);;
		         return tView;
		}
	}
	
	@Override
	public void launchProgress() {
		// Marks the card request as pending; interpret clears it when a reply arrives.
		isOutTime=true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		// Dismissal goes through the handler, which also decides whether to show the timeout
		// toast.
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

}
