/*
 * Shows the help center menu, where each of four rows opens its own screen: new-user guide,
 * service rules, common questions and order status. onCreate looks up the BaseUI bottom-menu
 * buttons and the four rows, applies the shared font to their labels, attaches the click
 * listeners, and then calls init(). Each listener stores its Intent in the field in, which is not
 * declared in this class, before starting it.
 */
package com.ixratia.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixratia.R;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.Utils;

public class ActivityHelpCenter extends BaseUI {

	private LinearLayout newplayLayout, questionLayout,order_stateLayout, rulesLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.szzc_v1_more_help_layout);

		initVariable();
		initContent();
		init();
	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);

		newplayLayout = (LinearLayout) findViewById(R.id.newplayer);
		questionLayout = (LinearLayout) findViewById(R.id.question);
		order_stateLayout = (LinearLayout) findViewById(R.id.order_stateLayout);
		rulesLayout = (LinearLayout) findViewById(R.id.servicerules);

		// The four label ids are styled in one call; a label added to the layout must be added
		// here too to get the same font.
		Utils.formatFont(getActivity(), R.id.newhandTV, R.id.questionTV,
				R.id.tipsTV, R.id.serviceTV);
	}

	protected void initContent() {
		// The new-user row and the questions row open the guide and the question page, both of
		// which load a fixed web page.
		newplayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				in = new Intent(getContext(), ActivityNewPlayer.class);
				startActivity(in);
			}
		});
		// The service-rules row goes to ActivityServiceRules.
		rulesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				in = new Intent(getContext(), ActivityServiceRules.class);
				startActivity(in);
			}
		});
		questionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				in = new Intent(getContext(), ActivityQuestion.class);
				startActivity(in);
			}
		});
		order_stateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				in = new Intent(getContext(), ActivitySzzc_order_state.class);
				startActivity(in);
			}
		});
	}

	/**
	 * Returns this activity, the one Utils.formatFont above uses to find the label views.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
