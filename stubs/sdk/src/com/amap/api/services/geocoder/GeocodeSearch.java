// Stand-in for AMap search SDK 2.x com.amap.api.services.geocoder.GeocodeSearch: geocodes over the stand-in's place list (sdkstandin/places.txt).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sdkstandin.StandInData;

/**
 * A name finds the city or place of that name (a trailing 市 ignored for cities), else the places
 * whose name or address holds it, in the query's city when one is given. A point finds
 * the nearest city within 100 km and the places within the query's radius; the nearest place
 * gives the formatted address. Answers come later on the main thread with code 0.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored here; the search reads only the local place list and never calls
     * AMap's online geocoding service.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        // The answer is worked out on the calling thread before the post, whereas AMap does the
        // search in the background.
        final GeocodeResult result = new GeocodeResult(query, geocode(query));
        StandInData.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    // The code is always 0, so no failure is ever reported, unlike AMap, which
                    // passes a nonzero code when a request fails.
                    listener.onGeocodeSearched(result, 0);
                }
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, regeocode(query));
        StandInData.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }

    private static List<GeocodeAddress> geocode(GeocodeQuery query) {
        List<GeocodeAddress> exact = new ArrayList<GeocodeAddress>();
        List<GeocodeAddress> partial = new ArrayList<GeocodeAddress>();
        String name = query.getLocationName() != null ? query.getLocationName().trim() : "";
        if (name.length() == 0) {
            return exact;
        }
        for (StandInData.Place place : StandInData.places()) {
            if (query.getCity() != null && query.getCity().length() > 0
                    && !StandInData.sameCity(place.cityName, query.getCity())) {
                continue;
            }
            GeocodeAddress address = new GeocodeAddress(place.address, place.province, place.cityName,
                    place.city ? "" : place.district, new LatLonPoint(place.latitude, place.longitude));
            if (place.city ? StandInData.sameCity(place.name, name) : place.name.equals(name)) {
                exact.add(address);
            } else if (!place.city && (place.name.contains(name) || place.address.contains(name))) {
                partial.add(address);
            }
        }
        return exact.isEmpty() ? partial : exact;
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query) {
        final LatLonPoint point = query.getPoint();
        StandInData.Place city = StandInData.nearestCity(point.getLatitude(), point.getLongitude());
        List<PoiItem> pois = new ArrayList<PoiItem>();
        List<StandInData.Place> places = StandInData.places();
        for (int i = 0; i < places.size(); i++) {
            StandInData.Place place = places.get(i);
            if (place.city) {
                continue;
            }
            int distance = (int) Math.round(StandInData.distance(point.getLatitude(), point.getLongitude(),
                    place.latitude, place.longitude));
            if (distance <= query.getRadius()) {
                PoiItem item = new PoiItem("standin" + i, new LatLonPoint(place.latitude, place.longitude),
                        place.name, place.address);
                item.setCityName(place.cityName);
                item.setAdName(place.district);
                item.setDistance(distance);
                pois.add(item);
            }
        }
        Collections.sort(pois, new Comparator<PoiItem>() {
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        if (city == null) {
            return new RegeocodeAddress("", "", "", "", pois);
        }
        String district = pois.isEmpty() ? city.district : pois.get(0).getAdName();
        String format = pois.isEmpty() ? city.address + district : pois.get(0).getSnippet();
        return new RegeocodeAddress(format, city.province, city.cityName, district, pois);
    }
}
