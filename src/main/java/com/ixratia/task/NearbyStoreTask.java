package com.ixratia.task;

import android.content.Context;

import com.ixratia.R;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 城市（或所给经纬度所在城市）的门店：所给位置附近的门店、其余的门店、其余的租车点。
 * 附近的门店归入“附近”一组，其余的按所在区分组。
 */
public class NearbyStoreTask extends BaseViewTask<ArrayList<StoreInfo>[]> {

	private ArrayList<StoreInfo> nearbyStores = new ArrayList<StoreInfo>();
	private ArrayList<StoreInfo> cityStores = new ArrayList<StoreInfo>();
	private ArrayList<StoreInfo> rentStores = new ArrayList<StoreInfo>();

	public NearbyStoreTask(Context context) {
		super(context, "NearbyStore");
	}

	/**
	 * 经纬度为 -1 时不查附近的门店；城市为 0 时按经纬度找城市
	 */
	public void setCity(CityInfo city) {
		setParam("cityId", city.id);
		setParam("latitude", city.latitude);
		setParam("longitude", city.longitude);
	}

	public void setParams(CityInfo city) {
		setCity(city);
	}

	@Override
	protected void onResponse(XmlNode response) {
		nearbyStores = response.toList("nearbyStore", StoreInfo.class);
		cityStores = response.toList("cityStore", StoreInfo.class);
		rentStores = response.toList("rentStore", StoreInfo.class);
		String nearFlag = context.getString(R.string.flag_store_nearly);
		String allFlag = context.getString(R.string.flag_store_all);
		for (StoreInfo store : nearbyStores) {
			store.nearby = true;
			store.groupKey = nearFlag.hashCode();
			store.groupName = nearFlag;
		}
		for (StoreInfo store : cityStores) {
			store.groupKey = allFlag.hashCode();
		}
		for (StoreInfo store : rentStores) {
			store.groupKey = allFlag.hashCode();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<StoreInfo>[] getResult() {
		return new ArrayList[] { nearbyStores, cityStores, rentStores };
	}

	public ArrayList<StoreInfo> getNearbyStores() {
		return nearbyStores;
	}

	public ArrayList<StoreInfo> getCityStores() {
		return cityStores;
	}

	public ArrayList<StoreInfo> getRentStores() {
		return rentStores;
	}

	/**
	 * 加盟的租车点
	 */
	public ArrayList<StoreInfo> getFranchiseStores() {
		return rentStores;
	}
}
