/*
 * Binds or unbinds a credit card for quick payment. onCreate sets the title and sends two requests
 * at once, for the bank list and for the current card info, each with a callback built with this
 * activity. initViews looks up every view, attaches listener objects that call back into the
 * package-visible methods, and shows either the unbind panel, filled from bindInfo, or the bind
 * form, depending on isUnbind. The bind path runs checkInput, sendVerifyCode and submitBind. These
 * read the form fields, so initViews must have run first.
 */
package com.ixratia.activity.myself;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.BankItem;
import com.ixratia.model.BindCardInfo;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.BankListRequest;
import com.ixratia.request.BindInfoRequest;
import com.ixratia.request.CreditCardInfoRequest;
import com.ixratia.request.OrderStateRequest;
import com.ixratia.request.QuickLinkSubmitRequest;
import com.ixratia.request.SubmitBindRequest;
import com.ixratia.request.VerifyCodeRequest;
import com.ixratia.utils.CodeCountDownTimer;
import com.ixratia.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Date;

public class ActivityCreditPay extends BaseFragmentActivity implements TextWatcher {

	TextView chooseBankText;
	private EditText creditNumEdit;
	private EditText securityCodeEdit;
	TextView chooseTermText;
	EditText identificationEdit;
	private Button helpButton;
	EditText userNameEdit;
	EditText phoneEdit;
	private EditText verifyCodeEdit;
	ArrayList<BankItem> banks = new ArrayList<BankItem>();
	/**
	 * Starts as an empty BankItem so submitBind can read bankCode without a null check, even
	 * before a bank is picked.
	 */
	BankItem selectedBank = new BankItem();
	Date date = new Date();
	BindCardInfo bindInfo = new BindCardInfo();
	MySelfHomeEntry homeEntry = new MySelfHomeEntry();
	DriveInfo driveInfo;
	/**
	 * Chooses the panel initViews shows: true shows the unbind panel with bindInfo's bank name and
	 * card number, false shows the bind form and requests its parameters.
	 */
	boolean isUnbind = false;
	TextView obtainCodeText;
	TextView identificationText;
	private ImageView securityCodeImage;
	private RelativeLayout chooseBankLayout;
	private RelativeLayout chooseTermLayout;
	private Button nextButton;
	private Button unbindButton;
	private TextView forUnbindBankText;
	private TextView unbindChooseBankText;
	private RelativeLayout bindCreditLayout;
	private LinearLayout unbindCreditLayout;

	private TextView noteText;
	com.ixratia.utils.CodeCountDownTimer countDownTimer;
	int highlightColor = Color.parseColor("#FF8650");
	int normalColor = Color.parseColor("#FFFFFF");
	Boolean checkedFlag = false;
	private CustomDialog.AlertDialogBuilder dialogBuilder = null;
	private CustomDialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_pay);
		showTitleRes(R.string.myself_related_credit);

		loadBankList();
		initData();
	}

	/**
	 * 初始化控件
	 */
	final void initViews() {
		chooseBankText = (TextView) findViewById(R.id.choose_bank);
		creditNumEdit = (EditText) findViewById(R.id.credit_num);
		securityCodeEdit = (EditText) findViewById(R.id.security_code);
		chooseTermText = (TextView) findViewById(R.id.choose_term);
		identificationEdit = (EditText) findViewById(R.id.identification);
		userNameEdit = (EditText) findViewById(R.id.user_name);
		// The holder name cannot be typed and is changed only from code, yet checkInput still
		// requires it to be non-empty.
		userNameEdit.setEnabled(false);
		phoneEdit = (EditText) findViewById(R.id.phone_num);
		unbindButton = (Button) findViewById(R.id.unbind_button);
		forUnbindBankText = (TextView) findViewById(R.id.for_unbind_bank);
		unbindChooseBankText = (TextView) findViewById(R.id.unbind_choose_bank);
		identificationText = (TextView) findViewById(R.id.tv_myself_identfication);
		obtainCodeText = (TextView) findViewById(R.id.tv_obtain_verificate_code);
		verifyCodeEdit = (EditText) findViewById(R.id.et_myself_yzm);
		securityCodeImage = (ImageView) findViewById(R.id.iv_security_code);
		// Timer for the get-code link: 60000 ms in 1000 ms ticks. It is created here once and
		// reused by every sendVerifyCode call.
		countDownTimer = new CodeCountDownTimer(context, 60000L, 1000L);
		obtainCodeText.setEnabled(Boolean.TRUE);
		verifyCodeEdit.addTextChangedListener(this);
		/*** 信用卡号输入监听 */
		watchCardInput(creditNumEdit);
		/*** 电话号码输入监听 */
		watchPhoneInput(phoneEdit);
		obtainCodeText.setOnClickListener(new ObtainCodeClickListener(this));
		securityCodeImage.setOnClickListener(new SecurityCodeClickListener(this));
		helpButton = (Button) findViewById(R.id.credit_help);
		helpButton.setOnClickListener(new CreditHelpClickListener(this));
		driveInfo = (DriveInfo) getIntent().getSerializableExtra("drive_info");
		chooseBankLayout = (RelativeLayout) findViewById(R.id.choose_bank_layout);
		chooseBankLayout.setOnClickListener(new ChooseBankClickListener(this));
		chooseTermLayout = (RelativeLayout) findViewById(R.id.choose_term_layout);
		chooseTermLayout.setOnClickListener(new ChooseTermClickListener(this));
		unbindButton.setOnClickListener(new UnbindClickListener(this));
		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(new NextClickListener(this));
		noteText = (TextView) findViewById(R.id.credit_note_three);
		noteText.setText(buildNoteText());
		// LinkMovementMethod is what lets the clickable span added by buildNoteText receive taps.
		noteText.setMovementMethod(LinkMovementMethod.getInstance());
		unbindCreditLayout = (LinearLayout) findViewById(R.id.unbind_credit_layout);
		bindCreditLayout = (RelativeLayout) findViewById(R.id.bind_credit_layout);
		if (isUnbind) {
			unbindCreditLayout.setVisibility(View.VISIBLE);
			bindCreditLayout.setVisibility(View.GONE);
			forUnbindBankText.setText(bindInfo.bankName);
			unbindChooseBankText.setText(bindInfo.cardNumber);
		} else {
			bindCreditLayout.setVisibility(View.VISIBLE);
			unbindCreditLayout.setVisibility(View.GONE);
			// Passes a fresh, empty MySelfHomeEntry. The same object goes into the request and
			// into its callback.
			loadBindCard(new MySelfHomeEntry());
		}
	}

	/**
	 * @param entry
	 */
	private void loadBindCard(MySelfHomeEntry entry) {
		QuickLinkSubmitRequest request = new QuickLinkSubmitRequest(context, entry);
		request.sendRequest(new BindCardParamsCallback(this, entry));
	}

	/**
	 * 比较非空
	 * 
	 * @return
	 */
	final boolean checkInput() {
		// Checks run top to bottom and stop at the first empty field, so each call shows at most
		// one toast, naming the earliest missing value. Returns true only when all eight fields
		// have text.
		if (TextUtils.isEmpty(chooseBankText.getText())) {
			showToast(getString(R.string.please_choose_bank));
			return Boolean.FALSE;
		} else if (TextUtils.isEmpty(creditNumEdit.getText())) {
			showToast(getString(R.string.please_input_credit_number));
			return Boolean.FALSE;
		} else if (TextUtils.isEmpty(securityCodeEdit.getText())) {
			showToast(getString(R.string.please_input_cvv2));
			return Boolean.FALSE;
		} else if (TextUtils.isEmpty(chooseTermText.getText())) {
			showToast(getString(R.string.please_choose_use_term));
			return Boolean.FALSE;
		} else if (TextUtils.isEmpty(identificationEdit.getText())) {
			showToast(getString(R.string.please_input_identify_code));
			return Boolean.FALSE;
		} else if (TextUtils.isEmpty(userNameEdit.getText())) {
			showToast(getString(R.string.please_input_name_for_card));
			return Boolean.FALSE;
		} else if (TextUtils.isEmpty(phoneEdit.getText())) {
			showToast(getString(R.string.please_input_phone_num));
			return Boolean.FALSE;
		} else if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
			showToast(getString(R.string.et_yzm_tip));
			return Boolean.FALSE;
		} else {
			return Boolean.TRUE;
		}
	}

	private SpannableString buildNoteText() {
		String description = getString(R.string.myself_credit_note_three);
		SpannableString sp = new SpannableString(description);
		// Marks the 10 characters that end 3 before the end of the note as clickable. For a
		// 40-character note that is indices 27 to 36. The note must be at least 13 characters
		// long, or the start index goes negative and setSpan throws.
		sp.setSpan(new CreditNoteClickSpan(this), (description.length() - 13), (description.length() - 3), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colors the same range so the clickable run is set apart from the rest of the note.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spinner_rule_web_selector_color)),
				(description.length() - 13), (description.length() - 3), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * 银行卡列表
	 */
	private void loadBankList() {
		BankListRequest request = new BankListRequest(this);
		request.sendRequest(new BankListCallback(this, request));
	}

	private void initData() {
		CreditCardInfoRequest request = new CreditCardInfoRequest(this);
		// The activity shows its own loading indicator and the request's built-in one is turned
		// off, so only one indicator appears for this call.
		showLoading(Boolean.TRUE);
		request.setShowLoading(Boolean.FALSE);
		request.sendRequest(new CreditCardInfoCallback(this, request));
	}

	/**
	 * 提交银行卡请求
	 */
	final void submitBind() {
		SubmitBindRequest request = new SubmitBindRequest(this);
		// Builds the submission from the current form. Spaces are stripped from the card number
		// and the phone, so "1234 5678" is sent as "12345678".
		BindCardInfo request1 = new BindCardInfo();
		request1.bankCode = selectedBank.bankCode;
		request1.userName = userNameEdit.getText().toString();
		request1.cardNumber = creditNumEdit.getText().toString().replaceAll(" ", "");
		request1.cvv2 = securityCodeEdit.getText().toString();
		request1.idNumber = identificationEdit.getText().toString();
		/**** 手机号去掉空格 */
		request1.phone = phoneEdit.getText().toString().replaceAll(" ", "");
		int month = date.getMonth() + 1;
		if (month > 9) {
			request1.expireMonth = "" + month;
		} else {
			request1.expireMonth = "0" + month;
		}
		request1.expireYear = ("" + date.getYear()).substring(1, 3);
		request1.verifyCode = verifyCodeEdit.getText().toString();// 验证码
		request.setBindInfo(request1);
		request.sendRequest(new SubmitBindCallback(this, request));
	}

	final void loadDriveInfo() {
		// Does nothing when there is no order to query, that is, when there is no "drive_info"
		// extra or its orderId is empty.
		if (driveInfo == null || TextUtils.isEmpty(driveInfo.orderId)) {
			return;
		}
		OrderStateRequest request = new OrderStateRequest(context);
		request.setOrderId(driveInfo.orderId);
		request.sendRequest(new DriveOrderStateCallback(this, request));
	}

	final void loadBindInfo() {
		BindInfoRequest request = new BindInfoRequest(this);
		// Queries by bindId, so bindInfo must already hold the bind id when this is called.
		request.setBindId(bindInfo.bindId);
		request.sendRequest(new BindInfoCallback(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 发送验证码
	 */
	final void sendVerifyCode() {
		/**** 手机号去掉空格 */
		String num = phoneEdit.getText().toString().replaceAll(" ", "");
		// After spaces are stripped the number must be exactly 11 characters, so "138 0013 8000"
		// passes as "13800138000". Any other length shows the empty-phone toast and neither starts
		// the timer nor sends a request.
		if (num.length() == 11 && !TextUtils.isEmpty(num)) {
			// 倒计时
			countDownTimer.setTargetView(obtainCodeText);
			countDownTimer.start();
			VerifyCodeRequest req = new VerifyCodeRequest(this.context);
			req.setParams(num, VerifyCodeRequest.CodeType.bindcard);
			// The request goes out after the timer is started, using the bindcard code type and a
			// callback built with this activity and the request.
			req.send(new VerifyCodeCallback(this, req));
		} else {
			showToast(getString(R.string.login_phone_null_tip));
		}
	}

	/**
	 * 弹出安全码图片
	 */
	final void showSecurityCodeDialog() {
		// Each dialog method builds a new builder and dialog and stores them in the shared
		// dialogBuilder and dialog fields, replacing whatever the previous call left there.
		dialogBuilder = new CustomDialog.AlertDialogBuilder(this);
		dialogBuilder.setTitle(getResources().getString(R.string.tv_security_tip));
		ImageView item = new ImageView(context);
		item.setImageResource(R.drawable.craditcard_security_code);
		dialogBuilder.setView(item);
		dialogBuilder.setCancelButton(getResources().getString(R.string.custom_dialog_cancel_text),
				new SecurityCodeDialogListener(this));
		dialog = dialogBuilder.create();
		// Showing a dialog on a finishing activity is skipped, and any exception from show is only
		// printed, so the screen keeps running without the dialog.
		if (!isFinishing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*** 电话号码输入内容改变时 */
	protected void watchPhoneInput(EditText editText) {
		editText.addTextChangedListener(new PhoneTextWatcher(this));
	}

	/*** 信用卡内容改变时 */
	protected void watchCardInput(EditText editText) {
		// Unlike the phone watcher, this watcher is also given the edit it watches, besides the
		// activity.
		editText.addTextChangedListener(new CardNumberTextWatcher(this, editText));
	}

	/**
	 * 提示框的显示
	 * 
	 * @param message
	 */
	void showMessageDialog(String message) {
		// Uses the same finishing check and exception handling as the security-code dialog. The
		// single confirm button is wired to MessageDialogListener.
		dialogBuilder = new CustomDialog.AlertDialogBuilder(this);
		dialogBuilder.setTitle(getResources().getString(R.string.custom_dialog_title));
		dialogBuilder.setMessage(message);
		dialogBuilder.setButton(getResources().getString(R.string.action_sure),
				new MessageDialogListener(this));
		dialog = dialogBuilder.create();
		if (!isFinishing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
