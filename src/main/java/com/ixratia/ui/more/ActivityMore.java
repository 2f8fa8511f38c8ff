/*
 * Shows the more menu, with two rows that open the help center and the about page. onCreate looks
 * up the BaseUI bottom-menu buttons and the two rows, applies the shared font to each row label,
 * attaches the click listeners, and then calls init().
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
import com.ixratia.ui.BaseUI;
import com.ixratia.util.Utils;

/**
 * 
 * 更多页面
 * 
 * 
 */
public class ActivityMore extends BaseUI {

	private LinearLayout helpLayout, aboutLayout;

	private TextView helpTV, aboutTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.szzc_v1_more_layout);

		initVariable();
		initContent();
		init();
	}

	protected void initVariable() {

		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);

		helpLayout = (LinearLayout) findViewById(R.id.helpmange);
		aboutLayout = (LinearLayout) findViewById(R.id.aboutmy);

		// Each label is fetched and styled on its own, unlike the id-list form of formatFont used
		// in the help center.
		helpTV = (TextView) findViewById(R.id.helpTV);
		Utils.formatFont(helpTV);

		aboutTV = (TextView) findViewById(R.id.aboutTV);
		Utils.formatFont(aboutTV);

	}

	protected void initContent() {
		// Both listeners store their Intent in the field in, which is not declared in this class,
		// before starting it.
		helpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				in = new Intent(getContext(), ActivityHelpCenter.class);
				startActivity(in);
			}
		});
		aboutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				in = new Intent(getContext(), ActivityAbout.class);
				startActivity(in);
			}
		});

	}

	/**
	 * Both accessors return this activity, so any code that asks this screen for an Activity or
	 * Context gets the screen itself.
	 */
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
