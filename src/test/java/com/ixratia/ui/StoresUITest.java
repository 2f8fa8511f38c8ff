package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.map.MapView;
import com.ixratia.R;
import com.ixratia.bean.Store;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresUITest {

    static StoresUI open() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoresUI.class)
                .putExtra("content", "take_store");
        return Robolectric.buildActivity(StoresUI.class, intent).setup().get();
    }

    /**
     * Other overlay kinds are skipped, so only store markers are counted.
     */
    static int storeMarkers(StoresUI activity) {
        int n = 0;
        for (Object o : ((MapView) activity.findViewById(R.id.mapView)).getOverlays()) {
            if (o instanceof StoresUI.StoreOverlay) n++;
        }
        return n;
    }

    @Test
    public void storesAroundTheCurrentLocationInListAndMap() {
        final StoresUI activity = open();
        final ListView list = (ListView) activity.findViewById(R.id.stores_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        Store nearest = (Store) list.getAdapter().getItem(0);
        assertTrue(nearest.getDistance() < 200);
        // Each listed store has one marker, so the map and the list show the same number of
        // stores.
        assertEquals(list.getAdapter().getCount(), storeMarkers(activity));
        activity.findViewById(R.id.store_list_mode).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.list_area).getVisibility());
    }

    @Test
    public void storesOfACityChosenInTheCityPicker() {
        final StoresUI activity = open();
        StandIn.waitFor(() -> storeMarkers(activity) > 0);
        ScheduledUITest.chooseCity(activity, R.id.map_search_store, "上海");
        activity.findViewById(R.id.map_search_btn).performClick();
        // Right after the search the previous city's markers can still be on the map, so the wait
        // also requires every overlay to lie in Shanghai.
        StandIn.waitFor(() -> storeMarkers(activity) > 0 && isShanghai(activity));
        // a marker's popup: the store and its distance from the current location (Beijing)
        MapView map = (MapView) activity.findViewById(R.id.mapView);
        ((StoresUI.StoreOverlay) map.getOverlays().get(0)).onTap(0);
        assertEquals("人民广场店", ((TextView) map.findViewById(R.id.store_name)).getText().toString());
        // The distance is still measured from the current location in Beijing, so it exceeds a
        // thousand km.
        assertEquals("1069.35km", ((TextView) map.findViewById(R.id.distance_text)).getText().toString());
    }

    static boolean isShanghai(StoresUI activity) {
        // every marker now lies in Shanghai (latitude about 31)
        for (Object o : ((MapView) activity.findViewById(R.id.mapView)).getOverlays()) {
            // Any overlay that is not a store marker fails the check, and an empty overlay list
            // passes it; the marker count in the wait excludes the empty case.
            if (!(o instanceof StoresUI.StoreOverlay)) return false;
            // getLatitudeE6 is in millionths of a degree, so 31230416 gives 31.230416, within 1 of
            // 31.2; a Beijing marker near 39.9 is 8.7 away and fails.
            if (Math.abs(((StoresUI.StoreOverlay) o).createItem(0).getPoint().getLatitudeE6() / 1E6 - 31.2) > 1) return false;
        }
        return true;
    }

    @Test
    public void searchesStoresByName() {
        final StoresUI activity = open();
        StandIn.waitFor(() -> storeMarkers(activity) > 0);
        OldUi.type(activity, R.id.list_search_store, "国贸");
        activity.findViewById(R.id.list_search_btn).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.stores_list);
        // The name is checked along with the count of one, so the wait ends only when the search
        // result itself is shown.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1
                && "国贸店".equals(((Store) list.getAdapter().getItem(0)).getName()));
        assertEquals(String.format(activity.getString(R.string.store_count), 1),
                ((TextView) activity.findViewById(R.id.total_store_num)).getText().toString());
    }
}
