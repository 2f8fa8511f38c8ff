/*
 * Lists the stores for one chosen address, sorted by StoreComparator, and forwards the store the
 * user taps. The caller supplies addr_info and stores_info, and the list is shown only when the
 * address is present and the store list is non-empty. onStoreSelected either returns the store as
 * a result (free_drive) or opens the short-lease or special-price main screen with it, and in both
 * cases finishes this screen.
 */
package com.ixratia.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.activity.shortlease.SpecialPriceSetMainActivity;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.AddressInfo;
import com.ixratia.model.StoreInfo;

import java.util.Collections;
import java.util.List;

public class ActivityQueryStore extends BaseFragmentActivity {

	// 左listview
	private ListView storeListView;

	private AddressInfo addressInfo;
	List<StoreInfo> storeList;

	private TextView titleView;

	private boolean freeDrive = false;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_query_stores_layout);

		// Views are looked up before the extras are read because showStoreList writes into
		// titleView.
		initServices();

		freeDrive= getIntent().getBooleanExtra("free_drive", false);
		addressInfo = (AddressInfo) this.getIntent().getSerializableExtra("addr_info");
		// Unchecked cast of the serialized extra; this is null when the caller passed no stores.
		storeList = (List<StoreInfo>) this.getIntent().getSerializableExtra("stores_info");
		if (storeList != null && !storeList.isEmpty()) {
			System.out.println("listData.get(0)" + storeList.get(0));
		}
		if (addressInfo != null && storeList != null && !storeList.isEmpty()) {
			showStoreList();
		}
	}

	// 初始化控件
	private void initServices() {

		storeListView = (ListView) findViewById(R.id.left_list);
		titleView = (TextView) findViewById(R.id.query_title);

	}

	public void onStoreSelected(StoreInfo baseinfo) {
		// In free-drive mode the store goes back to the activity that started this one for a
		// result.
		if(freeDrive){
			Intent intent = new Intent();
			intent.putExtra("store_info", baseinfo);
			this.setResult(RESULT_OK, intent);
		}else{

			Intent intent = new Intent(context, ShortleaseMainActivity.class);
			// Type 10 opens the special-price screen instead. FLAG_ACTIVITY_CLEAR_TOP returns to
			// an existing instance of that screen in the task and removes the screens above it.
			if(getIntent().getIntExtra("type", -1) == 10){
				intent = new Intent(context, SpecialPriceSetMainActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("store_info", baseinfo);
			startActivity(intent);
		}
		finish();
	}

	private void showStoreList() {
		titleView.setText(addressInfo.name);

		showTitle(getString(R.string.select_dept));

		int size = storeList.size();
		
		// Sorts storeList in place before the adapter is set, so list positions follow the sorted
		// order. The adapter itself is given only the count.
		Collections.sort(storeList, new StoreComparator(this));
		storeListView.setOnItemClickListener(new StoreItemClickListener(this));
		
		storeListView.setAdapter(new StoreListAdapter(this, size));

	}

	// 标签图标：0 机场，11 地铁
	private int getStoreIcon(StoreInfo storeInfo) {
		if (storeInfo.storeType == 0) {
			return R.drawable.airport_icon;
		} else if (storeInfo.storeType == 11) {
			return R.drawable.subway_icon;
		}
		// -1 means no tag icon for any other store type.
		return -1;
	}

}
