/*
 * Displays the tip text screen that ActivityTips opens. onCreate sets the layout, and initVariable
 * finds the shared menu buttons and applies Utils.formatFont to the title and four message ids.
 * BaseUI's init then runs. The text comes from the layout alone, and onCreate does not call
 * initContent, which has no body.
 */
package com.ixratia.ui.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import com.ixratia.R;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.Utils;

/**
 * 提示内容
 */
public class ActivityTipsContext extends BaseUI {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_more_tipscontext_layout);
		initVariable();
		init();
	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		homeMenu = (ImageButton) findViewById(R.id.menu_home);
		// getActivity returns this, and the content view is already set, so the five ids can be
		// resolved against this layout.
		Utils.formatFont(getActivity(), R.id.tipTitle,R.id.tipMsgOne,R.id.tipMsgTwo,R.id.tipMsgThree,R.id.tipMsgFour);
	}

	protected void initContent() {

	}

	@Override
	protected Context getContext() {
		return this;
	}

	protected Activity getActivity() {
		return this;
	}

}
