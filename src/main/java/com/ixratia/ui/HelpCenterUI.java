/*
 * Help menu screen whose rows each open a destination when tapped: a phone call to the hotline, a
 * rules screen, or a web page that WebViewUI shows with a title.
 */
package com.ixratia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixratia.R;
import com.ixratia.util.LogUtil;

public class HelpCenterUI extends BaseUI implements View.OnClickListener {

	private static final String TAG = "HelpCenterUI";
	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	private RelativeLayout mNewbie;
	private RelativeLayout mServiceRules;
	private RelativeLayout mFAQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_center);

		mBackButton = (ImageButton) findViewById(R.id.back);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mNewbie = (RelativeLayout) findViewById(R.id.newbie);
		mServiceRules = (RelativeLayout) findViewById(R.id.service_rules);
		mFAQ = (RelativeLayout) findViewById(R.id.faq);

		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mNewbie.setOnClickListener(this);
		mServiceRules.setOnClickListener(this);
		mFAQ.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call_hotline:
			// ACTION_CALL places the call at once, without the dialer confirmation, and needs the
			// CALL_PHONE permission.
			Uri uri = Uri.parse("tel:4000000000");
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		case R.id.newbie:
			invokeActivity(getString(R.string.newbie_url), R.string.newbie);
			break;
		case R.id.service_rules:
			Intent intent = new Intent(HelpCenterUI.this, ServiceRulesUI.class);
			startActivity(intent);
			break;
		case R.id.faq:
			invokeActivity(getString(R.string.question_url), R.string.FAQ);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens WebViewUI with the page address under "content" and the resolved title text under
	 * "title"; the newbie and FAQ rows both go through here with their own string resources.
	 */
	private void invokeActivity(String url, int titleId) {
		Intent intent = new Intent(HelpCenterUI.this, WebViewUI.class);
		intent.putExtra("content", url);
		intent.putExtra("title", getResources().getString(titleId));
		startActivity(intent);
	}

}
