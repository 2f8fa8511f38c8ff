/*
 * Base for screens that share one setup order: init() reads the launching intent's extras, then
 * lets the subclass set up its variables and content, then wires the menu. Subclasses supply the
 * context, the activity and the two setup steps. After initPost, bundle is never null; isGetBundle
 * records whether real extras arrived. onCreate removes the title bar before any layout is set.
 */
package com.ixratia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.ixratia.constant.AppConstant;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BasicActivity extends Activity implements AppConstant{


	protected abstract Context getContext();
	
	/**
	 * 初始化变量
	 */
	protected abstract void initVariable();
	
	/**
	 * 初始化主界面
	 */
	protected abstract void initContent();
	
	/**
	 * 初始化界面，包括content和menu
	 */
	protected void init() {
		// initPost runs first so that bundle is already non-null when initVariable and initContent
		// read it; initMenu runs last and wires only the buttons assigned by then.
		initPost();
		initVariable();
		initContent();
		initMenu();
	}
	
	/**
	 * Holds the launching intent's extras, or an empty Bundle when there were none.
	 */
	protected Bundle bundle;

	/**
	 * 初始化post方法传来的信息
	 */
	protected void initPost() {
		bundle = this.getIntent().getExtras();
		// With no extras, the flag records the fact and an empty Bundle is used, so later reads
		// need no null check.
		if (bundle == null) {
			isGetBundle = false;
			bundle = new Bundle();
		}
	}

	protected ImageButton homeMenu = null;
	protected ImageButton orderMenu = null;
	protected ImageButton myChinaMenu = null;
	protected ImageButton telMenu = null;
	protected ImageButton moreMenu = null;

	protected Intent in = null;

	/**
	 * 初始化menu
	 */
	protected void initMenu() {
		// Only homeMenu gets a listener here; the other menu buttons get none in this method.
		if (homeMenu!=null) {
			homeMenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					in = new Intent(getContext(), ActivityHome.class);
					startActivity(in);
				}
			});						
		}
	}

	public void getMychina(String memberId) {
	}

	public void getOrder(String josn, int orderState) {
	}

	public void getCities(int requestCode) {
	}

	/**
	 * 打印信息到应用私有目录中的mylog.txt，方便调试
	 * @param jsonString
	 */
	protected void print2File(String jsonString) {
		try {
			// MODE_PRIVATE replaces the file on each call, so mylog.txt holds only the last string
			// written; getBytes uses the platform default charset.
			BufferedOutputStream bos = new BufferedOutputStream(getContext()
					.openFileOutput("mylog.txt",
							android.content.Context.MODE_PRIVATE));
			try {
				bos.write(jsonString.getBytes());
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stays true unless initPost finds no extras.
	 */
	protected boolean isGetBundle = true;

	protected String response = "";
	
	protected abstract Activity getActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content is added, so subclasses should set
		// their layout after calling super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
