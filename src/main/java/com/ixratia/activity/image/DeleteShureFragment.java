/*
 * Confirmation dialog for deleting an image. The caller supplies a DateSelectListener via
 * setCallback, and onCreateView inflates the layout and binds both buttons. Only the confirm
 * button reports onSelected(true), and both buttons close the dialog.
 */
package com.ixratia.activity.image;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;

/**
 * 删除图片确认提示
 */
public class DeleteShureFragment extends DialogFragment implements OnClickListener {

	private DateSelectListener callback;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.delete_sure_fragment, null);

		bindClickListeners();

		return rootView;
	}

	/**
	 * Must be set before the user confirms. With no callback, confirming only dismisses the
	 * dialog.
	 */
	public void setCallback(DateSelectListener callback) {
		this.callback = callback;
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		rootView.findViewById(R.id.sure_delete).setOnClickListener(this);
		rootView.findViewById(R.id.cancel_delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.sure_delete:

			if (callback != null) {
				callback.onSelected(true);
			}
			// dismissAllowingStateLoss lets the dialog close even after the host has saved its
			// state, where a plain dismiss would throw.
			dismissAllowingStateLoss();

			break;

		case R.id.cancel_delete:
			// Cancel closes the dialog without ever calling the callback.
			dismissAllowingStateLoss();
			break;

		default:
			break;
		}
	}

}
