/*
 * Shows the user's coin balance, taken from a MySelfHomeEntry passed in the "MySelfHomeEntry"
 * extra, and offers a help page. initServices reads the entry, stores its count, binds the views
 * and sends a ChinaCoinRequest whose callback is built with this activity and the request.
 * setupViews then writes the balance and wires the help button. It must run after initServices,
 * because it reads entry and the views that initServices sets.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.ChinaCoinRequest;
import com.ixratia.utils.PreferenceUtil;

public class ActivityChinaCoin extends BaseFragmentActivity implements
		OnClickListener {
	private TextView chinaCoinText;
	ListView listView;
	TextView detailsText;
	private Button helpButton;
	private MySelfHomeEntry entry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_chinacoin);
		initServices();
		setupViews();
	}

	/***
	 * 初始化参数
	 */
	protected void initServices() {
		showTitleRes(R.string.myself_chinacoin_title);
		entry = (MySelfHomeEntry) getIntent().getSerializableExtra(
				"MySelfHomeEntry");
		// Copies the incoming count into preferences under the key "spredtagkey" as soon as the
		// screen opens, before the coin request is sent.
		PreferenceUtil.putInt("spredtagkey", entry.coinCount);
		listView = (ListView) findViewById(R.id.chinacoin_list);
		chinaCoinText = (TextView) findViewById(R.id.chinaCoin);
		detailsText = (TextView) findViewById(R.id.chinacoin_details);
		helpButton = (Button) findViewById(R.id.chinacoin_help);
		ChinaCoinRequest request = new ChinaCoinRequest(context);
		request.sendRequest(new ChinaCoinCallback(this, request));
	}

	protected void setupViews() {
		/***
		 * 设置点击事件
		 */
		helpButton.setOnClickListener(this);
		// The balance shown comes from the passed-in entry, formatted into the unit string.
		chinaCoinText.setText(getString(R.string.myself_chinacoin_unit,
				entry.coinCount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chinacoin_help: {
			// Opens the help text in the in-app web screen, passing its title and address as the
			// "web_title" and "web_url" extras.
			Intent intent = new Intent();
			intent.setClass(context, ActivityWeb.class);
			intent.putExtra("web_title",
					getString(R.string.myself_chinacoin_title_help));
			intent.putExtra("web_url",
					"http://events.carrental.example/html/appinfo/apprentcoin.html");
			startActivity(intent);
		}
			break;
		}
	}

}
