/*
 * Shows a confirmation screen for a long-lease order and lets the user leave it in one of two
 * directions. On creation it reads a LongLeaseInfo from the "long_info" extra and fills the
 * order-number text. Each button click starts the chosen screen and closes this one.
 */
package com.ixratia.activity.longlease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.index.ActivityIndex;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.LongLeaseInfo;

public class ActivityLongLeaseOrder extends BaseFragmentActivity implements
		OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_lease_order_layout);

		initServices();
	}

	private void initServices() {
		showTitleRes(R.string.long_lease_order_title);

		findViewById(R.id.order_go_long).setOnClickListener(this);
		findViewById(R.id.order_go_index).setOnClickListener(this);

		LongLeaseInfo order = (LongLeaseInfo) getIntent().getSerializableExtra(
				"long_info");
		TextView textView = (TextView) findViewById(R.id.order_number);
		// A missing extra fills the number slot in the format string with an empty string instead
		// of failing.
		textView.setText(getString(R.string.long_lease_order_number,
				order == null ? "" : order.orderNumber));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.order_go_long:
			intent = new Intent(context, ActivityLongLeaseMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.order_go_index:
			intent = new Intent(context, ActivityIndex.class);
			// NEW_TASK together with CLEAR_TASK makes the index screen the root of a fresh task
			// and drops every activity stacked in the old one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}

		// Runs after every click, including ids the switch ignores, so this screen is closed after
		// whichever screen it started.
		finish();
	}
}
