/*
 * Dialog with a fixed layout whose icon can be replaced and whose close view reports to a
 * listener.
 */
package com.ixratia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ixratia.R;

/**
 * 地图选点页首次打开时的操作提示，点“知道了”关闭
 */
public class TipDialog extends Dialog {

	/**
	 * 点关闭按钮时通知
	 */
	public interface OnCloseListener {
		void onClose();
	}

	private ImageView iconView;
	private OnCloseListener closeListener;

	public TipDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.shortlease_tip_dialog);
		iconView = (ImageView) findViewById(R.id.tip_dialog_icon);
		findViewById(R.id.tip_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog does not dismiss itself here; without a listener that calls dismiss,
				// tapping close leaves it on screen.
				if (closeListener != null) {
					closeListener.onClose();
				}
			}
		});
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}
}
