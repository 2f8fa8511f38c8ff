/*
 * Base activity for a shared bottom menu, intent-extra access, a registry of open activities and
 * an account-totals request. A subclass assigns the menu ImageButtons and then calls init().
 * init() reads the extras, wires each non-null button and registers the activity with
 * MyApplication, so the home button can finish every registered activity. The order and account
 * buttons go to login first when Utils.isLogin() is false, and onActivityResult resumes the action
 * on RESULT_OK. QueryAccountMoney sends its outcome to mHandler, which shows the loading dialog,
 * toasts failures or opens the account screen.
 */
package com.ixratia.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.ixratia.bean.ComputeAccountTotalMoney;
import com.ixratia.bean.GetComputeAccountTotalMoney;
import com.ixratia.bean.ResponseResult;
import com.ixratia.common.Constants;
import com.ixratia.constant.AppConstant;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.more.ActivityMore;
import com.ixratia.ui.mychina.ActivitySzzc_mychina;
import com.ixratia.ui.order.MyOrdersUI;
import com.ixratia.ui.telephone.ActivitySzzc_telephone;
import com.ixratia.ui.user_center.UserCenterHome;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class BaseUI extends Activity implements AppConstant {

	private static final String TAG = "BaseUI";
	
	/** 更改邮箱成功 */
	private static final int CHANGE_EMAIL_SUCCESS = 0;
	/** 更改邮箱失败 */
	private static final int CHANGE_EMAIL_FAILED = 1;
	/** 查询账户金额成功 */
	private static final int QUERY_ACCOUNT_SUCCESS = 2;
	/** 查询账户金额失败 */
	private static final int QUERY_ACCOUNT_FAILED = 3;
	
	/**
	 * Each stays null unless a subclass assigns it before init(), and initMenu skips null buttons.
	 */
	protected ImageButton homeMenu = null;
	protected ImageButton orderMenu = null;
	protected ImageButton myChinaMenu = null;
	protected ImageButton telMenu = null;
	protected ImageButton moreMenu = null;
	/**
	 * The menu listeners, mHandler and onActivityResult all reuse this field for the Intent they
	 * start.
	 */
	protected Intent in = null;
	protected Bundle bundle;
	/**
	 * initPost sets this false when the starting Intent had no extras, and bundle is then an empty
	 * Bundle rather than null.
	 */
	protected boolean isGetBundle = true;
	protected String response = "";
	
	private LoadingDialog mLoadingDialog;
    /**
     * Set true by launchProgress and false by interpret. If it is still true at DIALOG_DISMISS, no
     * response was interpreted and a failure toast is shown.
     */
    private boolean isOutTime;
    
    /**
     * Written in QueryAccountMoney.interpret before QUERY_ACCOUNT_SUCCESS is sent, then read by
     * the handler as the Serializable extra for ActivitySzzc_mychina.
     */
    GetComputeAccountTotalMoney getComputeAccountTotalMoney = null;
    
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CHANGE_EMAIL_FAILED:
                ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
                break;
            case QUERY_ACCOUNT_SUCCESS: {
                in = new Intent(getContext(), ActivitySzzc_mychina.class);
                Bundle b = new Bundle();
                b.putSerializable("getComputeAccountTotalMoney", getComputeAccountTotalMoney);
                in.putExtras(b);
                startActivity(in);
                break;
               }
            case QUERY_ACCOUNT_FAILED:
                ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
                break;
            case Constants.DIALOG_SHOW:
                //开始加载数据
                mLoadingDialog.show();
                break;
            case Constants.DIALOG_DISMISS:
                //查询结束
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (isOutTime) {
                    ToastUtil.shortToast(getContext(), "加载失败！", null);
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.i(TAG, "BaseUI onCreate");
		super.onCreate(savedInstanceState);
		// Registers this activity with Umeng's error reporting.
		MobclickAgent.onError(this);
		// The handler's dialog cases use this dialog, so subclasses must call super.onCreate
		// before starting an account request.
		mLoadingDialog = new LoadingDialog(BaseUI.this);
	}
	
	@Override
	protected void onDestroy() {
		// MyApplication.exit() finishes every activity still in this list, so each activity
		// removes itself here.
		MyApplication.getInstance().activityList.remove(this);
		super.onDestroy();
	}
	
	/**
	 * initPost runs first so bundle is set. The menu buttons must already be assigned, because
	 * initMenu only wires the ones that are non-null.
	 */
	protected void init() {
		initPost();
		initMenu();
		
		MyApplication.getInstance().addActivity(this);
	}

	protected void initPost() {
		bundle = getIntent().getExtras();
		if (bundle == null) {
			isGetBundle = false;
			bundle = new Bundle();
		}
	}
	
	protected void initMenu() {
		if (homeMenu != null) {
			homeMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				    // Finishes every registered activity, including this one, then starts the home
				    // screen.
				    MyApplication.getInstance().exit();
					in = new Intent(getContext(), ActivityHome.class);
					startActivity(in);
				}
			});
		}
		if (orderMenu != null) {
			orderMenu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// When logged out, the login screen opens with request code 10011, and
					// onActivityResult opens MyOrdersUI on RESULT_OK.
					if (Utils.isLogin()) {
						in = new Intent(getContext(), MyOrdersUI.class);
						startActivity(in);
					} else {
						in = new Intent(getContext(), ActivityLogin.class);
						Bundle b = new Bundle();
						b.putInt("index", 2);
						in.putExtras(b);
						startActivityForResult(in, 10011);
					}
				}
			});
		}
		if (myChinaMenu != null) {
			myChinaMenu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (Utils.isLogin()) {
						// When logged out, request code 10001 makes onActivityResult run this
						// query after a successful login.
						queryAccountMoney();
					} else {
						in = new Intent(getContext(), ActivityLogin.class);
						Bundle b = new Bundle();
						b.putInt("index", 3);
						in.putExtras(b);
						startActivityForResult(in, 10001);
					}
				}
			});
		}
		if (telMenu != null) {
			telMenu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					in = new Intent(getContext(), ActivitySzzc_telephone.class);
					startActivity(in);
				}
			});
		}
		if (moreMenu != null) {
			moreMenu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					in = new Intent(getContext(), ActivityMore.class);
					startActivity(in);
				}
			});
		}
	}
	
	/**
	 * Lets the anonymous listeners and the handler reach the activity, since "this" inside them is
	 * the listener or handler.
	 */
	protected Context getContext() {
		return this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code resumes the action whose login or sub-screen returned RESULT_OK. Any
		// other code or result is ignored.
		if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
			queryAccountMoney();
		}
		if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
			in = new Intent(getContext(), MyOrdersUI.class);
			startActivity(in);
		}
		if (requestCode == 10017 && resultCode == Activity.RESULT_OK) {
		    in = new Intent(getContext(), UserCenterHome.class);
            startActivity(in);
		}
	}
	
	/**
	 * 查询账户余额: on ACK the handler opens ActivitySzzc_mychina with the totals.
	 */
	private void queryAccountMoney() {
		// Only the member id is sent, taken from Utils.getUserEntity(), so that call must return a
		// user.
		ComputeAccountTotalMoney computeAccountTotalMoney = new ComputeAccountTotalMoney();
		computeAccountTotalMoney.setMemberId(Utils.getUserEntity().getMemberId());
		NetworkManager.getInstance(this).asyncPostRequest("https://sdk.rental.example/CARSDK/services/rental1",
				XMLParser.getRequestXMLData(computeAccountTotalMoney), new QueryAccountMoney());
	}

	private class QueryAccountMoney implements XMLInterpret {

		@Override
		public void interpret(String xml) {
			// Clears the timeout flag so the following DIALOG_DISMISS shows no extra failure
			// toast.
			isOutTime = false;
			try {
				String json = XMLParser.getResponseJSON(xml, "ComputeAccountTotalMoneyResult");
				LogUtil.i(TAG, "json : " + json);
				ResponseResult result = null;
				if (json != null && !"".equals(json)) {
					JSONObject obj = new JSONObject(json);
					result = new Gson().fromJson(obj.getJSONObject("stateValues").toString(), ResponseResult.class);
					// On ACK the three totals are copied as strings. A missing key throws, which
					// the catch turns into a failure message.
					if (result != null && "ACK".equals(result.getCode())) {
						getComputeAccountTotalMoney = new GetComputeAccountTotalMoney();
						getComputeAccountTotalMoney.setGiftCardTotal(obj.getString("giftCardTotal"));
						getComputeAccountTotalMoney.setRentautoCoinTotal(obj.getString("rentautoCoinTotal"));
						getComputeAccountTotalMoney.setScoreTotal(obj.getString("scoreTotal"));
						mHandler.sendEmptyMessage(QUERY_ACCOUNT_SUCCESS);
						return;
					}
				}
				// A non-ACK code shows the server description or a default text. When the response
				// has no JSON, result is null and nothing is shown apart from the dialog handling.
				if (result != null) {
					mHandler.sendMessage(mHandler.obtainMessage(QUERY_ACCOUNT_FAILED, result.getDescription() != null
							? result.getDescription() : "加载失败！"));
				}
			} catch (Exception e) {
				LogUtil.w(TAG, e.getMessage());
				// Any parse error, including a missing "stateValues" object, ends up here as a
				// generic failure toast.
				mHandler.sendMessage(mHandler.obtainMessage(QUERY_ACCOUNT_FAILED, "加载失败！"));
			}
		}

		@Override
		public void launchProgress() {
			// Marks the request as running before the dialog shows, so an end without a response
			// counts as a timeout.
			isOutTime = true;
			mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
		}
	}
	
	public static class MyApplication extends Application  {           
        /**
         * Holds every activity that called init() until its onDestroy removes it.
         */
        private List<Activity> activityList = new LinkedList<Activity>();  
        private static MyApplication instance;   
        private MyApplication() {}  
        //单例模式中获取唯一的MyApplication实例  
        
        public static MyApplication getInstance() {   
            // Created lazily on first call with the private constructor, and every later call
            // returns the same instance.
            if(null == instance) {    
                instance = new MyApplication();   
            }           
            return instance;  
        }    
        //添加Activity到容器中  
        public void addActivity(Activity activity)  {   
            activityList.add(activity);  
        }      
        
        //遍历所有Activity并finish  
        public void exit() {  
            // finish() does not remove entries, so the loop does not change the list while
            // iterating; entries are removed later, when each activity is destroyed.
            for(Activity activity:activityList) {   
                activity.finish();  
            }     
        } 
    }  
}
