/*
 * Left menu of the home screen. onCreateView inflates the layout and keeps its root.
 * onActivityCreated then fills the list from a string array and four icons, attaches item click,
 * long-click and title click listeners built on this fragment, and shows the app version. This
 * setup runs in onActivityCreated, where getActivity() is non-null for showVersion.
 */
package com.ixratia.activity.index;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;

/**
 * 首页左侧菜单
 */

public class FragmentLeftMenu extends Fragment{
	
	/**
	 * Kept from onCreateView because initMenu and showVersion look up views on it later.
	 */
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_left_menu_layout, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initMenu();
	}
	
	/** 初始化菜单 */
	private void initMenu() {
		Resources resources = getResources();
		
		String[] contentArray = resources.getStringArray(R.array.index_left_menu_content);

		ListView listView = (ListView) rootView.findViewById(R.id.left_menu_list);
		
		// Icons pair with the string array by position, so the array order must follow these four
		// drawables.
		int[] menuIconIDs = new int[]{
				R.drawable.index_help_center,
				R.drawable.index_user_feedback,
				R.drawable.index_about,
				R.drawable.index_comment
		};
		
		LeftMenuAdapter adapter = new LeftMenuAdapter(this, contentArray, menuIconIDs);
		listView.setAdapter(adapter);

		LeftMenuItemClickListener clickListener = new LeftMenuItemClickListener(this);
		listView.setOnItemClickListener(clickListener);
		listView.setOnItemLongClickListener(new LeftMenuItemLongClickListener(this));

		showVersion();
		
		rootView.findViewById(R.id.index_title).setOnClickListener(new TitleClickListener(this));
	}

	/** 显示版本信息 */
	private void showVersion() {
		String version;
		try {
			// If the package lookup throws NameNotFoundException, version becomes empty and the
			// version label is left unchanged.
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException exception) {
			exception.printStackTrace();
			version = "";
		}
		if (!TextUtils.isEmpty(version)) {
			TextView versionTextView = (TextView) rootView.findViewById(R.id.index_version);
			// The version is inserted as the argument of the index_version format string.
			String versionString = getActivity().getString(R.string.index_version, version);
			versionTextView.setText(versionString);
		}
	}
	
}
