/*
 * Help center list. A string array resource supplies the entry texts and a fixed array of four
 * drawables supplies the icons; both go to HelpCenterAdapter. HelpCenterItemClickListener receives
 * the same texts, so a tapped position refers to the shown entry.
 */
package com.ixratia.activity.index;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;

public class ActivityHelpCenter extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center_layout);
		showTitleRes(R.string.index_help_center);
		initServices();
	}

	/**
	 * 初始化服务
	 */
	private void initServices() {
		Resources resources = getResources();

		String[] contentArray = resources.getStringArray(R.array.index_left_menu_help_center_content);

		ListView listView = (ListView) findViewById(R.id.help_center_list);

		// Icons pair with the text entries by position, so the order of the string array must line
		// up with these four drawables.
		int[] menuIconIDs = new int[] {
				R.drawable.index_left_fresh_manual,
				R.drawable.index_left_order_status,
				R.drawable.index_left_hot_question,
				R.drawable.index_left_server };
		HelpCenterAdapter adapter = new HelpCenterAdapter(this, contentArray, menuIconIDs);
		listView.setAdapter(adapter);

		HelpCenterItemClickListener itemClickListener = new HelpCenterItemClickListener(this, contentArray);
		listView.setOnItemClickListener(itemClickListener);

	}

 
	
}
