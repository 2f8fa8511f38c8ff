/*
 * Fragment that only inflates and shows the loading-indicator layout, with no state, arguments or
 * listeners.
 */
package com.ixratia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.R;

/**
 * @category 加载中提示的Fragment
 */
public class BaseLoadingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.base_loading_layout, null);
		return rootView;
	}
}
