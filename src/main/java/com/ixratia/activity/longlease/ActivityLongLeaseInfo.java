/*
 * Second step of the long-lease flow: it collects contact details, attaches them to the LeaseInfo
 * passed in under long_info, and submits it with SubmitLeaseRequest. The next button sends only
 * when isInputValid passes, and the request result goes to SubmitCallback. goToOrder forwards the
 * same LeaseInfo to ActivityLongLeaseOrder. onCreate registers a LeaseResultCallback with
 * ActivityHelper under key 1025.
 */
package com.ixratia.activity.longlease;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.SubmitLeaseRequest;
import com.ixratia.model.ContactInfo;
import com.ixratia.model.LeaseInfo;
import com.ixratia.application.ActivityHelper;

public class ActivityLongLeaseInfo extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText companyName;
	private EditText userName;
	private EditText telephone;
	private EditText email;
	private EditText extraInfo;

	LeaseInfo leaseInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_lease_info_layout);
		initServices();
		// This is the LeaseInfo built by ActivityLongLeaseMain; submitInfo writes into it, so the
		// activity needs this extra before the next button is pressed.
		leaseInfo = (LeaseInfo) getIntent().getSerializableExtra("long_info");
		// Key 1025 is the same one ActivityLongLeaseMain registers with its own callback and
		// clears in its onDestroy.
		ActivityHelper.registerHandler(1025,
				new LeaseResultCallback(this));
	}

	private void initServices() {
		TextView titleView = (TextView) findViewById(R.id.base_title_);
		titleView.setText(R.string.long_lease_info_title);
		findViewById(R.id.long_bottom_next).setOnClickListener(this);
		findViewById(R.id.base_title_right).setOnClickListener(this);
		companyName = (EditText) findViewById(R.id.long_lease_com_name);
		userName = (EditText) findViewById(R.id.long_lease_usr_name);
		telephone = (EditText) findViewById(R.id.long_lease_tel);
		email = (EditText) findViewById(R.id.long_lease_email);
		extraInfo = (EditText) findViewById(R.id.long_lease_extra_info);
	}

	private void submitInfo() {
		ContactInfo contact = new ContactInfo();
		contact.company = companyName.getText().toString();
		contact.userName = userName.getText().toString();
		contact.telephone = telephone.getText().toString();
		contact.email = email.getText().toString();
		contact.extraInfo = extraInfo.getText().toString();
		// Each submit replaces any earlier contact on the same LeaseInfo, so a retry sends the
		// fields as they are now.
		leaseInfo.contact = contact;
		SubmitLeaseRequest leaseRequest = new SubmitLeaseRequest(context);
		leaseRequest.setLeaseInfo(leaseInfo);
		leaseRequest.execute(new SubmitCallback(this, leaseRequest));
	}

	/**
	 * Only name and telephone are required; company, email and extra info may be left empty.
	 */
	private boolean isInputValid() {
		if (TextUtils.isEmpty(userName.getText().toString())) {
			return false;
		} else if (TextUtils.isEmpty(telephone.getText().toString())) {
			return false;
		}
		return true;
	}

	/**
	 * Passes the LeaseInfo, now carrying the contact, to the order screen under the same long_info
	 * key.
	 */
	final void goToOrder() {
		Intent order = new Intent(context, ActivityLongLeaseOrder.class);
		order.putExtra("long_info", leaseInfo);
		startActivity(order);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.long_bottom_next:
			if (isInputValid()) {
				submitInfo();
			} else {
				showToast(getString(R.string.long_lease_info_null_tip));
			}
			break;
		case R.id.base_title_right:
			Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:4000000000"));
			startActivity(call);
			break;
		default:
			break;
		}
	}
}
