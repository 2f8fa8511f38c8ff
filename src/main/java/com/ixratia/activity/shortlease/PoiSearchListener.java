/*
 * Rebuilds the nearby list from a POI search around the map center, keeping the checked
 * current-position row at the top.
 */
package com.ixratia.activity.shortlease;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixratia.model.PoiDataInfo;

/**
 * 地图中心附近的地点已查到：列在“当前”位置之后
 */
class PoiSearchListener implements PoiSearch.OnPoiSearchListener {
	private ChoicePositionFromMapActivity activity;

	PoiSearchListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiSearched(PoiResult result, int errorCode) {
		activity.showLoading(false);
		// On an error the list is left as it was, though loading has already been hidden.
		if (errorCode != 0 || result == null) {
			return;
		}
		activity.nearbyResult = result;
		PoiDataInfo current = null;
		// Only row 0 is tested, matching RegeocodeListener, which only puts that row at index 0;
		// e.g. [current✓, A, B] with results C, D becomes [current, C, D].
		if (!activity.nearbyPoiList.isEmpty() && activity.nearbyPoiList.get(0).checked) {
			current = activity.nearbyPoiList.get(0);
		}
		activity.nearbyPoiList.clear();
		if (current != null) {
			activity.nearbyPoiList.add(current);
		}
		for (PoiItem item : result.getPois()) {
			activity.nearbyPoiList.add(KeywordSearchListener.toPoiData(item));
		}
		activity.nearbyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode) {
	}
}
