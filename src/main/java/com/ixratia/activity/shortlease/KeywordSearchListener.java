/*
 * Applies keyword POI results to the activity's shared result list, panel and history. A result is
 * dropped when pendingKeyword, which the text watcher sets, no longer equals this search's
 * keyword. toPoiData is also used by the nearby search listener.
 */
package com.ixratia.activity.shortlease;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixratia.model.PoiDataInfo;
import com.ixratia.util.HistoryStore;

/**
 * 关键字搜索的结果：列出找到的地点，没有时显示无结果；用户按了搜索的关键字记入搜索历史。
 * 输入框已改为别的文字时忽略旧的结果
 */
class KeywordSearchListener implements PoiSearch.OnPoiSearchListener {
	private ChoicePositionFromMapActivity activity;
	private String keyword;
	private String cityName;

	KeywordSearchListener(ChoicePositionFromMapActivity activity, String keyword, String cityName) {
		this.activity = activity;
		this.keyword = keyword;
		this.cityName = cityName;
	}

	/**
	 * Copies the title, the snippet (as the address) and the coordinates out of an AMap POI item.
	 */
	static PoiDataInfo toPoiData(PoiItem item) {
		PoiDataInfo poi = new PoiDataInfo();
		poi.title = item.getTitle();
		poi.address = item.getSnippet();
		poi.latitude = item.getLatLonPoint().getLatitude();
		poi.longitude = item.getLatLonPoint().getLongitude();
		return poi;
	}

	@Override
	public void onPoiSearched(PoiResult result, int errorCode) {
		// Loading is hidden before the staleness check, so a dropped result still clears it.
		activity.showLoading(false);
		if (!keyword.equals(activity.pendingKeyword)) {
			return;
		}
		// The list is emptied even on failure, so an error shows as panel 2, the same as zero
		// hits.
		activity.searchResult = result;
		activity.searchResults.clear();
		if (errorCode == 0 && result != null) {
			for (PoiItem item : result.getPois()) {
				activity.searchResults.add(toPoiData(item));
			}
		}
		activity.searchAdapter.notifyDataSetChanged();
		if (activity.searchResults.isEmpty()) {
			activity.switchResultPanel(2);
		} else {
			activity.switchResultPanel(1);
			// History is written only for a flagged search that found results; the reloaded list
			// is put into the same historyKeywords object that the adapter holds.
			if (activity.searchInProgress) {
				HistoryStore.addHistory("key_search_poi", keyword);
				activity.historyKeywords.clear();
				activity.historyKeywords.addAll(HistoryStore.getHistory("key_search_poi"));
				activity.historyAdapter.notifyDataSetChanged();
			}
		}
		// Reset after every result that is not stale, so one flagged search adds at most one
		// history entry.
		activity.searchInProgress = false;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode) {
	}
}
