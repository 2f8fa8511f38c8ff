/*
 * Runs the "more" screen: a hotline call, feedback, help, about and a version check. onCreate
 * wires the buttons and reads the installed version name into a label, and onClick opens the
 * matching screen or asks UpgradeService to check for a newer version. Back does not simply close
 * this screen; it opens the exit-application dialog, since this screen is one of MainUI's tabs.
 */
package com.ixratia.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.service.UpgradeService;
import com.ixratia.util.LogUtil;
import com.ixratia.widget.ExitApplicationDlg;

public class MoreUI extends BaseUI implements OnClickListener{
	private ImageButton mCallHotline;
	private RelativeLayout mFeedbackView;
	private RelativeLayout mHelpView;
	private RelativeLayout mAboutView;
	private Button mUpgradeBtn;
	private TextView mUpgradeMsg;
	private PackageManager mPackageManager;
	private UpgradeService mUpgradeService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_more);
		mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
		mFeedbackView = (RelativeLayout) findViewById(R.id.feedback);
		mHelpView = (RelativeLayout) findViewById(R.id.help);
		mAboutView = (RelativeLayout) findViewById(R.id.about);
		mUpgradeBtn = (Button) findViewById(R.id.new_version_button);
		mUpgradeBtn.setOnClickListener(this);
		mUpgradeMsg = (TextView) findViewById(R.id.upgrade_msg);
		mCallHotline.setOnClickListener(this);
		mFeedbackView.setOnClickListener(this);
		mHelpView.setOnClickListener(this);
		mAboutView.setOnClickListener(this);
		mUpgradeBtn.setOnClickListener(this);
		// One shared UpgradeService is used for the version check on this screen.
		mUpgradeService = UpgradeService.getInstance(this);
		initData();
	}
	
	private void initData() {
		mPackageManager = getPackageManager();
		try {
			PackageInfo pi = mPackageManager.getPackageInfo(
					getPackageName(), 0);
			// Shows the current_version text followed by " V" and the versionName of the installed
			// package.
			mUpgradeMsg.setText(this.getString(R.string.current_version) + " V"
					+ pi.versionName);
		} catch (NameNotFoundException e) {
			LogUtil.w("Colin", e.getMessage());
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.call_hotline://呼叫热线
				Uri uri = Uri.parse("tel:4001234567");
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				startActivity(it);
				break;
			case R.id.feedback://意见反馈
				Intent intent1 = new Intent(this, FeedbackUI.class);
				startActivity(intent1);
				break;
			case R.id.help://帮助
				Intent intent2 = new Intent(this, HelpCenterUI.class);
				startActivity(intent2);
				break;
			case R.id.about://关于
				Intent intent3 = new Intent(this, WebViewUI.class);
				// WebViewUI receives the about text and its title as the "content" and "title"
				// extras.
				intent3.putExtra("content", getString(R.string.aboutus));
				intent3.putExtra("title", getString(R.string.about_us));
				startActivity(intent3);
				break;
			case R.id.new_version_button:
				mUpgradeService.checkVersion(false);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Opens the exit dialog instead of finishing, so back on this tab does not leave only the
		// tab's activity.
		ExitApplicationDlg.show(this);
	}

}
