/*
 * Shows the confirmation screen after a reservation is placed. It displays the order number, the
 * rental fee and a numbered list of pick-up rules, all read from the inherited bundle field, which
 * must already hold "commonEntity" and "money" when initContent runs after init(). Tapping order
 * management opens OrderDetailsUI for that order number. The home button returns to ActivityHome
 * and closes this screen, and the back key does nothing.
 */
package com.ixratia.ui.myreserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.CommonEntity;
import com.ixratia.ui.ActivityHome;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.order.OrderDetailsUI;
import com.ixratia.util.Utils;

public class ActivitySuccess extends BaseUI {

	/*-------------view 声明------------------------*/
	private TextView totlamoney;
	private TextView success_ordernum;
	private TextView success_orderemail;
	private TextView success_orderesms;
	private TextView success_knowtel;
	private TextView success_tishi;
	private TextView success_tishicontext01;
	private TextView success_ordermange;
	private TextView homebutton;
	/*-------------String 声明------------------------*/
	private String money = "";
	/*-------------Object 声明------------------------*/
	private CommonEntity commonEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szzc_v1_myreserve_success_layout);
		initVariable();
		init();
		initContent();
	}

	protected void initVariable() {
		orderMenu = (ImageButton) findViewById(R.id.menu_order);
		myChinaMenu = (ImageButton) findViewById(R.id.menu_mysz);
		telMenu = (ImageButton) findViewById(R.id.menu_tel);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		success_ordernum = (TextView) findViewById(R.id.success_ordernum);
		Utils.formatFont(success_ordernum);
		success_orderemail = (TextView) findViewById(R.id.success_orderemail);
		Utils.formatFont(success_orderemail);
		success_orderesms = (TextView) findViewById(R.id.success_orderesms);
		Utils.formatFont(success_orderesms);
		success_knowtel = (TextView) findViewById(R.id.success_knowtel);
		Utils.formatFont(success_knowtel);
		success_tishi = (TextView) findViewById(R.id.success_tishi);
		Utils.formatFont(success_tishi, true);
		success_tishicontext01 = (TextView) findViewById(R.id.success_tishicontext01);
		Utils.formatFont(success_tishicontext01);
		success_ordermange = (TextView) findViewById(R.id.success_ordermange);
		homebutton = (TextView) findViewById(R.id.homebutton);
		totlamoney = (TextView) findViewById(R.id.totlamoney);
	}

	protected void initContent() {
		// The bundle must already be non-null here. A missing "commonEntity" just skips the order
		// details below.
		commonEntity = (CommonEntity) bundle.getSerializable("commonEntity");
		// 处理数据
		if (commonEntity != null) {
			success_ordernum.setText("订单号:"+ commonEntity.getCommonRtnParam2());
			success_ordermange.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no order number yet, a tip dialog is shown and the details screen is
					// not opened.
					if (commonEntity.getCommonRtnParam2() == null) {
						Utils.showTipDialog(getContext(), "提示", "订单号未生成,请稍后重试");
					} else {
						in = new Intent(getContext(), OrderDetailsUI.class);
						Bundle b = new Bundle();
						b.putSerializable("content",commonEntity.getCommonRtnParam2());
						// The details screen receives the order number under "content" and a fixed
						// state of "0".
						b.putString("mOrderState", "0");
						in.putExtras(b);
						startActivity(in);
					}
				}
			});
			// A missing amount becomes "", so the fee line still renders, just with an empty
			// amount.
			money = bundle.getString("money") == null ? "": bundle.getString("money");
			totlamoney.setText("租车费用人民币" + money + "元");
			success_knowtel.setText("");
			if (commonEntity != null && commonEntity.getPickRuleList() != null && commonEntity.getPickRuleList()	.size() > 0) {

				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < commonEntity.getPickRuleList().size(); i++) {
					// Because i + 1 is added as integers before the string, rules ["A", "B"]
					// produce "1.A\n2.B\n".
					sb.append(i+ 1+ ".").append(commonEntity.getPickRuleList().get(i)).append("\n");
				}

				success_tishicontext01.setText(sb.toString());
			}
		}

		homebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				in = new Intent(getContext(), ActivityHome.class);
				startActivity(in);
				// Finishing keeps this screen from staying on the back stack under the home
				// screen.
				finish();
			}
		});

	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * The back key is swallowed, so the home button is the way to leave this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}// class
