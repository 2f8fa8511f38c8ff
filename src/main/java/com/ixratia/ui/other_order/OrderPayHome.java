/*
 * Shows the payment choices for an order passed in through the bundle, and starts the chosen
 * payment flow. onCreate calls init, then initVariable to read the extras and bind views, then
 * initContent to fill labels and attach click handlers; that order matters because each step uses
 * what the one before it set. The stored-card option posts a network request whose
 * Get_GiftCardList callback parses the reply into the shared CardList and accountList fields. It
 * then reports through mHandler, which shows or hides the loading dialog and opens OrderAccountPay
 * or shows a toast.
 */
package com.ixratia.ui.other_order;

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
import com.ixratia.bean.queryOrderByIdResult;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPayHome extends BaseUI implements View.OnClickListener {
	private TextView cartype, carmodels, next;
	private TextView user_card, user_account;
	private queryOrderByIdResult queryOrderById_Result;
	private String carType;
	private GetCardno getCardno;
	/**
	 * Card numbers and balances are index-aligned: entry i of each list comes from the same gift
	 * card.
	 */
	private ArrayList<String> CardList;
	private ArrayList<String> accountList;

	private static final String TAG = "ActivtyPayHome";
	private static final int LOAD_CARD_DONE = 1;
	private static final int LOAD_CARD_FAILED = 2;

	/**
	 * Set true when the progress dialog opens and false once a reply reaches interpret. If it is
	 * still true when the dialog is dismissed, no reply arrived, so a failure toast is shown.
	 */
	private boolean isOutTime;

	private LoadingDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_otherservices_payhome);
		init();
		initVariable();
		initContent();
	}

	/**
	 * Reads from the bundle field, so init must have run first. queryOrderById_Result must be
	 * present, because initContent and the card request use it without a null check.
	 */
	protected void initVariable() {
		queryOrderById_Result = (queryOrderByIdResult) bundle
				.getSerializable("queryOrderByIdResult");
		carType = bundle.getString("carType");
		cartype = (TextView) findViewById(R.id.cartype);
		carmodels = (TextView) findViewById(R.id.carmodels);
		user_card = (TextView) findViewById(R.id.user_card);
		user_account = (TextView) findViewById(R.id.user_account);
		next = (TextView) findViewById(R.id.next);
		mLoadingDialog = new LoadingDialog(this);

	}

	/**
	 * Known service codes 1, 7, 8, 11 and 12 become display labels, and any other code is shown as
	 * is. Each check runs on the value the earlier checks may already have replaced, but a label
	 * never equals a later code, so at most one replacement happens.
	 */
	protected void initContent() {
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
		cartype.setText(carType);// 服务类型
		// Builds text such as name<2元/公里+50元/小时> from the order's car type name and its
		// per-kilometre and per-hour fees.
		carmodels.setText(new StringBuilder().append(
				queryOrderById_Result.getCar_type_name()).append("<").append(
				queryOrderById_Result.getFee_per_kilometer()).append("元/公里")
				.append("+").append(queryOrderById_Result.getFee_per_hour())
				.append("元/小时>").toString());

		user_card.setOnClickListener(this);
		user_account.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_card:
			in = new Intent(getContext(), OrderPayChooseBank.class);
			// Puts the order into the shared bundle before passing it on. Any extras left in that
			// bundle from earlier steps travel along too.
			bundle.putSerializable("queryOrderByIdResult",
					queryOrderById_Result);
			in.putExtras(bundle);
			startActivity(in);
			break;
		case R.id.user_account:
			getCardList();
			break;
		case R.id.next:
			// Asks for confirmation; only the positive button leaves for OtherOrder, and the
			// negative one just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					OrderPayHome.this);
			builder.setMessage("本订单未确认，请确保尽快支付");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							in = new Intent(getContext(), OtherOrder.class);
							startActivity(in);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();

						}
					});

			builder.create().show();
			break;

		default:
			break;
		}

	}

	/**
	 * 储值卡号
	 */
	private void getCardList() {
		// Sends the member id and the order's prepaid amount as the query, and the reply is
		// handled by Get_GiftCardList.
		GetGiftCardListJsonParam cardList = new GetGiftCardListJsonParam();
		cardList.setMemberId(Utils.getUserEntity().getMemberId());
		cardList.setAccount(queryOrderById_Result.getPrepayMoney());
		NetworkManager.getInstance(OrderPayHome.this).asyncPostRequest(
				"https://sdk.rental.example/CARSDK/services/service1",
				XMLParser
						.getRequestData("queryString", cardList),
				new Get_GiftCardList());
	}

	private class Get_GiftCardList implements XMLInterpret {

		@Override
		public void interpret(String aInputSource) {
			isOutTime = false;
			try {

				// If the extracted result is null or empty, neither flag is set, so no message is
				// posted and only the dismiss from cancelProgress reaches the handler.
				String strResult = XMLParser.getResponseJSON(aInputSource,
						"GetGiftCardListJsonParamResult");

				LogUtil.i(TAG, "json : " + strResult);

				boolean isResult = false;
				ResponseResult result = null;
				if (strResult != null && !"".equals(strResult)) {
					JSONObject jsret = new JSONObject(strResult);

					String stateValues = jsret.getJSONObject("stateValues")
							.toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);
					result = new Gson().fromJson(stateValues,
							ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());

					// Only a stateValues code of ACK counts as success; on any other code, the
					// description is sent as the failure text.
					if (result != null && "ACK".equals(result.getCode())) {

						LogUtil.i(TAG, "isResult = true");
						isResult = true;

						getCardno = new GetCardno();
						CardList = new ArrayList<String>();
						accountList = new ArrayList<String>();

						// getString yields the text "null" for a JSON null, so both an empty value
						// and that literal leave the lists empty. The handler then reports that no
						// card is available.
						if (!TextUtils.isEmpty(jsret.getString("giftCardList")) && !jsret.getString("giftCardList").equals("null") ) {
							JSONArray data = jsret.getJSONArray("giftCardList");
							LogUtil.i(TAG, "card : " + data);
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								GiftCard card = new Gson().fromJson(item
										.toString(), GiftCard.class);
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
				} else if (result != null) {
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = LOAD_CARD_FAILED;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any parse or JSON error falls back to a fixed failure message instead of
				// propagating out of the callback.
				mHandler.obtainMessage(LOAD_CARD_FAILED, "加载储值卡失败！").sendToTarget();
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
	 * Created on the thread that builds the activity, so the dialog, toasts and startActivity run
	 * on that thread's looper whatever thread the network callback uses.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 显示加载数据的dialog
			switch (msg.what) {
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
			case LOAD_CARD_DONE:
				// CardList is always created before LOAD_CARD_DONE is sent, so it is non-null
				// here, and an empty list means the member has no usable card.
				if (CardList.size() > 0) {
					in = new Intent(getContext(), OrderAccountPay.class);
					bundle.putSerializable("queryOrderByIdResult",
							queryOrderById_Result);
					bundle.putStringArrayList("CardList", CardList);
					bundle.putStringArrayList("accountList", accountList);
					in.putExtras(bundle);
					startActivity(in);

				} else {
					ToastUtil.shortToast(getContext(), "您没有可用储值卡", null);
				}
				break;
			case LOAD_CARD_FAILED:
				// Falls back to the default text when the server sent no description.
				ToastUtil.shortToast(getContext(), msg.obj != null ? msg.obj.toString() : "加载储值卡失败！",null);
				break;
			default:
				break;
			}
		}
	};

}
