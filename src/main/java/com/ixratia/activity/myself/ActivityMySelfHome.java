/*
 * Member home page: shows profile, points, coins, coupons, cards, order counts and account states,
 * and sends each tapped row to its own screen or request. Data arrive through loadHomeData, which
 * sends QuickLinkSubmitRequest with a fresh MySelfHomeEntry and lets MySelfHomeDataCallback handle
 * the reply; fillHomeData writes an entry into the views. homeEntry is package-visible and no
 * method in this class assigns it, so every click is ignored until it is set from outside these
 * methods. Data are reloaded on create, resume, new intent and OK results.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.CardInfoRequest;
import com.ixratia.request.CouponsRequest;
import com.ixratia.request.QuickLinkSubmitRequest;
import com.ixratia.utils.ApiConfig;
import com.ixratia.utils.EncryptUtil;
import com.ixratia.utils.PreferenceUtil;
import com.ixratia.utils.PriceTextFormatter;
import com.ixratia.application.ActivityHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMySelfHome extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView theCardText;
	private TextView creditCardStateText;
	private TextView kjtStateText;
	private TextView orderText;
	private TextView driveOrderText;
	private TextView freeDriveOrderText;
	private ImageView leftTitleImage;
	private ImageView leverImage;
	private ImageView tagImage;
	/**
	 * Read by onClick and by the code-1000 result path without any further null check.
	 */
	MySelfHomeEntry homeEntry;
	private TextView unratedSrmsOrderText;
	private TextView unratedConvenienceOrderText;
	private LinearLayout userLayout;
	private LinearLayout integralLayout;
	private RelativeLayout chinaCoinLayout;
	private LinearLayout couponsLayout;
	private LinearLayout theCardLayout;
	private LinearLayout creditCardLayout;
	private LinearLayout kjtLayout;
	private LinearLayout driveOrderLayout;
	private LinearLayout shortLeaseOrderLayout;
	private LinearLayout freeDriveLayout;
	private LinearLayout personalDataLayout;
	private TextView titleText;
	private TextView rightTitleText;
	private TextView nameText;
	private TextView phoneText;
	private TextView emailText;
	private TextView integralText;
	private TextView leverText;
	private TextView chinaCoinText;
	private TextView couponsText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_home);
		initServices();
		bindListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent throws away the old data by requesting into a new, empty entry.
		loadHomeData(new MySelfHomeEntry());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On first start bindListeners has already requested data during onCreate, so onResume
		// sends a second request right after.
		loadHomeData(new MySelfHomeEntry());
	}

	protected void initServices() {
		// Registers a MySelfHomeRefreshHandler bound to this activity with ActivityHelper under
		// key 1026, before any view is looked up.
		ActivityHelper.registerHandler(1026, new MySelfHomeRefreshHandler(this));

		userLayout = (LinearLayout) findViewById(R.id.uesr_layout);
		integralLayout = (LinearLayout) findViewById(R.id.integral_layout);
		chinaCoinLayout = (RelativeLayout) findViewById(R.id.chinacoin_layout);
		personalDataLayout = (LinearLayout) findViewById(R.id.myself_personal_dataId);
		couponsLayout = (LinearLayout) findViewById(R.id.coupons_layout);
		theCardLayout = (LinearLayout) findViewById(R.id.thecard_layout);
		creditCardLayout = (LinearLayout) findViewById(R.id.creditcard_layout);
		kjtLayout = (LinearLayout) findViewById(R.id.kjt_layout);
		driveOrderLayout = (LinearLayout) findViewById(R.id.driveorder_layout);
		shortLeaseOrderLayout = (LinearLayout) findViewById(R.id.shortleaseorder_layout);
		freeDriveLayout = (LinearLayout) findViewById(R.id.freedrive_layout);
		
		titleText = (TextView) findViewById(R.id.base_title_);
		rightTitleText = (TextView) findViewById(R.id.base_title_right);
		leftTitleImage = (ImageView) findViewById(R.id.base_title_left);
		nameText = (TextView) findViewById(R.id.name);
		leverImage = (ImageView) findViewById(R.id.lever_img);
		tagImage = (ImageView) findViewById(R.id.myself_home_tagId);
		leverText = (TextView) findViewById(R.id.lever_text);
		phoneText = (TextView) findViewById(R.id.phone);
		emailText = (TextView) findViewById(R.id.email);
		integralText = (TextView) findViewById(R.id.integral);
		chinaCoinText = (TextView) findViewById(R.id.chinacoin);
		couponsText = (TextView) findViewById(R.id.coupons);
		theCardText = (TextView) findViewById(R.id.thecard);
		creditCardStateText = (TextView) findViewById(R.id.creditcard_state);
		kjtStateText = (TextView) findViewById(R.id.kjt_state);
		orderText = (TextView) findViewById(R.id.order_text);
		driveOrderText = (TextView) findViewById(R.id.driveorder_text);
		freeDriveOrderText = (TextView) findViewById(R.id.freedriveorder_text);
		unratedSrmsOrderText = (TextView) findViewById(R.id.unEluationSrmsOrderId);
		unratedConvenienceOrderText = (TextView) findViewById(R.id.unEluationConvenienceOrderId);
	}

	protected void bindListeners() {
		userLayout.setOnClickListener(this);
		integralLayout.setOnClickListener(this);
		chinaCoinLayout.setOnClickListener(this);
		couponsLayout.setOnClickListener(this);
		theCardLayout.setOnClickListener(this);
		creditCardLayout.setOnClickListener(this);
		kjtLayout.setOnClickListener(this);
		driveOrderLayout.setOnClickListener(this);
		shortLeaseOrderLayout.setOnClickListener(this);
		rightTitleText.setOnClickListener(this);
		freeDriveLayout.setOnClickListener(this);
		leftTitleImage.setOnClickListener(this);
		// The title is set and the first data request is sent only after every listener is in
		// place.
		titleText.setText(R.string.myself_title);
		loadHomeData(new MySelfHomeEntry());
	}

	/**
	 * A new request is built on each call. The same entry instance is given to the request and to
	 * the callback, so both work on one object.
	 */
	void loadHomeData(MySelfHomeEntry home) {
		QuickLinkSubmitRequest request = new QuickLinkSubmitRequest(context,
				home, false);
		request.request(new MySelfHomeDataCallback(this, home));
	}

	@Override
	public void onClick(View v) {
		// Until homeEntry is set, every row does nothing, including back and logout in the title
		// bar.
		if (homeEntry == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.base_title_right:
			showLogoutDialog();
			break;
		case R.id.base_title_left:
			finish();
			break;
		case R.id.uesr_layout:
			Intent intent1 = new Intent(context, ActivityUser.class);
			intent1.putExtra("MySelfHomeEntry", homeEntry);
			// Request code 1001 has no branch of its own in onActivityResult, so an OK result from
			// ActivityUser only reloads the home data.
			startActivityForResult(intent1, 1001);
			break;
		case R.id.integral_layout:
			Intent intent2 = new Intent(context, ActivityIntegral.class);
			intent2.putExtra("MySelfHomeEntry", homeEntry);
			startActivity(intent2);
			break;
		case R.id.chinacoin_layout:
			// The coin tag is hidden at once; the next fillHomeData decides its visibility again
			// from the stored threshold.
			tagImage.setVisibility(View.GONE);
			Intent intent3 = new Intent(context, ActivityChinaCoin.class);
			intent3.putExtra("MySelfHomeEntry", homeEntry);
			startActivity(intent3);
			break;
		case R.id.coupons_layout:
			openCoupons();
			break;
		case R.id.thecard_layout:
			openTheCard();
			break;
		case R.id.creditcard_layout:
			// With user info, the row goes straight to ActivityCreditPay under code 1002. Without
			// it, ActivityAddMessage runs first under code 1000, and onActivityResult continues to
			// ActivityCreditPay when that screen returns OK.
			if (ZuCheApp.getInstance().hasUserInfo()) {
				Intent intent = new Intent();
				intent.putExtra("isRelatedCredit", homeEntry.isRelatedCredit);
				intent.putExtra("identifyNo", homeEntry.identifyNo);
				intent.setClass(context, ActivityCreditPay.class);
				startActivityForResult(intent, 1002);
			} else {
				Intent intent = new Intent(context, ActivityAddMessage.class);
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.kjt_layout:
			// Status 1 only shows a toast; any other value opens the quick-link page.
			if (homeEntry.kjtStatus == 1) {
				showToast(getString(R.string.myself_quicklink_opening));
			} else {
				openQuickLink();
			}
			break;
		case R.id.shortleaseorder_layout:
			// With zero self-drive orders a toast is shown and the list screen is not opened.
			if (homeEntry.orderCount == 0) {
				Toast.makeText(getApplicationContext(), "您的自驾订单为空", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(context, ActivityShortLeaseOrderList.class);
			intent.putExtra("orderType", "shortLease");
			startActivity(intent);
			break;
		case R.id.driveorder_layout:
			// Opens without checking any count, unlike the short-lease and free-drive rows.
			startActivity(new Intent(context, ActivityDriveOrderList.class));
			break;
		case R.id.freedrive_layout:
			// Same guard as the short-lease row, but on the free-drive count. The list screen is
			// then opened with both an orderType and a type extra.
			if (homeEntry.freeDriveOrderCount == 0) {
				Toast.makeText(getApplicationContext(), "您的顺风车订单为空", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent4 = new Intent(context, ActivityShortLeaseOrderList.class);
			intent4.putExtra("orderType", "freedrive");
			intent4.putExtra("type", "free");
			startActivity(intent4);
			break;
		}
	}

	/**
	 * Returns without doing anything when not logged in. Otherwise it builds a JSON object with
	 * the phone number and an origin field, encrypts its text, URL-encodes the result as UTF-8 and
	 * appends it to ApiConfig.quickLinkUrl. If encryption or encoding throws, path stays empty and
	 * the base address alone is opened.
	 */
	private void openQuickLink() {
		if (!ZuCheApp.getInstance().isLogin()) {
			return;
		}

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("mobile", ZuCheApp.getInstance().getUserPhone());
			jsonObj.put("origin", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String path ="";
		Log.w("app", "jsonObj.toString():" + jsonObj.toString());
		try {
			path = URLEncoder.encode(EncryptUtil.encrypt(jsonObj.toString()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuffer url = new StringBuffer(ApiConfig.quickLinkUrl);
		url.append(path);

		Intent webIntent = new Intent(context, ActivityQuickLinkWeb.class);
		webIntent.putExtra("web_url", url.toString());
		startActivity(webIntent);
	}

	/**
	 * Fills every view from the given entry. The entry's name must not be null, because its length
	 * is read directly.
	 */
	void fillHomeData(final MySelfHomeEntry homeDataEntrys) {
		String name = null;
		// Names longer than four characters are cut. A six-character name shows its first four
		// followed by two dots; a name of exactly four is shown whole.
		if (homeDataEntrys.name.length() > 4) {
			name = homeDataEntrys.name.substring(0, 4) + "..";
		} else {
			name = homeDataEntrys.name;
		}

		nameText.setText(name);
		phoneText.setText(homeDataEntrys.phone);
		emailText.setText(homeDataEntrys.email);

		personalDataLayout.setVisibility(View.VISIBLE);

		integralText.setText("" + homeDataEntrys.integral);
		chinaCoinText.setText("" + homeDataEntrys.chinaCoin);
		couponsText.setText("" + homeDataEntrys.couponCount);
		theCardText.setText("" + homeDataEntrys.cardCount);

		// The tag shows only when the coin count is greater than a stored threshold, which
		// defaults to 0. With 10 stored, 12 coins show the tag and 10 coins hide it. This method
		// only reads the threshold and never writes it.
		int spredFlag = PreferenceUtil.getInt("spredtagkey", 0);
		if (homeDataEntrys.chinaCoin > spredFlag) {
			tagImage.setVisibility(View.VISIBLE);
		} else {
			tagImage.setVisibility(View.GONE);
		}
		String orderQuery = getString(R.string.myself_order_query, homeDataEntrys.orderCount);
		
		// The highlight runs from offset 4 to the end of the formatted text, so everything after
		// the fourth character gets the color; the free-drive text below starts at offset 5. A
		// zero count shows a plain label instead.
		int index = orderQuery.length();
		int color = getResources().getColor(R.color.driving_car_balck);
		if (homeDataEntrys.orderCount != 0) {
			orderText.setText(PriceTextFormatter.colorRange(4, index, color,	orderQuery));
		} else {
			orderText.setText("自驾订单");
		}
		
		String freedriveorderQuery = getString(R.string.myself_freedriveorder_query, homeDataEntrys.freeDriveOrderCount);
		int index1 = freedriveorderQuery.length();
		int color1 = getResources().getColor(R.color.driving_car_balck);
		if (homeDataEntrys.freeDriveOrderCount !=0) {
			freeDriveOrderText.setText(PriceTextFormatter.colorRange(5, index1, color1, freedriveorderQuery));
		} else {
			freeDriveOrderText.setText("顺风车订单");
		}

		kjtStateText.setText(homeDataEntrys.kjtState);

		creditCardStateText.setText(homeDataEntrys.creditCardState);

		leverImage.setVisibility(View.VISIBLE);
		// Levels 1 and 2 share the standard badge, while 3 and 5 each have their own. Any other
		// level hides the image but leaves leverText with its previous text.
		if (homeDataEntrys.cardLevel == 1) {
			leverText.setText("普卡会员");
			leverImage.setBackgroundResource(R.drawable.myself_headimg_pk);
		} else if (homeDataEntrys.cardLevel == 2) {
			leverText.setText("普卡会员");
			leverImage.setBackgroundResource(R.drawable.myself_headimg_pk);
		} else if (homeDataEntrys.cardLevel == 3) {
			leverText.setText("金卡会员");
			leverImage.setBackgroundResource(R.drawable.myself_headimg_jk);
		} else if(homeDataEntrys.cardLevel ==5){
			leverText.setText("白金卡会员");
			leverImage.setBackgroundResource(R.drawable.myself_headimg_bj);
		}else {
			leverImage.setVisibility(View.INVISIBLE);
		}
		
		// These views are made visible only for a nonzero count. A zero count hides them.
		if(homeDataEntrys.unratedSrmsCount != 0){
			unratedSrmsOrderText.setVisibility(View.VISIBLE);
			unratedSrmsOrderText.setText(homeDataEntrys.unratedSrmsCount + "单待评价");
		} else {
			unratedSrmsOrderText.setVisibility(View.GONE);
		}
		if (homeDataEntrys.unratedConvenienceCount !=0) {
			unratedConvenienceOrderText.setVisibility(View.VISIBLE);
			unratedConvenienceOrderText.setText(homeDataEntrys.unratedConvenienceCount + "单待评价");
		} else {
			unratedConvenienceOrderText.setVisibility(View.GONE);
		}
	}

	private void openCoupons() {
		// Coupons and card info are fetched before any screen opens. Each callback is given both
		// this activity and the request object.
		CouponsRequest coupons = new CouponsRequest(context);
		coupons.request(new CouponsCallback(this, coupons));
	}

	private void openTheCard() {
		CardInfoRequest cardInfoRequest = new CardInfoRequest(context);
		cardInfoRequest.request(new TheCardCallback(this, cardInfoRequest));
	}

	/**
	 * Confirm goes to LogoutConfirmListener and cancel goes to LogoutCancelListener, each given
	 * this activity.
	 */
	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.myself_user_logout_note);
		builder.setMessage(R.string.myself_user_logout_user);
		builder.setPositiveButton(R.string.action_sure,
				new LogoutConfirmListener(this));
		builder.setNegativeButton(R.string.action_cancel,
				new LogoutCancelListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than OK changes nothing, not even a reload.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		// Code 1000 comes only from the credit-card row when user info was missing, and homeEntry
		// was non-null when that row was tapped. It marks login complete in preferences and
		// continues to ActivityCreditPay.
		if (requestCode == 1000) {
			PreferenceUtil.putBoolean("key_login_complete", true);
			Intent intent = new Intent();
			intent.putExtra("isRelatedCredit", homeEntry.isRelatedCredit);
			intent.putExtra("identifyNo", homeEntry.identifyNo);
			intent.setClass(context, ActivityCreditPay.class);
			startActivityForResult(intent, 1002);
		} else {
			// Every other OK result, such as 1001 or 1002, reloads into a fresh entry.
			loadHomeData(new MySelfHomeEntry());
		}
	}
}
