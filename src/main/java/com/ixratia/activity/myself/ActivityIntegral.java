/*
 * Shows the member's points and card level, read from the MySelfHomeEntry passed as an intent
 * extra, together with buy and gift rules fetched by IntegralRuleRequest. initServices starts that
 * request and hands IntegralRuleCallback this activity. refreshChinaCoinRules reads the request's
 * result and then calls refreshIntegral, so the help button answers clicks only after that path
 * has run.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.IntegralRuleRequest;
import com.ixratia.utils.PriceTextFormatter;

public class ActivityIntegral extends BaseFragmentActivity implements
		View.OnClickListener {
	
	ListView integralList;
	
	private TextView dateText;
	
	private TextView goldText;
	
	private TextView ptText;
	
	private TextView integralText;
	
	private TextView cardLevelText;
	
	private Button helpButton;
	
	IntegralRuleRequest integralLoader;
	
	private MySelfHomeEntry homeEntry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_integral);
		showTitleRes(R.string.myself_integral_title);
		initServices();
	}
	
	protected void initServices() {
		
		// The extra has to be present, since refreshIntegral reads homeEntry fields without a null
		// check.
		homeEntry = (MySelfHomeEntry) getIntent().getSerializableExtra("MySelfHomeEntry");
		
		integralList = (ListView) findViewById(R.id.integral_list);
		integralText = (TextView) findViewById(R.id.integral);
		dateText = (TextView) findViewById(R.id.date);
		goldText = (TextView) findViewById(R.id.gold);
		ptText = (TextView) findViewById(R.id.pt);
		cardLevelText = (TextView) findViewById(R.id.card_lv);
		helpButton = (Button) findViewById(R.id.integral_help);
		
		integralLoader = new IntegralRuleRequest(context);
		integralLoader.request(new IntegralRuleCallback(this));
	}
	
	/**
	 * Card levels 1 and 2 share one drawable, while 3 and 5 each have their own. Any other value,
	 * such as 0 or 4, makes the badge invisible but keeps its space in the layout.
	 */
	protected void refreshIntegral() {
		integralText.setText(getString(R.string.myself_integral_unit, homeEntry.integral));
		if (homeEntry.cardLevel == 1) { 
			cardLevelText.setBackgroundResource(R.drawable.myself_card);
		}else if (homeEntry.cardLevel == 2) {
			cardLevelText.setBackgroundResource(R.drawable.myself_card);
		}else if (homeEntry.cardLevel == 3) {
			cardLevelText.setBackgroundResource(R.drawable.myself_goldcard);
		}else if (homeEntry.cardLevel ==5) {
			cardLevelText.setBackgroundResource(R.drawable.myself_platinumcard);
		}else {
			cardLevelText.setVisibility(View.INVISIBLE);
		}
		
		helpButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens ActivityWeb with a help title and a fixed page address passed as extras.
			case R.id.integral_help:
				Intent intent = new Intent();				
				intent.setClass(context, ActivityWeb.class);
				intent.putExtra("web_title", getString(R.string.myself_integral_title_help));
				intent.putExtra("web_url", "http://promo.example/html/appinfo/appscore.html");				
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Must run only after integralLoader holds a result. The same format string is filled once
	 * with buyAmount and once with giftAmount. In each text, the span from offset 5 up to the last
	 * full-width comma gets the price color.
	 */
	final void refreshChinaCoinRules() {
		dateText.setText(integralLoader.getResult().date);
		String buys = getString(R.string.myself_chinacoin_rules, integralLoader.getResult().buyAmount);
		int index = buys.lastIndexOf("，");
		int color = getResources().getColor(R.color.color_price);
		goldText.setText(PriceTextFormatter.colorRange(5, index, color, buys));
		
		String gifts = getString(R.string.myself_chinacoin_rules, integralLoader.getResult().giftAmount);
		index = gifts.lastIndexOf("，");
		color = getResources().getColor(R.color.color_price);
		ptText.setText(PriceTextFormatter.colorRange(5, index, color, gifts));
		
		refreshIntegral();
	}
}
