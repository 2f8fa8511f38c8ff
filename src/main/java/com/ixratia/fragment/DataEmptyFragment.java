/*
 * Fragment that shows an empty-content notice, taking its message from the "msg" bundle entry. It
 * keeps the layout's own text when that entry is empty or null. Clicks on the mask area go to a
 * separate listener. On detach it finishes the passed-in context when that is a
 * BaseFragmentActivity and "is_close" was not false.
 */
package com.ixratia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;

/**
 * @description 内容为空的提示页面Fragment
 */
@SuppressLint("ValidFragment")
public class DataEmptyFragment extends Fragment {

	private View rootView;

	private Context context;

	private String title = "";
	private String message = "";
	private boolean closeOnDetach = true;

	public DataEmptyFragment() {
		super();
	}

	public DataEmptyFragment(Context context, String title, Bundle bundle) {
		super();
		this.context = context;
		this.title = title;
		if (bundle != null) {
			this.message = bundle.getString("msg");
			// "is_close" defaults to true when the key is absent. The empty constructor leaves
			// context null, so onDetach then finishes nothing.
			this.closeOnDetach = bundle.getBoolean("is_close", true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.content_no_data_layout, null);

		initViews();
		return rootView;
	}

	public void initViews() {

		TextView warn_message_1 = (TextView) rootView
				.findViewById(R.id.warn_message_1);

		if (!TextUtils.isEmpty(message)) {
			warn_message_1.setText(message);
		}

		rootView.findViewById(R.id.mark_layout).setOnClickListener(
				new DataEmptyMarkClickListener(this));

	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (closeOnDetach && (context instanceof BaseFragmentActivity)) {
			((BaseFragmentActivity) context).finish();
		}
	}

}
