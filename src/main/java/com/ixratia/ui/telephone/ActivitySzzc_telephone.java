/*
 * Shows a page whose submit button places a phone call to a fixed number; onCreate looks up the
 * menu buttons and views, wires the button in initContent, then calls init.
 */
package com.ixratia.ui.telephone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.ui.BaseUI;

public class ActivitySzzc_telephone extends BaseUI {
	TextView tv;
	ImageButton mychina_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_telephone);
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		tv = (TextView) findViewById(R.id.text);
		mychina_submit = (ImageButton) findViewById(R.id.mychina_submit);
		initContent();
		init();
	}

	protected void initContent() {
		mychina_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// ACTION_CALL dials at once rather than opening the dialer; any failure to
					// start it, such as a missing call permission, is swallowed, so the tap does
					// nothing.
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("tel://4000000000"));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}
}
