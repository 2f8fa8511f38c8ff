/*
 * Pays a pre-created order with a stored-value card picked from a spinner. Card numbers and
 * balances arrive as two parallel string lists in the start bundle, along with the pre-order
 * response. The spinner shows the numbers, and the text beside it shows the balance at the same
 * index. Tapping next posts member id, selected card number and order id through NetworkManager,
 * with this activity as the callback. Callbacks post codes to mHandler, which shows dialogs and
 * toasts; isOutTime is set when progress starts and cleared when a response is interpreted.
 */
package com.ixratia.ui.other_services.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.GetCardno;
import com.ixratia.bean.GetGiftCardListJsonParam;
import com.ixratia.bean.GiftCard;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.bean.giftCardPayByOrder;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivtyAccountPay extends BaseUI implements XMLInterpret,View.OnClickListener{
	/**
	 * Read from the bundle and supplies the order id and prepaid amount, so it must be set before
	 * initContent and before any payment request.
	 */
	private  createPreOrderResponse createPreOrder_Response;
	private static final String TAG="ActivtyAccountPay";
	/**
	 * The Constants.DIALOG_SHOW and DIALOG_DISMISS codes share mHandler's switch with these, so
	 * their values must not collide.
	 */
	private static final int LOAD_CARD_FAILED = 0x01;
	private static final int LOAD_CARD_DONE = 0x02;
	private static final int QUERY_START = 0x03;
	private static final int QUERY_END = 0x04;
	private static final int ORDER_DONE = 0x05;
	private static final int ORDER_FAILED = 0x06;
	private GetCardno getCardno;
	/**
	 * Parallel to accountList: index i in both lists describes the same card, which spinner() and
	 * SpinnerSelectedListener rely on.
	 */
	private ArrayList<String> CardList;
	private ArrayList<String> accountList;
	private Spinner car_number;
	private TextView card_money;
	private  TextView next;
	private TimeLengthAdapter timeLengthAdapter;
	private TextView money;
	
	/**
	 * Stays true from launchProgress until an interpret call clears it, so a dismiss that finds it
	 * still true means no response was handled.
	 */
	private boolean isOutTime;
	private LoadingDialog mLoadingDialog;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
	 * cases below run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_CARD_DONE:
				spinner();
				break;

			case LOAD_CARD_FAILED:
				// The senders always put a non-null String in obj: the server description or a
				// fallback text.
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
				
			case QUERY_START:
				mLoadingDialog.show();
				break;

			case QUERY_END:
				if (mLoadingDialog.isShowing())
				{
					mLoadingDialog.dismiss();
				}
				if(isOutTime){
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
				
			case ORDER_DONE:
				//提示成功,并且跳转查看订单页
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivtyAccountPay.this);
				builder.setMessage("预订成功");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The in field is not declared here; it is inherited.
						in=new Intent(getContext(), OtherOrder.class);
						startActivity(in);
					}
				});
				builder.create().show();
				break;
			case ORDER_FAILED:
				//提示信息
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;

			// request started
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;

			// request finished
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing())
				{
					mLoadingDialog.dismiss();
				}
				// Both callback classes send this code, so the same card-loading text is shown
				// whenever the dismiss finds isOutTime still true.
				if(isOutTime){
					ToastUtil.shortToast(getContext(), "加载储值卡失败！", null);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_pay_accountpay);
		init();
		// initVariable must run before initContent, because initContent uses the views and the
		// pre-order response that initVariable assigns.
		initVariable();
		initContent();
	}

	
	protected void initVariable() {
		// These keys must match those the caller put in the bundle; a missing list comes back
		// null, which spinner() tolerates only for accountList.
		createPreOrder_Response=(createPreOrderResponse)(bundle.getSerializable("createPreOrderResponse"));
		this.CardList=bundle.getStringArrayList( "CardList" );
		this.accountList=bundle.getStringArrayList("accountList");
		car_number = (Spinner) findViewById(R.id.car_number);
		card_money=(TextView) findViewById(R.id.card_money);
		next=(TextView) findViewById(R.id.next);
		money=(TextView) findViewById(R.id.money);
		mLoadingDialog = new LoadingDialog(this);
		// Also called on LOAD_CARD_DONE, after Get_GiftCardList has replaced both lists, to
		// rebuild the adapter.
		spinner();
	}
	protected void initContent() {
		car_number.setOnItemSelectedListener(new SpinnerSelectedListener());
		next.setOnClickListener(this);
		
		money.setText("您需要支付金额为:"+createPreOrder_Response.getPrepaid_amount()+"元");
	}
	 
	
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
			// The adapter is built from CardList, so the positions index accountList too; picking
			// the third card shows accountList.get(2) followed by the unit.
			card_money.setText(accountList.get(position)+"元");
		}
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	@SuppressWarnings("unchecked")
	private void spinner() {
		
		// The raw List cast is why unchecked warnings are suppressed.
		timeLengthAdapter = new TimeLengthAdapter(this , android.R.layout.simple_spinner_item , (List) CardList );
		timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
		car_number.setAdapter( timeLengthAdapter );
		car_number.setPrompt("请选择");
		// Shows the first card's balance to match the spinner's default selection. A null or empty
		// accountList throws here, and the text is cleared.
		try {
			card_money.setText(accountList.get(0)+"元");
			
		} catch (Exception e) {
			card_money.setText("");
		}
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			//调用支付接口
			giftCardPay_ByOrder();
			break;

		default:
			break;
		}

	}

	
	private void giftCardPay_ByOrder() {
		giftCardPayByOrder _giftCardPayByOrder =new giftCardPayByOrder();
		
		_giftCardPayByOrder.setMemberId(Utils.getUserEntity().getMemberId());
		// Needs a selected card: with an empty spinner, getSelectedItem returns null and toString
		// throws.
		_giftCardPayByOrder.setCardNo(car_number.getSelectedItem().toString());
		_giftCardPayByOrder.setOrderId(createPreOrder_Response.getOrderId());
		// The response comes back to this activity's interpret, launchProgress and cancelProgress.
		NetworkManager.getInstance(this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", _giftCardPayByOrder), this);
	}
	
	private void getCardList() {
		GetGiftCardListJsonParam cardList =new GetGiftCardListJsonParam();
		cardList.setMemberId(Utils.getUserEntity().getMemberId());
		// The prepaid amount is sent with the member id as the card-list query.
		cardList.setAccount(createPreOrder_Response.getPrepaid_amount());
		NetworkManager.getInstance(this).asyncPostRequest(
					"https://sdk.rental.example/CARSDK/services/rental1",
					XMLParser.getRequestData("queryString", cardList), new Get_GiftCardList());
	}
	
	/**
	 * Parses the card-list response and, on ACK, rebuilds CardList and accountList before asking
	 * mHandler to refill the spinner.
	 */
	private class Get_GiftCardList implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try
			{
				String json = XMLParser.getResponseJSON(xml, "GetGiftCardListJsonParamResult");
				LogUtil.i("ActivtyAccountPay", "json : "+json);
				boolean isResult = false;
				ResponseResult result=null;
				// A null or empty JSON leaves isResult false and result null, so neither handler
				// message is sent.
				if (null != json && !"".equals(json))
				{
					JSONObject obj = new JSONObject(json);
					String stateValues=obj.getJSONObject("stateValues").toString();
					
					LogUtil.i("ActivtyAccountPay", "stateValues : "+stateValues);
					result = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i("ActivtyAccountPay", "code : "+result.getCode());
					if(null!=result&&"ACK".equals(result.getCode()))
					{
						LogUtil.i("ActivtyAccountPay", "isResult = true");
						isResult = true;
						getCardno=new GetCardno();
						// Fresh lists are made even when no cards follow, so an ACK without cards
						// empties the spinner.
						CardList=new ArrayList<String>();
						accountList = new ArrayList<String>();
						// A JSON null field reads back through getString as the text "null", hence
						// the second test. A missing field throws and ends in the catch.
						if(!TextUtils.isEmpty(obj.getString("giftCardList")) && !obj.getString("giftCardList").equals("null"))
						{
							JSONArray data=obj.getJSONArray("giftCardList");
							LogUtil.i("ActivtyAccountPay", "card : "+data);
							// Each card adds its number and balance at the same index, keeping the
							// two lists parallel.
							for(int i=0;i<data.length();i++){
								JSONObject item=data.optJSONObject(i);
								GiftCard card = new Gson().fromJson(item.toString(), GiftCard.class);
								CardList.add(card.getGiftcardno());
								accountList.add(card.getAccount());
							}
								getCardno.setCarno(CardList);
								getCardno.setAccountList(accountList);
						}
					}
				}
				
				if(isResult)
				{
					LogUtil.i("ActivtyAccountPay", "sendEmptyMessage !!!");
					mHandler.sendEmptyMessage(LOAD_CARD_DONE);
				}
				else
				{
					if(result!=null)
					{
						Message msg = new Message();
						// Falls back to a fixed message when the server gives no description.
						msg.obj = result.getDescription() != null
								? result.getDescription() : "加载储值卡失败！";
						msg.what = LOAD_CARD_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		@Override
		public void launchProgress() {
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
		
	}
	
	/**
	 * Styles spinner text: the closed view is 13sp and right-aligned, and dropdown rows are 20sp
	 * with padding. setTextSize(float) takes sp.
	 */
	class TimeLengthAdapter extends ArrayAdapter<String>
	{
		public TimeLengthAdapter(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
		}
		
		public TimeLengthAdapter(Activity ui, int id, List<String> list)
		{
			super(ui, id, list);
		}
		
		@SuppressLint("RtlHardcoded")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The cast relies on the row layout's root view being a TextView, which holds for the
			// simple_spinner_item layouts used here.
			TextView tv = (TextView)super.getView(position, convertView, parent);
			tv.setTextSize(13);
			Utils.formatFont(tv);
			tv.setGravity(Gravity.RIGHT);
			return tv;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			TextView tv = (TextView)super.getDropDownView(position, convertView, parent);
			tv.setTextSize(20);
			Utils.formatFont(tv);
			tv.setPadding(10, 10, 0, 10);
			return tv;
		}
	}

	
	@Override
	public void interpret(String xml) {
		// Cleared first, so the DIALOG_DISMISS that follows shows no failure toast once any
		// response arrives, even one that fails to parse.
		isOutTime=false;
		try{
			String json = XMLParser.getResponseJSON(xml,"giftCardPayByOrderResult");
			LogUtil.i(TAG, "json : "+json);
			boolean isResult= false;
			ResponseResult	result = null;
			if (null != json && !"".equals(json)) {
				JSONObject obj=new JSONObject(json);
				String stateValues=obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : "+stateValues);
				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : "+result.getCode());
				
				// Only the code ACK counts as success. Any other code with a parsed result sends
				// ORDER_FAILED with the server's description.
				if(null!=result&&"ACK".equals(result.getCode())){
					LogUtil.i(TAG, "isResult = true");
					isResult=true;
				}
			}
		
			if(isResult){
				mHandler.sendEmptyMessage(ORDER_DONE);
			}else{
				if(null!=result){
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载失败！";
					msg.what = ORDER_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		}catch(Exception e){
		}
	}

	@Override
	public void launchProgress() {
		// Marks the request pending until interpret clears the flag.
		isOutTime=true;
		mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}

}
