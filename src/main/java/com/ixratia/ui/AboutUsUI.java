/*
 * Shows the app's version name and offers two buttons: one closes the screen and the other places
 * a call to the fixed number in the tel URI.
 */
package com.ixratia.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.util.LogUtil;

public class AboutUsUI extends BaseUI implements View.OnClickListener {

	private ImageButton mBackButton;

	private ImageButton mCallHotline;

	private PackageManager mPackageManager;

	private TextView mVersionMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_us);
		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mVersionMsg = (TextView) findViewById(R.id.version_msg);

		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		initData();
	}

	/**
	 * Reads this app's own package info to get the version name. If the package lookup fails, only
	 * a warning is logged and the version text keeps whatever the layout set.
	 */
	private void initData() {
		mPackageManager = getPackageManager();
		try {
			PackageInfo pi = mPackageManager.getPackageInfo(getPackageName(), 0);

			mVersionMsg.setText("V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.w("AboutUs", e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.call_hotline:
			// ACTION_CALL dials straight away without the dialer's confirmation step, and Android
			// only allows it when the app holds the CALL_PHONE permission.
			Uri uri = Uri.parse("tel:4000000000");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		}
	}

}
