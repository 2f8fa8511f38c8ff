/*
 * Shows a list of seven service-rule rows and, when one is tapped, opens ActivityServiceRuleDetail
 * for that rule. onCreate sets the layout. initVariable then looks up the shared bottom menu
 * buttons, the seven row layouts and their title text views. initContent attaches one click
 * listener per row, and BaseUI's init runs last. Each listener packs the row's visible title and a
 * fixed page address into a Bundle and starts the detail screen with it, so the rows differ only
 * in which text view and which page they pass.
 */
package com.ixratia.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.constant.WebViewUrlConst;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.Utils;

/**
 * 服务规则
 */
public class ActivityServiceRules extends BaseUI implements WebViewUrlConst {
	
	/**
	 * Clickable rows; each one is paired by name with the TextView in the next field that supplies
	 * its title.
	 */
	private LinearLayout serviceTime,timeLimit,numLimit,carSeniority,carflow,valueAdd,creditRule;
	private TextView  serviceTimeTV,timeLimitTV,numLimitTV, carSeniorityTV,creditRuleTV,carflowTV,valueAddTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initVariable, since every findViewById lookup below
		// searches this content view.
		setContentView(R.layout.szzc_v1_more_help_rules_layout);
		initVariable();
		// Listeners are attached only after initVariable, because they dereference the row and
		// title fields it fills.
		initContent();
		init();
	}

	protected void initVariable() {
		// The four menu buttons are fields inherited from BaseUI, and they are assigned here
		// before init runs.
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		
		serviceTime =(LinearLayout)findViewById(R.id.serviceTime);
		timeLimit =(LinearLayout)findViewById(R.id.timeLimit);
		numLimit =(LinearLayout)findViewById(R.id.numLimit);
		carSeniority =(LinearLayout)findViewById(R.id.carSeniority);
		creditRule =(LinearLayout)findViewById(R.id.creditRule);
		carflow =(LinearLayout)findViewById(R.id.carflow);
		valueAdd =(LinearLayout)findViewById(R.id.valueAdd);
		
		serviceTimeTV =(TextView)findViewById(R.id.serviceTimeTV);
		timeLimitTV =(TextView)findViewById(R.id.timeLimitTV);
		numLimitTV =(TextView)findViewById(R.id.numLimitTV);
		carSeniorityTV =(TextView)findViewById(R.id.carSeniorityTV);
		creditRuleTV =(TextView)findViewById(R.id.creditRuleTV);
		carflowTV =(TextView)findViewById(R.id.carflowTV);
		valueAddTV =(TextView)findViewById(R.id.valueAddTV);
		
		// Receives all seven title views in one call, so it has to come after every lookup above.
		Utils.formatFont(serviceTimeTV,timeLimitTV,numLimitTV,carSeniorityTV,creditRuleTV,carflowTV,valueAddTV);
	}

	protected void initContent() {
		// Each handler builds a fresh Intent and Bundle on every tap, storing them in fields that
		// all handlers share, so nothing from one tap carries over to the next.
		serviceTime.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				in = new Intent( getContext(),ActivityServiceRuleDetail.class);
				bundle = new Bundle();
				// The title is read from the row's text view at tap time, under the key "title",
				// while the page address goes under "URL". The detail screen's header therefore
				// matches whatever that view currently shows.
				bundle.putString("title", serviceTimeTV.getText().toString());
				bundle.putString("URL", "http://www.carhire.example/html/appinfo/service1.html");
				in.putExtras(bundle);
				startActivity(in);				
			}
		});
		timeLimit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				in = new Intent( getContext(),ActivityServiceRuleDetail.class);
				bundle = new Bundle();
				bundle.putString("title", timeLimitTV.getText().toString());
				bundle.putString("URL", "http://www.carhire.example/html/appinfo/service2.html");
				in.putExtras(bundle);
				startActivity(in);				
			}
		});
		numLimit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				in = new Intent( getContext(),ActivityServiceRuleDetail.class);
				bundle = new Bundle();
				bundle.putString("title", numLimitTV.getText().toString());
				bundle.putString("URL", "http://www.carhire.example/html/appinfo/service3.html");
				in.putExtras(bundle);
				startActivity(in);				
			}
		});
		carSeniority.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				in = new Intent( getContext(),ActivityServiceRuleDetail.class);
				bundle = new Bundle();
				bundle.putString("title", carSeniorityTV.getText().toString());
				bundle.putString("URL", "http://www.carhire.example/html/appinfo/service4.html");
				in.putExtras(bundle);
				startActivity(in);				
			}
		});
		creditRule.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				in = new Intent( getContext(),ActivityServiceRuleDetail.class);
				bundle = new Bundle();
				bundle.putString("title", creditRuleTV.getText().toString());
				bundle.putString("URL", "http://www.carhire.example/html/appinfo/service5.html");
				in.putExtras(bundle);
				startActivity(in);				
			}
		});
		carflow.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				in = new Intent( getContext(),ActivityServiceRuleDetail.class);
				bundle = new Bundle();
				bundle.putString("title", carflowTV.getText().toString());
				bundle.putString("URL", "http://www.carhire.example/html/appinfo/service6.html");
				in.putExtras(bundle);
				startActivity(in);				
			}
		});
		valueAdd.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				in = new Intent( getContext(),ActivityServiceRuleDetail.class);
				bundle = new Bundle();
				bundle.putString("title", valueAddTV.getText().toString());
				bundle.putString("URL", "http://www.carhire.example/html/appinfo/service8.html");
				in.putExtras(bundle);
				startActivity(in);				
			}
		});
	}

	/**
	 * Returns the activity itself. The listeners call getContext() because inside an anonymous
	 * listener class this refers to the listener, not the activity.
	 */
	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Returns the same instance as getContext, typed as Activity for helpers that take one.
	 */
	protected Activity getActivity() {
		return this;
	}
}
