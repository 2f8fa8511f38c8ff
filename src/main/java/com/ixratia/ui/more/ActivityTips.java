/*
 * Lists four tip rows, each of which opens the same tip-detail screen. onCreate sets the layout,
 * and initVariable picks up the shared menu buttons. initContent applies Utils.formatFont to the
 * four label ids and wires the rows, then BaseUI's init runs.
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

/**
 * 服务提示
 */
public class ActivityTips extends BaseUI {
	/**
	 * These rows are looked up in initContent rather than initVariable, since that is the only
	 * place they are used.
	 */
	private LinearLayout tips01,tips02,tips03,tips04;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_more_tips_layout);
		initVariable();
		initContent();
		init();
	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
	}

	protected void initContent() {
		// Passes the activity together with the four label ids, which must exist in the layout set
		// just before.
		Utils.formatFont(getActivity(), R.id.one, R.id.two, R.id.three, R.id.four);
		tips01 = (LinearLayout) findViewById(R.id.tips01);
		tips02 = (LinearLayout) findViewById(R.id.tips02);
		tips03 = (LinearLayout) findViewById(R.id.tips03);
		tips04 = (LinearLayout) findViewById(R.id.tips04);
		tips01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				in = new Intent(getContext(),ActivityTipsContext.class);
				startActivity(in);
			}
		});
		tips02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				in = new Intent(getContext(),ActivityTipsContext.class);
				startActivity(in);
			}
		});
		tips03.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				in = new Intent(getContext(),ActivityTipsContext.class);
				startActivity(in);
			}
		});
		tips04.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				in = new Intent(getContext(),ActivityTipsContext.class);
				startActivity(in);
			}
		});
	}

	@Override
	protected Context getContext() {
		// Returns the activity. The listeners use it as the Intent's Context because this, inside
		// them, is the listener.
		return this;
	}

	protected Activity getActivity() {
		return this;
	}

}
