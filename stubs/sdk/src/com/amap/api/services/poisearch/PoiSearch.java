// Stand-in for AMap search SDK 2.x com.amap.api.services.poisearch.PoiSearch: searches the stand-in's place list (sdkstandin/places.txt).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sdkstandin.StandInData;

/**
 * A place matches when it lies in the query's city (any city when none is given), its name or
 * address holds the keyword (the city's name in front of the keyword is skipped; an empty keyword
 * matches every place) and, with a bound, it lies within the radius. The answer comes later on the
 * main thread with code 0.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode);
    }

    public static class Query {
        private final String queryString;
        /**
         * Kept but never used by the search, unlike AMap, which narrows the results to this
         * category.
         */
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString != null ? queryString : "";
            this.category = category;
            this.city = city != null ? city : "";
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored; the search reads only the local place list, not AMap's online
     * service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        // Computed on the calling thread before posting, whereas AMap searches in the background.
        final PoiResult result = search();
        StandInData.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    // Always code 0, and onPoiItemDetailSearched is never called, since there is
                    // no detail search here.
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    private PoiResult search() {
        List<PoiItem> found = new ArrayList<PoiItem>();
        List<StandInData.Place> places = StandInData.places();
        for (int i = 0; i < places.size(); i++) {
            StandInData.Place place = places.get(i);
            if (place.city) {
                continue;
            }
            if (query.getCity().length() > 0 && !StandInData.sameCity(place.cityName, query.getCity())) {
                continue;
            }
            String keyword = query.getQueryString().trim();
            if (keyword.startsWith(place.cityName)) {
                keyword = keyword.substring(place.cityName.length());
            } else if (keyword.startsWith(StandInData.trimCity(place.cityName))) {
                keyword = keyword.substring(StandInData.trimCity(place.cityName).length());
            }
            if (keyword.length() > 0 && !place.name.contains(keyword) && !place.address.contains(keyword)) {
                continue;
            }
            int distance = -1;
            if (bound != null) {
                distance = (int) Math.round(StandInData.distance(bound.center.getLatitude(),
                        bound.center.getLongitude(), place.latitude, place.longitude));
                if (distance > bound.radius) {
                    continue;
                }
            }
            PoiItem item = new PoiItem("standin" + i, new LatLonPoint(place.latitude, place.longitude),
                    place.name, place.address);
            item.setCityName(place.cityName);
            item.setAdName(place.district);
            item.setDistance(distance);
            found.add(item);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.max(0, query.getPageNum()) * size;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i));
        }
        return new PoiResult(query, page, (found.size() + size - 1) / size);
    }
}
