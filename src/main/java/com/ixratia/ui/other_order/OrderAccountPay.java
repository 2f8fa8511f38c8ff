/*
 * Shows a screen for paying an order with a stored-value card. It reads the order, the card
 * numbers and the card balances from the launching bundle, fills a spinner with the cards and
 * shows the balance of the selected card. Tapping next builds a payment request from the member
 * id, the selected card and the order id. XMLParser serializes it and NetworkManager posts it
 * asynchronously, with this activity as the XMLInterpret callback. The callbacks launchProgress,
 * interpret and cancelProgress only post messages to mHandler, which shows or hides the loading
 * dialog and reports the result. isOutTime is shared between these callbacks and decides whether a
 * timeout toast appears.
 */
package com.ixratia.ui.other_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.GetCardno;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.giftCardPayByOrder;
import com.ixratia.bean.queryOrderByIdResult;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderAccountPay extends BaseUI implements XMLInterpret,View.OnClickListener {
	
	 private static final String TAG = "ActivtyAccountPay";
	 
	 private GetCardno getCardno;
	 /**
	  * Parallel to accountList: the card at spinner position i has its balance at accountList
	  * index i, which SpinnerSelectedListener relies on.
	  */
	 private ArrayList<String> CardList;
	 private ArrayList<String> accountList;//储值卡余额
	 
	 private Spinner car_number;
	 private TimeLengthAdapter timeLengthAdapter;
	 private TextView card_money;
	 private TextView next;
	 private TextView money;
	 
	 private LoadingDialog mLoadingDialog;
	 private queryOrderByIdResult queryOrderById_Result;
		
		/**
		 * Set true by launchProgress and cleared at the start of interpret, so it stays true only
		 * when no response was handled before the progress ends.
		 */
		private boolean isOutTime;		// 标记连接超时的标志
	 	
	private static final int LOAD_CARD_FAILED = 1;	// Handler 消息标记
	private static final int LOAD_CARD_DONE		 = 2;	
	private static final int QUERY_START 		     	 = 3;
	private static final int QUERY_END 	     	 = 4;
	private static final int ORDER_DONE = 5;
	private static final int ORDER_FAILED = 6;
	private static final int PROGRESS_START = 11;
	private static final int PROGRESS_END = 22;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_pay_accountpay);
		init();
		// Must run before initContent, because initContent uses the views and the order that this
		// assigns.
		initVariable();
		initContent();
	}
	
	@SuppressWarnings("unchecked")
	protected void initVariable() {
		queryOrderById_Result = (queryOrderByIdResult) bundle.getSerializable("queryOrderByIdResult");
		CardList = bundle.getStringArrayList("CardList");
		accountList = bundle.getStringArrayList("accountList");
		
		car_number=(Spinner) findViewById(R.id.car_number);
		card_money=(TextView) findViewById(R.id.card_money);
		next=(TextView) findViewById(R.id.next);
		money=(TextView) findViewById(R.id.money);
		
		mLoadingDialog = new LoadingDialog(this);
		
		// The adapter needs CardList, so the spinner can only be built after the bundle has been
		// read.
		spinner();
	}
	protected void initContent() {
		car_number.setOnItemSelectedListener(new SpinnerSelectedListener());
		next.setOnClickListener(this);
		money.setText("您需要支付金额为:" +queryOrderById_Result.getPrepayMoney()+"元");
	}
	
	@SuppressWarnings("unchecked")
	private void spinner(){
		/**
		 * 定义下拉框数据加载器
		 * 参数1：Context
		 * 参数2：下拉框列表样式，这里选取Android API的内置样式
		 * 参数3：下拉框数据源
		 */
		timeLengthAdapter = new TimeLengthAdapter(this, android.R.layout.simple_spinner_item, CardList);
		//定义下拉框列表样式，这里选取Android API的内置样式
		timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//关联适配器与下拉框视图
		car_number.setAdapter(timeLengthAdapter);
		car_number.setPrompt("请选择");
		
		try
		{
				// Shows the first card's balance before any selection; for example, accountList
				// ["120.00"] displays "120.00元". A null or empty list throws, and the catch clears
				// the text instead.
				card_money.setText(accountList.get(0) +"元");
		}
		catch(Exception e)
		{
			card_money.setText("");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			giftCardPay_ByOrder();
			break;
		default:
			break;
		}
	}
	private void giftCardPay_ByOrder() {
		giftCardPayByOrder _giftCardPayByOrder = new giftCardPayByOrder();
		_giftCardPayByOrder.setMemberId(Utils.getUserEntity().getMemberId() );
		// The card number sent is the text of the spinner's current entry, taken from CardList.
		_giftCardPayByOrder.setCardNo(car_number.getSelectedItem().toString());
		_giftCardPayByOrder.setOrderId(queryOrderById_Result.getId());
			
		// The request bean is wrapped under the key "queryString" before being posted.
		final String data = XMLParser.getRequestData("queryString",
				_giftCardPayByOrder);
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/SDK/services/service1", data, this);
	}
	@Override
	public void interpret(String xml)
	{
		// Clearing this first means the later PROGRESS_END shows no timeout toast, even when
		// parsing below fails.
		isOutTime = false;
	    ResponseResult re = null;
	    boolean isResult = false;
	    try
		{
			// Only the "stateValues" object inside the giftCardPayByOrderResult payload is decoded
			// into ResponseResult.
			String json = XMLParser.getResponseJSON(xml, "giftCardPayByOrderResult");
			LogUtil.i(TAG, "json : " + json);
			
			if(json != null && !"".equals(json))
			{
				JSONObject obj = new JSONObject(json);
				String str = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + str);
	            Gson gson = new Gson();
	            re = gson.fromJson(str, ResponseResult.class);
	            LogUtil.i(TAG, "code : " + re.getCode());
	            // Only a code of exactly "ACK" counts as success. Any other code goes to the
	            // failure branch with the server's description, or "支付失败" when the description is
	            // null.
	            if(re != null && "ACK".equals(re.getCode()))
	            {
	            	LogUtil.i(TAG, "isResult = true");
	            	isResult = true;
	            }
			}
			
			if(isResult)
			{
				mHandler.sendEmptyMessage(ORDER_DONE);
			}
			else
			{
				// If the JSON is empty, no message is posted, and the progress dialog only closes
				// on PROGRESS_END.
				if(re != null)
				{
					Message msg = new Message();
					msg.obj = re.getDescription() != null
							? re.getDescription() : "支付失败";
					msg.what = ORDER_FAILED;
					mHandler.sendMessage(msg);
				}
			}
			
		}
		catch(Exception e)
		{
			LogUtil.i(TAG, "parse error : " + e);
			Message msg = new Message();
			msg.obj = "支付失败";
			msg.what = ORDER_FAILED;
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void launchProgress() {
		isOutTime = true;
		mHandler.sendEmptyMessage(PROGRESS_START);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(PROGRESS_END);
	}
	/**
	 * The handler is bound to the looper of the thread that constructs the activity. The view and
	 * dialog work therefore happens in handleMessage rather than in the network callbacks.
	 */
	private Handler mHandler = new Handler()
	{@Override
	public void handleMessage(android.os.Message msg) 
		{switch (msg.what) 
		    {case LOAD_CARD_FAILED:
		    		ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
					break;
			 case LOAD_CARD_DONE:
					spinner();
					break;
			 case QUERY_START:
					mLoadingDialog.show();
					break;
			 case QUERY_END:
					if(mLoadingDialog.isShowing())mLoadingDialog.dismiss();
					if(isOutTime)ToastUtil.shortToast(getContext(), "加载失败！", null);
					break;
			case ORDER_DONE:
				// The success dialog's OK button dismisses the dialog and opens OtherOrder. This
				// screen is not finished.
				AlertDialog.Builder builder = new AlertDialog.Builder(OrderAccountPay.this);
				builder.setMessage("预订成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						in = new Intent(getContext(),OtherOrder.class);
						startActivity(in);
					}
				});
				builder.create().show();	
				break;
			case ORDER_FAILED:
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case PROGRESS_START:
				mLoadingDialog.show();
				break;
			case PROGRESS_END:
				if(mLoadingDialog.isShowing())mLoadingDialog.dismiss();
				// The toast appears only if isOutTime is still true, that is, when launchProgress
				// ran but no response reached interpret.
				if(isOutTime)ToastUtil.shortToast(getContext(), "加载储值卡失败！", null);
				break;
			default:
				break;
		}
	};
};
	
	/**
	 * 下拉框的选中事件监听器
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the selected position, so picking the second card shows accountList.get(1).
			// This text carries no "元" suffix, unlike the initial display.
			card_money.setText(accountList.get(arg2));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	/**
	 * 自定义适配器，设定下拉框的显示风格
	 *
	 */
	class TimeLengthAdapter extends ArrayAdapter<String> {
		public TimeLengthAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public TimeLengthAdapter(Activity context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The closed spinner shows the selected card in 13-size, right-aligned text after
			// Utils.formatFont is applied.
			TextView tv = (TextView) super.getView(position, convertView,
					parent);
			tv.setTextSize(13);
			Utils.formatFont(tv);
			tv.setGravity(Gravity.RIGHT);
			return tv;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down rows use the simple_spinner_dropdown_item layout, then get a larger size
			// and padding.
			TextView tv = (TextView) super.getDropDownView(position, convertView,
					parent);
			tv.setTextSize(20);
			Utils.formatFont(tv);
			tv.setPadding(10, 10, 0, 10);
			return tv;
		}
	}


}
