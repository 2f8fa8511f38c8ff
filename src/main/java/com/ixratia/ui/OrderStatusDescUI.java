/*
 * Shows a static page describing order statuses, with a back button and a hotline button; the
 * hotline button places a direct call through ACTION_CALL, and both back paths simply finish the
 * activity.
 */
package com.ixratia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.ixratia.R;

public class OrderStatusDescUI extends BaseUI implements OnClickListener {
	private ImageButton mBackButton;
	private ImageButton mCallHotline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_status_desc);
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call_hotline:
			Uri uri = Uri.parse("tel:4001234567");
			// ACTION_CALL starts the call right away, which needs the CALL_PHONE permission.
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
