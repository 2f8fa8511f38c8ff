/*
 * Lists the service rule topics and opens each one as a web page. In onClick each topic row maps
 * to a pair of string resources, a page address and a title, which invokeActivity passes to
 * WebViewUI; the back button closes the screen and the hotline button calls directly.
 */
package com.ixratia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixratia.R;
import com.ixratia.util.LogUtil;

/**
 * 服务规则
 *
 */
public class ServiceRulesUI extends BaseUI implements View.OnClickListener {

	private static final String TAG = "HelpCenterUI";
	
	private ImageButton mBackButton;
	private ImageButton mCallHotline;
	//服务时间
	private RelativeLayout mServiceTime;
	//用车时限说明
	private RelativeLayout mTimeLimit;	
	//定量供油说明
    private RelativeLayout mQuantityLimit;	
    //租车资格说明
    private RelativeLayout mRentalQualification;
    //交通违章保障细则
    private RelativeLayout mGuaranteedRules;
    //租车手续说明
    private RelativeLayout mRentalProcess;
    //价格及增值服务
    private RelativeLayout mValueAdd;
   
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
		// The layout must contain every id looked up below, since each found view is used without
		// a null check.
		setContentView(R.layout.layout_service_rules);
		
		//实例化组件
        mBackButton = (ImageButton)findViewById(R.id.back);
        mCallHotline = (ImageButton)findViewById(R.id.call_hotline);
        mServiceTime = (RelativeLayout) findViewById(R.id.service_time);
        mTimeLimit = (RelativeLayout) findViewById(R.id.car_time_limit);
        mQuantityLimit = (RelativeLayout) findViewById(R.id.quantitative_rest);
        mRentalQualification = (RelativeLayout) findViewById(R.id.rental_qualifications);
        mGuaranteedRules = (RelativeLayout) findViewById(R.id.guaranteed_rules);
        mRentalProcess = (RelativeLayout) findViewById(R.id.rental_process);
        mValueAdd = (RelativeLayout) findViewById(R.id.value_added_services);
        
        //注册事件组件监听器
		mBackButton.setOnClickListener(this);
		mCallHotline.setOnClickListener(this);
		mServiceTime.setOnClickListener(this);
		mTimeLimit.setOnClickListener(this);
		mQuantityLimit.setOnClickListener(this);
		mRentalQualification.setOnClickListener(this);
		mGuaranteedRules.setOnClickListener(this);
		mRentalProcess.setOnClickListener(this);
		// All rows share this activity as listener, so onClick tells them apart by view id alone.
		mValueAdd.setOnClickListener(this);

        
	}

	@Override
	public void onClick(View v) {
		// Every click is logged before the view id is matched.
		LogUtil.i(TAG, "onClick");
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.call_hotline:
				// ACTION_CALL dials at once rather than opening the dialer, which needs the
				// phone-call permission.
				Uri uri = Uri.parse("tel:4000000000");
				Intent it = new Intent(Intent.ACTION_CALL,uri);
				startActivity(it);
				break;	  	
		    // Each topic row passes its page address already resolved from resources, but its
		    // title only as a resource id, resolved later in invokeActivity.
		    case R.id.service_time:
		    	invokeActivity(getString(R.string.service_time_url),R.string.service_time);
		    	break;  
		    case R.id.car_time_limit:
		    	invokeActivity(getString(R.string.time_limit_url),R.string.car_time_limit);
		    	break;  
		    case R.id.quantitative_rest:
		    	invokeActivity(getString(R.string.quantity_limit_url),R.string.quantitative_restrictions);
		    	break;
		    case R.id.rental_qualifications:
		    	invokeActivity(getString(R.string.rental_qualification_url),R.string.rental_qualifications);
		    	break;
		    case R.id.guaranteed_rules:
		    	invokeActivity(getString(R.string.guaranteed_rules_url),R.string.guaranteed_rules);
		    	break;
		    case R.id.rental_process:
		    	invokeActivity(getString(R.string.rental_process_url),R.string.rental_process);
		    	break;
		    case R.id.value_added_services:
		    	invokeActivity(getString(R.string.value_add_service_url),R.string.value_added_services);
		    	break;
		}
		
	}

	/**
	 * Starts WebViewUI with the page address under the "content" extra and the title text under
	 * "title"; a title id with no matching string resource makes getString throw.
	 */
	private void invokeActivity(String url, int resource) {
		Intent intent = new Intent(ServiceRulesUI.this, WebViewUI.class);
		intent.putExtra("content", url);
		intent.putExtra("title", getResources().getString(resource));
		startActivity(intent);
	}

}
