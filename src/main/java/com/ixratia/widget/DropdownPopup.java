/*
 * Drop-down popup under an anchor view listing text lines, one TextView each. show turns an
 * optional arrow image up before dropping down, and the dismiss listener set in the constructor
 * turns it back down and then notifies the listener, so both happen however the popup closes.
 */
package com.ixratia.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.WarnInfo;

/**
 * 短租首页提示条下展开的上门送取车说明。展开时箭头朝上，收起时箭头朝下并通知监听者
 */
public class DropdownPopup extends PopupWindow {

	/**
	 * 下拉框收起时通知
	 */
	public interface OnPopupListener {
		void onPopupDismiss();
	}

	private View parent;
	private LinearLayout listLayout;
	private ImageView arrowView;
	private OnPopupListener listener;

	public DropdownPopup(View parent) {
		// The final true makes the popup focusable; together with outside touch enabled below, a
		// tap elsewhere dismisses it.
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shortlease_warn_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.parent = parent;
		listLayout = (LinearLayout) getContentView().findViewById(R.id.warn_popup_list);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrowView != null) {
					arrowView.setImageResource(R.drawable.down_icon);
				}
				if (listener != null) {
					listener.onPopupDismiss();
				}
			}
		});
	}

	/**
	 * 逐条显示服务说明
	 */
	public void setWarnInfo(WarnInfo warnInfo) {
		// Old rows are cleared first, so a null WarnInfo leaves an empty list instead of stale
		// tips.
		listLayout.removeAllViews();
		if (warnInfo == null) {
			return;
		}
		for (String tip : warnInfo.tips) {
			TextView text = new TextView(parent.getContext());
			text.setText(tip);
			text.setPadding(0, 6, 0, 6);
			listLayout.addView(text);
		}
	}

	public void setListener(OnPopupListener listener) {
		this.listener = listener;
	}

	/**
	 * 绑定随展开、收起改变方向的箭头
	 */
	public void setAnchor(Activity activity, ImageView arrow, boolean turnArrow) {
		// With turnArrow false the field becomes null, and show and dismiss then leave the arrow
		// image alone.
		arrowView = turnArrow ? arrow : null;
	}

	public void show(int xoff, int yoff) {
		if (arrowView != null) {
			arrowView.setImageResource(R.drawable.up_icon);
		}
		showAsDropDown(parent, xoff, yoff);
	}
}
