/*
 * Shows the signed-in member's account center and sends each tapped entry to its screen, using
 * three asynchronous POST requests to the same service. The balance query starts during onCreate,
 * and its totals are kept for later taps on coins, points and profile. Tapping the account entry
 * fetches the gift card list, and tapping card binding fetches the bound credit card. Each
 * request's callback parses the JSON carried in the XML reply and passes its outcome to mHandler
 * as a what code; mHandler then opens the next screen or shows a toast. All three callbacks share
 * the isOutTime flag and the loading dialog.
 */
package com.ixratia.ui.user_center;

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
import com.ixratia.ZuCheApp;
import com.ixratia.bean.ComputeAccountTotalMoney;
import com.ixratia.bean.GetCardno;
import com.ixratia.bean.GetComputeAccountTotalMoney;
import com.ixratia.bean.GetGiftCardList;
import com.ixratia.bean.GiftCard;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.getCriditCardResult;
import com.ixratia.bean.queryCriditCard;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.ActivityHome;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.mychina.ActivitySzzc_mychina;
import com.ixratia.ui.mychina.ActivitySzzc_mychina_account;
import com.ixratia.ui.mychina.ActivitySzzc_mychina_integral;
import com.ixratia.ui.mychina.ActivitySzzc_mychina_money;
import com.ixratia.ui.order.MyOrdersUI;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.UserRememberUtils;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**用户信息中心界面*/
public class UserCenterHome extends BaseUI implements View.OnClickListener, XMLInterpret {
	private static final String TAG = "UserCenterHome"; 
	/**
	 * What codes handled by mHandler's switch. Java rejects duplicate case labels, so these values
	 * must differ from Constants.DIALOG_SHOW and Constants.DIALOG_DISMISS, which share that
	 * switch.
	 */
	private static final int USERCARD_DONE	= 0;// user card loaded
	private static final int USERCARD_FAILED	= 1;// user card not loaded
	private static final int GET_TIME_END	= 6;
	private static final int QUERY_ACCOUNT_SUCCESS	= 2;// user query account success
	private static final int QUERY_ACCOUNT_FAILED	= 3;// user query account failed
	private static final int LOAD_CARD_DONE	= 4;// load card done
	private static final int LOAD_CARD_FAILED	= 5;// load card failed
	
	private TextView myOrder;			/**我的订单*/
	private TextView otherOrder;		/**他人订单*/
	private TextView mychinaAccount;	/**我的账户*/
	private TextView mychinaMoney;		/**租车币*/
	private TextView mychinaIntegral;	/**我的积分*/
	private TextView userInformation;	/**个人信息*/
	private TextView user_card_binding;	/**绑定银行卡*/
	private TextView next;	/**下一步（注销）*/
	private TextView user;	/**欢迎您*/
	/**
	 * Filled by the balance reply. It stays null until that reply arrives or after a parse
	 * exception, and holds an empty object when the server answers without ACK.
	 */
	private GetComputeAccountTotalMoney getComputeAccountTotalMoney = null;
	/**
	 * Parallel lists rebuilt on each successful gift card load: index i of CardList holds a card
	 * number and index i of accountList holds that same card's account.
	 */
	private ArrayList<String> CardList,accountList;
	private GetCardno getCardno;
	private getCriditCardResult getCriditCard_Result;

	/**
	 * 点击返回执行的操作
	 */
	@Override
	public void onBackPressed() {
		MyApplication.getInstance().exit();
		in = new Intent(getContext(), ActivityHome.class);
		startActivity(in);
	}
	
	
	@Override// 点击事件处理
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("注销提示");
			builder.setMessage("是否注销该用户？");
			builder.setPositiveButton("注销", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears the logged-in entity and then stores a remembered user whose name and
					// password are null, so no saved credentials remain for the next start.
					Utils.logOutUserEntity();
					UserRememberUtils.UserInfoEntity userinfo = new UserRememberUtils.UserInfoEntity();
					userinfo.setUsername(null);
					userinfo.setPassword(null);
					UserRememberUtils.createRememberedUser(getContext(), userinfo);
					MyApplication.getInstance().exit();
					in = new Intent(getContext(), ActivityHome.class);
					startActivity(in);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			break;
		case R.id.myOrder:					// 我的订单
			in = new Intent(getContext(), MyOrdersUI.class);
			startActivity(in);
			break;
		case R.id.otherOrder:				// 代人预订
			in = new Intent(getContext(), OtherOrder.class);
			startActivity(in);
			break;
		case R.id.mychinaAccount:			// 我的账户
			// This does not open the account screen directly; the screen opens from the
			// LOAD_CARD_DONE case once the gift card list has been parsed.
			getCardList();
			break;
		case R.id.mychinaMoney:				// 租车币
			in = new Intent(getContext(), ActivitySzzc_mychina_money.class);

			Bundle b = new Bundle();
			// The balance reply may not have arrived yet. In that case the bundle is sent without
			// the coin total.
			if(getComputeAccountTotalMoney != null){
				b.putString("mychina_money", getComputeAccountTotalMoney.getRentautoCoinTotal());
			}

			in.putExtras(b);

			startActivity(in);
			break;
		case R.id.mychinaIntegral:			// 我的积分
			in = new Intent(getContext(), ActivitySzzc_mychina_integral.class);
			
			Bundle b3 = new Bundle();
			if(getComputeAccountTotalMoney != null){
				b3.putSerializable("getComputeAccountTotalMoney", getComputeAccountTotalMoney);
			}
			in.putExtras(b3);

			startActivity(in);
			break;
		case R.id.userInformation:			// 个人信息

			in = new Intent(getContext(), ActivitySzzc_mychina.class);

			Bundle b4 = new Bundle();
			// Unlike the coin and points entries, this puts the value without a null check, so the
			// profile screen can receive a null extra.
			b4.putSerializable("getComputeAccountTotalMoney", getComputeAccountTotalMoney);
			in.putExtras(b4);

			startActivity(in);
			break;
		case R.id.user_card_binding:
			// Despite its name, createOrder queries the bound credit card. The reply then opens
			// either the unbind screen or the bank chooser.
			createOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询已绑定的信用卡
	 */
	private void createOrder() {
		// 创建查询的实体类
		queryCriditCard queryCridit_Card = new queryCriditCard();

		// The activity itself is the callback, so its own interpret, launchProgress and
		// cancelProgress handle this reply.
		queryCridit_Card.setMemberId(Utils.getUserEntity().getMemberId());
		
		// 创建网络开始查询
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestData("queryString", queryCridit_Card),
				this);
	}
	/**
	 * Server time text in yyyy-MM-dd HH:mm form; when it is null or empty, calcSystemTime does
	 * nothing.
	 */
	private String mSystemTime;
	/**
	 * 计算时间差
	 */
	private void calcSystemTime() {
		// (1)计算时间差
		
		if (!TextUtils.isEmpty(mSystemTime)) {
			final SimpleDateFormat timeSF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar cal = Calendar.getInstance();
			// 保存当前的系统时间
			try {
				cal.setTime(timeSF.parse(mSystemTime));
				// Stores server time minus device time in milliseconds. For example, if the parsed
				// server time is five minutes ahead of the device clock, the stored value is about
				// +300000. Because the format has minute precision, the seconds are dropped and
				// the result can be off by up to a minute.
				ZuCheApp.setTimeDifference(cal.getTimeInMillis() - Calendar.getInstance()
						.getTimeInMillis());
				
				LogUtil.i(TAG,"calcSystemTime timeDiff: " + ZuCheApp.getTimeDifference());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取礼品卡
	 */
	private void getCardList() {
		GetGiftCardList cardList=new GetGiftCardList();

		cardList.setMemberId(Utils.getUserEntity().getMemberId());

		// 创建网络开始查询
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.rental.example/CARSDK/services/rental1", XMLParser.getRequestXMLData(cardList),
				new Get_GiftCardList());
	}
	
	/**
	 * 查询账户余额
	 */
	private void queryAccountMoney() {
		ComputeAccountTotalMoney computeAccountTotalMoney = new ComputeAccountTotalMoney();

		computeAccountTotalMoney.setMemberId(Utils.getUserEntity().getMemberId());

		// 创建网络开始查询
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.rental.example/CARSDK/services/rental1", XMLParser.getRequestXMLData(computeAccountTotalMoney),
				new GetqueryAccountMoney());
	}
	
	@Override
	public void interpret(String xml) {
		// Clears the in-flight flag before parsing. If parsing then throws, the catch sets it again
		// so that cancelProgress shows the failure toast.
		isOutTime = false;
		try {
			String json = XMLParser.getResponseJSON(xml, "getCriditCardResult");
			LogUtil.i(TAG, "json : " + json);
			boolean isResult = false;
			ResponseResult result = null;
			// An empty reply leaves result null, so no message is sent. Because isOutTime was just
			// cleared, the dismiss step shows no toast either.
			if (json != null && !"".equals(json)) {
				JSONObject obj = new JSONObject(json);
				String stateValues = obj.getJSONObject("stateValues").toString();
				LogUtil.i(TAG, "stateValues : " + stateValues);

				result = new Gson().fromJson(stateValues, ResponseResult.class);
				LogUtil.i(TAG, "code : " + result.getCode());

				if (result != null && "ACK".equals(result.getCode())) {
					LogUtil.i(TAG, "isResult = true");
					// An ACK without a card, or with the literal text "null", counts as no bound
					// card. A missing creditCard key makes getString throw, which lands in the
					// catch below.
					if(!TextUtils.isEmpty(obj.getString("creditCard"))&&!obj.getString("creditCard").equals("null")){ 
					isResult = true;

					String Card_Result = obj.getJSONObject("creditCard").toString();
					getCriditCard_Result = new Gson().fromJson(Card_Result, getCriditCardResult.class);
					}
				}
			}

			if (isResult) {
				LogUtil.i(TAG, "sendEmptyMessage !!!");
				mHandler.sendEmptyMessage(USERCARD_DONE);
			} else {
				// With a non-ACK code, or an ACK that has no card, the description is posted as
				// USERCARD_FAILED. The handler treats that as "no card yet" and opens the bank
				// chooser.
				if(result != null){
					Message msg = new Message();
					msg.obj = result.getDescription();
					msg.what = USERCARD_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		} 
		catch (Exception e) {
			isOutTime = true;

		}
	}
	
	/**
	 * Shared by all three callbacks. Each launchProgress sets it, each interpret clears it before
	 * parsing, and an exception sets it again. The DIALOG_DISMISS case reads it to decide whether
	 * to show the failure toast.
	 */
	private boolean isOutTime;
	
	@Override
	public void launchProgress() {
		// Set before the dialog appears, so a reply that never reaches a clean parse still ends
		// with the failure toast when progress is cancelled.
		isOutTime = true;
		this.mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
	}
	
	@Override
	public void cancelProgress() {
		this.mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
	}
	private LoadingDialog mLoadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_usercenterhome);
		
		init();
		// initVariable must run before initContent: initContent attaches listeners to the views
		// that initVariable looks up.
		initVariable();
		initContent();
	}
	
	protected void initVariable() {
		myOrder = (TextView) findViewById(R.id.myOrder);
		otherOrder = (TextView) findViewById(R.id.otherOrder);
		mychinaAccount = (TextView) findViewById(R.id.mychinaAccount);
		mychinaMoney = (TextView) findViewById(R.id.mychinaMoney);
		mychinaIntegral = (TextView) findViewById(R.id.mychinaIntegral);
		userInformation = (TextView) findViewById(R.id.userInformation);
		user_card_binding = (TextView) findViewById(R.id.user_card_binding);
		next = (TextView) findViewById(R.id.next);
		user = (TextView) findViewById(R.id.user);
		// The dialog is created before queryAccountMoney fires, because that request's DIALOG_SHOW
		// message needs the dialog to exist.
		mLoadingDialog = new LoadingDialog(this);
		
		queryAccountMoney();
	}
	
	protected void initContent() {
		// 1.为控件添加事件
		myOrder.setOnClickListener(this);	// 我的订单
		otherOrder.setOnClickListener(this);// 代人下单
		mychinaAccount.setOnClickListener(this);// 我的账户
		mychinaMoney.setOnClickListener(this);	// 租车币信息
		mychinaIntegral.setOnClickListener(this);// 我的积分信息
		userInformation.setOnClickListener(this);	// 个人信息
		user_card_binding.setOnClickListener(this);	// 绑定银行卡
		next.setOnClickListener(this);	// 注销登录
		// 2.显示欢迎语
		user.setText("欢迎您," + Utils.getUserEntity().getName());
	}
	

	/**
	 * 处理网络请求结果与进度条显示
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case USERCARD_DONE:		// 绑定卡信息
				in = new Intent(getContext(), UserCardUnbind.class);
				// bundle is inherited from the base class and is reused across opens, so earlier
				// extras in it go along with this one.
				bundle.putSerializable("getCriditCardResult", getCriditCard_Result);
				in.putExtras(bundle);
				startActivity(in);
				break;
			case USERCARD_FAILED:	// 绑定卡信息失败
				in = new Intent(getContext(), UserCardChooseBank.class);
				startActivity(in);
				break;
			case QUERY_ACCOUNT_SUCCESS:// 查询得到账户信息
				// Nothing to show here; the totals already sit in getComputeAccountTotalMoney for
				// later clicks.
				break;
			case QUERY_ACCOUNT_FAILED:
			case LOAD_CARD_FAILED:
				// Uses the server's description when the reply carried one, and falls back to a
				// generic failure text otherwise.
				ToastUtil.shortToast(getContext(), msg.obj != null ? msg.obj.toString() : "加载失败！", null);
				break;
			case Constants.DIALOG_SHOW:	// 显示进度条对话框
				mLoadingDialog.show();
				break;
			case Constants.DIALOG_DISMISS:	// 取消进度条对话框
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Still true only if interpret was skipped or threw after launchProgress, so a
				// clean reply dismisses the dialog silently.
				if (isOutTime) {
					ToastUtil.shortToast(getContext(), "加载失败！", null);
				}
				break;
			case LOAD_CARD_DONE:
				in = new Intent(getContext(), ActivitySzzc_mychina_account.class);
				Bundle b2 = new Bundle();
				if(getComputeAccountTotalMoney != null){
					b2.putString("mychina_account_text", getComputeAccountTotalMoney.getGiftCardTotal());
				}
				
				// An ACK with an empty or "null" list leaves the card numbers unset. In that case
				// the account screen gets only the gift card total.
				if (getCardno != null && getCardno.getCarno() != null) {
					b2.putSerializable("GetCardno", getCardno);
				}
				
				in.putExtras(b2);
				startActivity(in);
				break;
			case GET_TIME_END:
				LogUtil.i(TAG,"GET_TIME_END");
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// The dialog is closed first so that a time parse error cannot leave it showing.
				calcSystemTime();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Handles the gift card list reply for the account entry. It shares isOutTime and the dialog
	 * handling with the outer class.
	 */
	private class Get_GiftCardList implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml, "GetGiftCardListResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);

					result = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());

					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						// Fresh containers are made on each successful reply, so cards from an
						// earlier load never carry over.
						getCardno=new GetCardno();
						CardList=new ArrayList<String>();
						accountList=new ArrayList<String>();
						if(!TextUtils.isEmpty(obj.getString("giftCardList"))&&!obj.getString("giftCardList").equals("null")){ 
							JSONArray data=obj.getJSONArray("giftCardList");
							LogUtil.i(TAG, "card : " + data);
							// For example, two cards A and B with accounts X and Y give CardList
							// [A, B] and accountList [X, Y], in the order the server sent them.
							for (int i = 0; i < data.length(); i++) {
								// optJSONObject returns null for an entry that is not an object;
								// the following toString would then throw, and the catch below
								// would handle it.
								JSONObject item = data.optJSONObject(i);
								GiftCard card=new Gson().fromJson(item.toString(), GiftCard.class);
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
					// Sent on any ACK, including an empty list. The handler copes with that case
					// by checking for null card numbers.
					mHandler.sendEmptyMessage(LOAD_CARD_DONE);
				} else {
					if(result != null){
						Message msg = new Message();
						msg.obj = result.getDescription();
						msg.what = LOAD_CARD_FAILED;
						mHandler.sendMessage(msg);
					}
				}
			} 
			catch (Exception e) {
				isOutTime = true;

			}
		
		}
		@Override
		public void launchProgress() {
			isOutTime = true;
			UserCenterHome.this.mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}
		
		@Override
		public void cancelProgress() {
			UserCenterHome.this.mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}
	
	
	/**查询账户余额*/
	public class GetqueryAccountMoney implements XMLInterpret {
		
		@Override
		public void interpret(String xml) {
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml, "ComputeAccountTotalMoneyResult");
				LogUtil.i(TAG, "json : " + json);
				boolean isResult = false;
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					String stateValues = obj.getJSONObject("stateValues").toString();
					LogUtil.i(TAG, "stateValues : " + stateValues);

					result = new Gson().fromJson(stateValues, ResponseResult.class);
					LogUtil.i(TAG, "code : " + result.getCode());

					// 创建实体对象保存所有信息
					getComputeAccountTotalMoney = new GetComputeAccountTotalMoney();
					
					
					if (result != null && "ACK".equals(result.getCode())) {
						LogUtil.i(TAG, "isResult = true");
						isResult = true;
						
						// A missing total key throws here; the catch then sets the totals to null,
						// and the click handlers guard against that.
						getComputeAccountTotalMoney.setGiftCardTotal(obj.getString("giftCardTotal"));
						getComputeAccountTotalMoney.setRentautoCoinTotal(obj.getString("rentautoCoinTotal"));
						getComputeAccountTotalMoney.setScoreTotal(obj.getString("scoreTotal"));
					}
				}

				if (isResult) {
					UserCenterHome.this.mHandler.sendEmptyMessage(QUERY_ACCOUNT_SUCCESS);
				} else {
					if(result != null){
						Message msg = new Message();
						msg.obj = result.getDescription();
						msg.what = QUERY_ACCOUNT_FAILED;
						UserCenterHome.this.mHandler.sendMessage(msg);
					}
				}
			} 
			catch (Exception e) {
				// Dropping the partly filled object makes the coin and points entries send no
				// value instead of incomplete totals.
				getComputeAccountTotalMoney = null;
				isOutTime = true;

			}
		}
		
		@Override
		public void launchProgress() {
			isOutTime = true;
			UserCenterHome.this.mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}
		
		@Override
		public void cancelProgress() {
			UserCenterHome.this.mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}
}
