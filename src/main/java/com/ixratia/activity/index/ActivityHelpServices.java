/*
 * Service help list. It reuses the help center layout but fills the list from a different string
 * array with no icons. Its title comes from the "web_title" extra.
 */
package com.ixratia.activity.index;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;

public class ActivityHelpServices extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center_layout);
		String webTitle = getIntent().getStringExtra("web_title");
		// An absent or empty "web_title" extra falls back to the help center title.
		showTitle(TextUtils.isEmpty(webTitle)?getString(R.string.index_help_center):webTitle);

		initServices();
	}

	/**
	 * 初始化服务
	 */
	private void initServices() {
		Resources resources = getResources();

		String[] contentArray = resources.getStringArray(R.array.index_left_menu_help_center_servers);

		ListView listView = (ListView) findViewById(R.id.help_center_list);

		HelpServicesAdapter adapter = new HelpServicesAdapter(this, contentArray);
		listView.setAdapter(adapter);

		// The click listener receives the same array as the adapter, so a tapped position maps to
		// the text that is displayed.
		HelpServicesItemClickListener itemClickListener = new HelpServicesItemClickListener(this, contentArray);
		listView.setOnItemClickListener(itemClickListener);

	}

}
