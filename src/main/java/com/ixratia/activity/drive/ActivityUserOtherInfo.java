/*
 * Collects who takes the car, their phone, use type, payer and optional invoice details, writes
 * them into the DriveInfo received under "drive_info", and sends it on to ActivityConfirmOrder.
 * onCreate binds views and prefills contact fields from the app's user data. It calls initViews
 * only when a DriveInfo arrives, because that method reads the rent type code. The receipt
 * checkbox keeps driveInfo.invoice.needed in step with itself, so validateInvoice (which reads the
 * checkbox) and submitInfo (which reads the flag) agree. onCheckChanged makes the use-type and
 * payer radio pairs exclusive and ties private use to personal payment.
 */
package com.ixratia.activity.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.DriveInfo;
import com.ixratia.application.ActivityHelper;

import java.io.Serializable;

public class ActivityUserOtherInfo extends BaseFragmentActivity implements
		View.OnClickListener, OnCheckChangeListener {

	private CheckBox receiptSwitchBox, messageChooseBox, shortRentBox;

	private RelativeLayout getCarUserLayout, shortRentLayout;
	private RelativeLayout phoneNumLayout, offCarLocationLayout;
	private LinearLayout invoiceUserLayout, receiptLocationLayout;
	private LinearLayout postcodeLayout, recipientsLayout;
	private LinearLayout contactNumLayout;

	private LinearLayout payForLayout, specialConsumerLayout;
	private SzRadioButton companyPayRadio, publicUseRadio;
	private SzRadioButton personalPayRadio, privateUseRadio;

	private TextView offCarText;

	/**
	 * Taker name and phone: initViews prefills them, and only submitInfo reads them back.
	 */
	EditText getUserText, phoneNumText;
	private EditText invoiceTitleText, invoiceAddressText,
			invoicePostcodeText, invoiceRecipientsText, invoicePhoneText;

	private Button nextButton;

	DriveInfo driveInfo;
	LinearLayout invoiceInfoLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_other_info);

		offCarText = (TextView) findViewById(R.id.off_car);
		invoiceInfoLayout = (LinearLayout) findViewById(R.id.invoice_info_layout);
		specialConsumerLayout = (LinearLayout) findViewById(R.id.special_consumer);

		shortRentLayout = (RelativeLayout) findViewById(R.id.short_rent_layout);
		offCarLocationLayout = (RelativeLayout) findViewById(R.id.off_car_location);

		getUserText = (EditText) findViewById(R.id.get_user);
		phoneNumText = (EditText) findViewById(R.id.phone_num);

		messageChooseBox = (CheckBox) findViewById(R.id.message_choose);
		messageChooseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		invoiceTitleText = (EditText) findViewById(R.id.invoice_user);
		invoiceAddressText = (EditText) findViewById(R.id.invoice_location);
		invoicePostcodeText = (EditText) findViewById(R.id.invoice_postalcode);
		invoiceRecipientsText = (EditText) findViewById(R.id.invoice_recipients);
		invoicePhoneText = (EditText) findViewById(R.id.invoice_contact_num);

		// The invoice recipient and phone start as the signed-in user's name and phone, so those
		// two invoice fields are usually filled already.
		invoiceRecipientsText.setText(app.getUserName());
		invoicePhoneText.setText(app.getUserPhone());

		receiptSwitchBox = (CheckBox) findViewById(R.id.receipt_swich);
		receiptSwitchBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// driveInfo is assigned later in onCreate; this listener runs only on a
						// user toggle, which comes after that.
						driveInfo.invoice.needed = isChecked;
					}
				});

		shortRentBox = (CheckBox) findViewById(R.id.short_rent);
		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing is written into driveInfo until validation passes.
				if (validateInvoice()) {
					submitInfo();
				}
			}
		});

		getCarUserLayout = (RelativeLayout) findViewById(R.id.get_car_user_layout);
		phoneNumLayout = (RelativeLayout) findViewById(R.id.phone_num_layout);
		invoiceUserLayout = (LinearLayout) findViewById(R.id.invoice_user_layout);
		receiptLocationLayout = (LinearLayout) findViewById(R.id.receipt_location_layout);

		postcodeLayout = (LinearLayout) findViewById(R.id.postalcode_layout);
		recipientsLayout = (LinearLayout) findViewById(R.id.recipients_layout);
		contactNumLayout = (LinearLayout) findViewById(R.id.contact_num_layout);

		getCarUserLayout.setOnClickListener(this);
		phoneNumLayout.setOnClickListener(this);

		invoiceUserLayout.setOnClickListener(this);
		receiptLocationLayout.setOnClickListener(this);
		postcodeLayout.setOnClickListener(this);
		recipientsLayout.setOnClickListener(this);
		contactNumLayout.setOnClickListener(this);

		payForLayout = (LinearLayout) findViewById(R.id.pay_for_choose);

		companyPayRadio = (SzRadioButton) findViewById(R.id.company_pay);

		personalPayRadio = (SzRadioButton) findViewById(R.id.personal_pay);

		publicUseRadio = (SzRadioButton) findViewById(R.id.public_use_choose);
		privateUseRadio = (SzRadioButton) findViewById(R.id.private_use_choose);

		offCarLocationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = null;
				// The order is handed to the drop-off picker only when a drop-off place is already
				// shown, so a first visit opens it with null arguments.
				if (!TextUtils.isEmpty(offCarText.getText().toString())) {
					bundle = new Bundle();
					bundle.putSerializable("info", driveInfo);
				}
				ActivityUserOtherInfo.this.switchFragment(true, "set_off_car",
						bundle,
						new FragmentSetOffCar.OnSetOffCarChosenListener() {

							@Override
							public void onSetOffCarChosen(String address) {

								if (!TextUtils.isEmpty(address)) {
									offCarText.setText(address);
									// Only the drop-off name is replaced; other fields of
									// dropoffLocation are kept.
									driveInfo.dropoffLocation.name = address;
								}

							}
						});
			}
		});
		// Without a DriveInfo extra, initViews is skipped and the layout keeps its default
		// visibility.
		Serializable serExtra = getIntent().getSerializableExtra("drive_info");
		if (serExtra != null && serExtra instanceof DriveInfo) {
			driveInfo = (DriveInfo) serExtra;
			initViews();
		}
		showTitleRes(R.string.other_driving_info_title);

		// Any status-200 result delivered to handler code 1024 closes this screen as well.
		ActivityHelper.registerHandler(1024, new AppCallback() {

			@Override
			public void onResult(int statueCode, Object obj) {
				if (statueCode == 200) {
					finish();
				}
			}
		});
	}

	/**
	 * If neither radio is checked, useType keeps its previous value; setPayFor below behaves the
	 * same for payFor.
	 */
	private void setUseType() {
		if (publicUseRadio.isChecked()) {
			driveInfo.useType = getString(R.string.driving_public_use);
		} else if (privateUseRadio.isChecked()) {
			driveInfo.useType = getString(R.string.driving_private_use);
		}
	}

	/**
	 * Writes happen in this order: use type, payer, company, taker, phone, then invoice. The next
	 * screen is started only after the object is filled.
	 */
	final void submitInfo() {
		setUseType();
		setPayFor();
		driveInfo.company = app.getCompanyName();
		driveInfo.userName = getUserText.getText().toString();
		// the phone number is cut to 11 digits
		if (phoneNumText.getText().toString().length() > 11) {
			driveInfo.userPhone = phoneNumText.getText().toString()
					.substring(0, 11);
		} else {
			driveInfo.userPhone = phoneNumText.getText().toString();
		}

		// Invoice fields are copied only when a receipt is wanted, so unchecking the box does not
		// clear invoice values already in driveInfo.
		if (driveInfo.invoice.needed) {
			driveInfo.invoice.title = invoiceTitleText.getText().toString();
			driveInfo.invoice.address = invoiceAddressText.getText().toString();
			driveInfo.invoice.postcode = invoicePostcodeText.getText()
					.toString();
			driveInfo.invoice.recipients = invoiceRecipientsText.getText()
					.toString();
			driveInfo.invoice.phone = invoicePhoneText.getText().toString();
		}

		Intent intent = new Intent();
		intent.setClass(ActivityUserOtherInfo.this,
				ActivityConfirmOrder.class);
		intent.putExtra("drive_info", driveInfo);
		startActivity(intent);
	}

	private void setPayFor() {
		if (companyPayRadio.isChecked()) {
			driveInfo.payFor = getString(R.string.pay_by_compony);
		} else if (personalPayRadio.isChecked()) {
			driveInfo.payFor = getString(R.string.pay_by_personal);
		}

	}

	/**
	 * Starts false and becomes true only on the two passing branches; checks run top to bottom,
	 * and the first failure shows its toast.
	 */
	final boolean validateInvoice() {
		boolean isValidate = false;
		// Type "7" orders must have a drop-off place before anything else is checked.
		if (driveInfo.rentType.code.equals("7")
				&& TextUtils.isEmpty(offCarText.getText())) {
			showToast(getString(R.string.please_choose_off_position));
		} else if (!receiptSwitchBox.isChecked()) {
			isValidate = true;
		} else if (TextUtils.isEmpty(invoiceTitleText.getText().toString()
				.trim())) {
			showToast(getString(R.string.please_input_invoice_title));
		} else if (TextUtils.isEmpty(invoiceAddressText.getText().toString()
				.trim())) {
			showToast(getString(R.string.please_input_invoice_address));
		} else if (TextUtils.isEmpty(invoicePostcodeText.getText().toString()
				.trim())) {
			showToast(getString(R.string.please_input_invoice_postcode));
		} else if (TextUtils.isEmpty(invoiceRecipientsText.getText()
				.toString().trim())) {
			showToast(getString(R.string.please_input_invoice_receipts));
		} else if (TextUtils.isEmpty(invoicePhoneText.getText().toString()
				.trim())) {
			showToast(getString(R.string.please_input_invoice_phonenum));
		} else {
			isValidate = true;
		}
		return isValidate;
	}

	private void initViews() {
		getUserText.setText(app.getUserName());
		phoneNumText.setText(app.getUserPhone());

		// Type "7" shows the drop-off row, and type "8" hides both the drop-off and short-rent
		// rows; other types keep the layout defaults.
		if (driveInfo.rentType.code.equals("7")) {
			offCarLocationLayout.setVisibility(View.VISIBLE);
		} else if (driveInfo.rentType.code.equals("8")) {
			offCarLocationLayout.setVisibility(View.GONE);
			shortRentLayout.setVisibility(View.GONE);
		}
		// This section is only ever made visible here, never hidden.
		if (app.isSpecialConsumer()) {
			specialConsumerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null && data.getSerializableExtra("drive_info") != null) {
				driveInfo = (DriveInfo) data.getSerializableExtra("drive_info");
				// Only request code 1003 refreshes the drop-off label, though any OK result
				// carrying a DriveInfo replaces the held one.
				if (requestCode == 1003) {
					offCarText.setText(driveInfo.dropoffLocation.name);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onCheckChanged(boolean isChecked, int what) {
		switch (what) {
		case R.id.public_use_choose:
			// Use type is exclusive: checking one clears the other.
			if (privateUseRadio.isChecked()) {
				privateUseRadio.setChecked(false);
			}
			// Public use makes company payment selectable again and restores its normal title
			// colour.
			companyPayRadio.setClickable(true);
			companyPayRadio.setTitleColor(getResources().getColor(
					R.color.driving_low_black));
			break;
		case R.id.private_use_choose:
			if (publicUseRadio.isChecked()) {
				publicUseRadio.setChecked(false);
			}
			// Private use forces personal payment, and company payment stays greyed and
			// unclickable until public use is chosen.
			personalPayRadio.setChecked(true);
			companyPayRadio.setTitleColor(getResources().getColor(
					R.color.base_half_gray));
			companyPayRadio.setClickable(false);
			break;
		case R.id.company_pay:
			// Payer is exclusive in the same way.
			if (personalPayRadio.isChecked()) {
				personalPayRadio.setChecked(false);
			}

			break;
		case R.id.personal_pay:
			if (companyPayRadio.isChecked()) {
				companyPayRadio.setChecked(false);
			}
			break;

		default:
			break;
		}
	}

}
