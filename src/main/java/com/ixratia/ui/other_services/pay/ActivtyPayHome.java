/*
 * Shows the payment-choice screen for a prepared service order and sends the user on to a
 * credit-card payment, a stored-value-card payment or the order list. onCreate reads the service
 * price, the pre-order response and the service type from bundle, fills the labels and wires the
 * three buttons. The stored-value path posts a card-list query and returns immediately. The
 * Get_GiftCardList callback parses the reply and passes the result to mHandler as a message, and
 * handleMessage shows the toasts and dialogs and starts the next screen. CardList, accountList and
 * isOutTime are shared between the callback and the handler.
 */
package com.ixratia.ui.other_services.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.GetCardno;
import com.ixratia.bean.GetGiftCardListJsonParam;
import com.ixratia.bean.GiftCard;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.createPreOrderResponse;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivtyPayHome extends BaseUI implements View.OnClickListener {

	private static final String TAG = "ActivtyPayHome";

	private ServicePrice servicePrice;
	private createPreOrderResponse createPreOrder_Response;
	private TextView cartype;// 车型
	private TextView carmodels;// 车款
	private TextView user_card;//信用卡
	private TextView user_account;//储值卡
	private TextView next;// 下一步
	private String carType;

	private LoadingDialog mLoadingDialog;
	
	/**
	 * Set to true in launchProgress and cleared when a reply reaches interpret, so if it is still
	 * true when the dialog is dismissed, no answer came and a failure toast is shown.
	 */
	private boolean isOutTime ;
	
	/**
	 * Message codes handled in mHandler along with Constants.DIALOG_SHOW and DIALOG_DISMISS.
	 */
	private final static int LOAD_CARD_DONE = 1 ;
	
	private final static int LOAD_CARD_FAILED = 2 ;
	
	private GetCardno getCardno;
	
	/**
	 * Card balances, index-aligned with CardList: entry i of both lists comes from the same gift
	 * card in the reply.
	 */
	private ArrayList<String> accountList ;
	
	/**
	 * Card numbers from the last ACK reply, replaced by a new list on each ACK and forwarded to
	 * ActivtyAccountPay.
	 */
	private ArrayList<String> CardList ;
	
	/**
	 * LOAD_CARD_DONE is only sent after CardList has been assigned, so CardList is non-null when
	 * it is handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_CARD_DONE:
				// An ACK reply with no cards leaves CardList empty, so the user gets a toast
				// instead of the payment screen.
				if (CardList.size() > 0) {
					in = new Intent(getContext(), ActivtyAccountPay.class);
					// Adds the order and both card lists to the same bundle the order was read
					// from, and the next screen receives them as extras.
					bundle.putSerializable("createPreOrderResponse", createPreOrder_Response);
					bundle.putStringArrayList("CardList", CardList);
					bundle.putStringArrayList("accountList", accountList);
					in.putExtras(bundle);
					startActivity(in);
				}else {
					ToastUtil.shortToast(getContext(), "您没有可用储值卡", null);
				}
				break;
			case LOAD_CARD_FAILED:
				// msg.obj holds either the server description or the fixed fallback text.
				ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
				break;
			case Constants.DIALOG_SHOW:
				mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载储值卡失败！", null);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_payhome);
		init();
		initVariable();
		initContent();
	}

	protected void initVariable() {
		// initContent calls getters on servicePrice, so this extra is expected to be present.
		servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
		createPreOrder_Response = (createPreOrderResponse) bundle.getSerializable("createPreOrderResponse");
		carType = bundle.getString("carType");
		cartype = (TextView) findViewById(R.id.cartype);
		carmodels = (TextView) findViewById(R.id.carmodels);
		user_card = (TextView) findViewById(R.id.user_card);
		user_account = (TextView) findViewById(R.id.user_account);
		next = (TextView) findViewById(R.id.next);
		mLoadingDialog = new LoadingDialog(this);
	}

	protected void initContent() {
		// Maps the service type code to its display label; for example, "7" becomes the airport
		// pick-up label. An unknown code is shown as it is, and null leaves the label empty.
		if (carType != null) {
			if (carType.equals("1")) {
				carType = "时租服务";
			}
			if (carType.equals("7")) {
				carType = "接机服务";
			}
			if (carType.equals("8")) {
				carType = "送机服务";
			}
			if (carType.equals("11")) {
				carType = "半日租服务";
			}
			if (carType.equals("12")) {
				carType = "日租服务";
			}
		}
		cartype.setText(carType);
		// Builds name<km fee元/公里+hour fee元/小时>; for example, a fee of 3 per km and 60 per hour
		// reads Name<3元/公里+60元/小时>.
		carmodels.setText(servicePrice.getName() + "<" + servicePrice.getFee_per_kilometer() + "元/公里" +
				"+" + servicePrice.getFee_per_hour() + "元/小时" + ">");
		user_card.setOnClickListener(this);
		user_account.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirming leaves the order unpaid and opens the order list, while cancelling keeps the
		// user on this screen.
		case R.id.next:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("本订单未确认，请确保尽快支付");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					in = new Intent(getContext(), OtherOrder.class);
					startActivity(in);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			builder.create().show();
			break;
		// Card payment goes on to the bank choice screen with the pre-order attached.
		case R.id.user_card:
			in = new Intent(getContext(), ActivtyChooseBank.class);
			bundle.putSerializable("createPreOrderResponse", createPreOrder_Response);
			in.putExtras(bundle);
			startActivity(in);
			break;
		// Stored-value payment needs the card list first, so its screen opens only after the reply
		// arrives.
		case R.id.user_account:
			getCardList();
			break;
		default:
			break;
		}
	}

	private void getCardList() {
		GetGiftCardListJsonParam cardList = new GetGiftCardListJsonParam();
		cardList.setMemberId(Utils.getUserEntity().getMemberId());
		// The query sends the member id, and the order's prepaid amount goes in its account field.
		cardList.setAccount(createPreOrder_Response.getPrepaid_amount());
		// The request runs asynchronously, and its results come back through the Get_GiftCardList
		// callbacks.
		NetworkManager.getInstance(this).asyncPostRequest("http://sdk.rental.example/CARSDK/services/rental1", XMLParser.getRequestData("queryString", cardList), new Get_GiftCardList());
	}
	
	private class Get_GiftCardList implements XMLInterpret{

		@Override
		public void interpret(String answer) {
			// Clearing the flag first records that an answer arrived, so the dismiss step shows no
			// timeout toast.
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(answer, "GetGiftCardListJsonParamResult");
				LogUtil.i(TAG, "json : " +json);
				boolean isResult = false ;
				ResponseResult result = null;
				// An empty or null payload leaves isResult false and result null, so no result
				// message is sent at all.
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());
					// Only the code ACK counts as success; any other code falls through to
					// LOAD_CARD_FAILED with the server's description.
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true ;
						getCardno = new GetCardno();
						CardList =new ArrayList<String>();
						accountList = new ArrayList<String>();
						// giftCardList may be empty text or the literal "null". Both leave the
						// lists empty but still count as success.
						if (!TextUtils.isEmpty(obj.getString("giftCardList")) && !obj.getString("giftCardList").equals("null")) {
							JSONArray data = obj.getJSONArray("giftCardList");
							LogUtil.i(TAG, "card : " + data);
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								GiftCard card = new Gson().fromJson(item.toString(), GiftCard.class);
								CardList.add(card.getGiftcardno());
								accountList.add(card.getAccount());
							}
							getCardno.setCarno(CardList);
							getCardno.setAccountList(accountList);
						}
					}
				}
				if (isResult) {
					LogUtil.i(TAG, "sendEmptyMessage !!!");
					mHandler.sendEmptyMessage(LOAD_CARD_DONE);
					
				} else if(result != null){
					Message msg = new Message();
					msg.obj = result.getDescription() != null
							? result.getDescription() : "加载储值卡失败！";
					msg.what = LOAD_CARD_FAILED;
					mHandler.sendMessage(msg);
				}
				
			} catch (Exception e) {
				// Any parse failure, such as a missing stateValues object or a giftCardList that
				// is not an array, reports the fixed failure text.
				mHandler.obtainMessage(LOAD_CARD_FAILED, "加载储值卡失败！").sendToTarget();
			}
		}

		@Override
		public void launchProgress() {
			// This is set before the dialog is shown, and interpret clears it again.
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);//滚动条
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);	
		}
	}
	
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请您选择支付方式！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create().show();
	}

}
