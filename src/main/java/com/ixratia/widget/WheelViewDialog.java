/*
 * Shows a single-wheel list picker in a full-screen dialog and reports the chosen entry through
 * ConfirmAction. initData binds the caller's list and start position; the wheel listener, the OK
 * button and getData update mIndex, and both confirm paths build a WheelInfo from that index and
 * its list text.
 */
package com.ixratia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.itotem.view.wheelview.OnWheelChangedListener;
import com.itotem.view.wheelview.WheelView;
import com.ixratia.R;
import com.ixratia.bean.WheelInfo;

import java.util.List;

public class WheelViewDialog extends Dialog implements View.OnClickListener{
	private Activity mContext;
	private ViewGroup mRootView; 
	private WheelView mWheelView;
	private Button mCancelBtn, mOkBtn;
	private List<String> mCardList;
	
	private WheelDistrictAdapter mAdapter;
	private ConfirmAction mAction;
	private int mIndex;

	
	public WheelViewDialog(Activity context) {
		super(context, R.style.dialog_menu); 
		this.mContext = context;
		setContentView(R.layout.dialog_wheelview);
        setProperty();

		mRootView = (ViewGroup)findViewById(R.id.layout_root);
		mRootView.setOnClickListener(this);
		
		mWheelView = (WheelView)findViewById(R.id.wheelView_view1); 
		mWheelView.addChangingListener(wheelChanged);

		mCancelBtn = (Button)findViewById(R.id.wheel_button_cancel);
		mCancelBtn.setOnClickListener(this);
		mOkBtn = (Button)findViewById(R.id.wheel_button_ok);
		mOkBtn.setOnClickListener(this);
	}
	
	/**
	 * Sizes the dialog window to the full display width and height, so the dialog covers the whole
	 * screen.
	 */
	private void setProperty() {  
		Window window = getWindow(); 
		WindowManager.LayoutParams  p = window.getAttributes();  
		Display d = getWindow().getWindowManager().getDefaultDisplay(); 
		p.height = d.getHeight();  
		p.width = d.getWidth();   
		window.setAttributes(p);  
	}
	
	private OnWheelChangedListener wheelChanged = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(newValue != oldValue) {
				mIndex = newValue;
			}
		}
	};

	public void initData(List<String> allList, int index) {
		this.mCardList = allList;
		this.mIndex = index;
		mAdapter = new WheelDistrictAdapter(mContext, mCardList);
		mWheelView.setViewAdapter(mAdapter);
		// A start index past the end of the list falls back to the first item; the list must not
		// be empty for a later confirm to find an entry.
		if(mIndex < mCardList.size()) {
			mWheelView.setCurrentItem(mIndex);
		} else {
			mIndex = 0;
			mWheelView.setCurrentItem(0);
		}
	}
	
	public void getData() {
		if(mAction != null) {
			mIndex = mWheelView.getCurrentItem();
			WheelInfo m1 = new WheelInfo();
			m1.setIndex(mIndex);
			m1.setName(mCardList.get(mIndex));
			mAction.doAction(m1);
		}
	}

	@Override
	public void onClick(View v) {
		if(mOkBtn == v) {
			if(mAction != null) {
				// The index is re-read from the wheel, so the reported item matches what is shown
				// even without a change callback.
				mIndex = mWheelView.getCurrentItem();
				
				WheelInfo m1 = new WheelInfo();
				m1.setIndex(mIndex);
				m1.setName(mCardList.get(mIndex));
				mAction.doAction(m1);
			}
			dismiss();
		} else if(mCancelBtn == v) {
			dismiss();
		} else if(mRootView == v) {
			dismiss();
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	public void setConfirmAction(ConfirmAction action) {
		this.mAction = action;
	}
	
	public interface ConfirmAction {
		public void doAction(WheelInfo m1);
	}
}
