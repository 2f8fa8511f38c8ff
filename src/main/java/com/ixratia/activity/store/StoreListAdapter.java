/*
 * Binds StoreInfo rows (name, address, hours and an optional group name) for three screens; the
 * constructor used decides the row count and whether rows handle clicks. The query-store and map
 * constructors take a count that may show fewer rows than the list holds, and leave clicks to the
 * list's own listener. The third counts the whole list once, when it is built, and makes rows
 * clickable. setHeaders supplies group names and start rows, from which groupOf derives each row's
 * header id for the sticky list. setFromStoreList and setFreeDrive choose where a click leads.
 */
package com.ixratia.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.activity.shortlease.SpecialPriceSetMainActivity;
import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.model.StoreInfo;
import com.ixratia.third.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

/**
 * 门店列表：名称、地址、营业时间。在门店列表页面按分组显示，点击门店时：门店查询打开门店详情，
 * 顺风车返回该门店，其余带着该门店回到预订页面。在查询门店、地图页面由列表的点击事件处理。
 */
public class StoreListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private Context context;
	private List<StoreInfo> stores;
	/**
	 * Returned by getCount instead of the list size, so rows past it are never shown.
	 */
	private int count;
	// 打开门店列表时的类型（10 特价套餐）
	private int type = -1;
	private boolean showGroupName = false;
	// 门店列表页面：行自己处理点击
	private boolean clickable = false;
	private boolean fromStoreList = false;
	private boolean freeDrive = false;
	private String[] headerNames;
	private int[] headerStarts;

	public StoreListAdapter(ActivityQueryStore activity, int count) {
		this.context = activity;
		this.stores = activity.storeList;
		this.count = count;
	}

	public StoreListAdapter(ActivityStoreMapGaoDe activity, List<StoreInfo> stores, int count) {
		this.context = activity;
		this.stores = stores;
		this.count = count;
	}

	public StoreListAdapter(Context context, List<StoreInfo> stores, int type, boolean showGroupName) {
		this.context = context;
		this.stores = stores;
		// The size is taken once here; stores added later are not counted.
		this.count = stores.size();
		this.type = type;
		this.showGroupName = showGroupName;
		this.clickable = true;
	}

	/**
	 * 各组的名称和起始位置
	 */
	public void setHeaders(String[] names, int[] starts) {
		// starts must be in ascending order with the first at 0 for groupOf to give the right
		// group; names is indexed by the same group number.
		this.headerNames = names;
		this.headerStarts = starts;
	}

	public void setFromStoreList(boolean fromStoreList) {
		this.fromStoreList = fromStoreList;
	}

	public void setFreeDrive(boolean freeDrive) {
		this.freeDrive = freeDrive;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is rebound in full below, so no state from its previous store
			// remains.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_info, null);
		}
		final StoreInfo store = stores.get(position);
		((TextView) convertView.findViewById(R.id.store_name)).setText(store.storeName);
		((TextView) convertView.findViewById(R.id.store_address)).setText(store.address != null ? store.address.name : "");
		((TextView) convertView.findViewById(R.id.store_hours)).setText(store.workTime);
		// The group label is always filled, but shown only when showGroupName is set.
		TextView group = (TextView) convertView.findViewById(R.id.store_group);
		group.setVisibility(showGroupName ? View.VISIBLE : View.GONE);
		group.setText(store.groupName);
		// clickable is fixed by the constructor, so an adapter either sets a listener on every row
		// or on none.
		if (clickable) {
			// Each bind makes a new listener holding this row's store, so a recycled row opens the
			// store it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onStoreClick(store);
				}
			});
		}
		return convertView;
	}

	private void onStoreClick(StoreInfo store) {
		// The context must be an Activity, which the cast requires.
		Activity activity = (Activity) context;
		Intent intent;
		// fromStoreList is checked before freeDrive, so when both are set the detail page opens.
		if (fromStoreList) {
			intent = new Intent(context, ActivityStoreDetail.class);
			intent.putExtra("store_info", store);
			intent.putExtra("type", type);
			activity.startActivity(intent);
		} else if (freeDrive) {
			intent = new Intent();
			intent.putExtra("store_info", store);
			// The free-drive caller gets the store back as the activity result.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			intent = new Intent(context, type == 10 ? SpecialPriceSetMainActivity.class : ShortleaseMainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing booking page, so the
			// chosen store returns to that page rather than stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("store_info", store);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Gives the last group whose start is at or before position; starts {0, 3, 7} and position 5
	 * give group 1. With no starts set it gives 0.
	 */
	private int groupOf(int position) {
		int group = 0;
		for (int i = 0; headerStarts != null && i < headerStarts.length; i++) {
			if (headerStarts[i] <= position) {
				group = i;
			}
		}
		return group;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_header, null);
		}
		((TextView) convertView.findViewById(R.id.store_header_name)).setText(headerNames != null ? headerNames[groupOf(position)] : "");
		return convertView;
	}

	/**
	 * 所在组的序号
	 */
	@Override
	public long getHeaderId(int position) {
		return groupOf(position);
	}
}
