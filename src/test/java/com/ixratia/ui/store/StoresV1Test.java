/*
 * Checks the V1 store pickers under Robolectric, with StandIn.start run before each test. tapRow
 * waits for a list to fill and taps the row whose City, District or Store name matches. One test
 * walks city, district and store in ChooseCityStore and reads the saved pre-order. Another goes
 * from the store tile through city choice to a store's details and map route, and the last taps a
 * city in a list built from a CityListEntity.
 */
package com.ixratia.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.bean.City;
import com.ixratia.bean.CityListEntity;
import com.ixratia.bean.District;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.Store;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ChooseCityStore;
import com.ixratia.ui.RouteMapUI;
import com.ixratia.ui.StoreDetailsUI;
import com.ixratia.ui.V1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The V1 store pickers: city, district and store lists; the store tile's city and store lists. */
@RunWith(RobolectricTestRunner.class)
public class StoresV1Test {

    @Before
    public void setUp() {
        StandIn.start();
    }

    static void tapRow(final ListView list, String name) {
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows are matched by the name on their own bean, so one helper serves the city,
            // district and store lists; an item of any other type fails the Store cast.
            String shown = item instanceof City ? ((City) item).getName()
                    : item instanceof District ? ((District) item).getName() : ((Store) item).getName();
            if (name.equals(shown)) {
                V1.clickItem(list, i);
                return;
            }
        }
        // A missing name fails the test instead of tapping nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void choosesCityThenDistrictThenStore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCityStore.class)
                .putExtra("content", "3").putExtra("choose_type", "take");
        ChooseCityStore choose = Robolectric.buildActivity(ChooseCityStore.class, intent).setup().get();
        final ListView cities = (ListView) choose.findViewById(R.id.city_list);
        // More than 16 cities must be loaded before Shanghai is looked for.
        StandIn.waitFor(() -> cities.getAdapter().getCount() > 16);
        tapRow(cities, "上海");
        final ListView areas = (ListView) choose.findViewById(R.id.area_list);
        // Each tap fills the next list, so the expected counts of two districts and then two
        // stores are awaited before the next lookup.
        StandIn.waitFor(() -> areas.getAdapter().getCount() == 2);
        tapRow(areas, "浦东新区");
        final ListView stores = (ListView) choose.findViewById(R.id.store_list);
        StandIn.waitFor(() -> stores.getAdapter().getCount() == 2);
        tapRow(stores, "陆家嘴店");
        assertTrue(choose.isFinishing());
        // Choosing the store finishes the picker with city id 6, and the store and district are
        // also saved in the pre-order.
        assertEquals("6", shadowOf(choose).getResultIntent().getStringExtra("CityId"));
        PreOrder order = PreOrderSharedPreferences.getInstance(choose).getPreOrder();
        assertEquals("陆家嘴店", order.getFromStore().getName());
        assertEquals("浦东新区", order.getFromArea());
    }

    @Test
    public void storeTileListsTheStoresOfTheChosenCity() {
        ActivityStore store = Robolectric.buildActivity(ActivityStore.class).setup().get();
        assertEquals("北京", V1.text(store, R.id.cityName));
        store.findViewById(R.id.cityChoice).performClick();
        ChooseCityStore choose = V1.next(store, ChooseCityStore.class);
        tapRow((ListView) choose.findViewById(R.id.city_list), "广州");
        // The tile starts at Beijing; the chooser's result is handed back with returnResult, and
        // the tile then shows Guangzhou.
        V1.returnResult(store, choose);
        assertEquals("广州", V1.text(store, R.id.cityName));

        store.findViewById(R.id.query).performClick();
        ActivityStoreStoreList list = V1.next(store, ActivityStoreStoreList.class);
        assertNotNull(V1.withText(list.findViewById(R.id.storeList), "天河城店"));
        // Only Guangzhou stores are listed, so the Beijing 国贸店 must be absent.
        assertNull(V1.withText(list.findViewById(R.id.storeList), "国贸店"));
        V1.withText(list.findViewById(R.id.storeList), "白云机场店").performClick();
        final StoreDetailsUI detail = V1.next(list, StoreDetailsUI.class);
        // The details receive the store code as content.
        assertEquals("GZ002", detail.getIntent().getStringExtra("content"));
        // measured from the current location (the stand-in's Beijing fix), and the map route starts there
        StandIn.waitFor(() -> V1.text(detail, R.id.distance_text).endsWith("km"));
        // The distance is awaited until it ends in km and must then read exactly 1861.60km, with
        // two decimals.
        assertEquals("1861.60km", V1.text(detail, R.id.distance_text));
        detail.findViewById(R.id.show_map_route).performClick();
        // The route's start latitude is compared within 1e-6.
        assertEquals(39.90923, V1.next(detail, RouteMapUI.class).getIntent().getDoubleExtra("StartLatitude", 0), 1e-6);
    }

    @Test
    public void cityListReturnsTheTappedCity() {
        ArrayList<City> all = new ArrayList<City>();
        // Two cities are built by hand, and Hangzhou, id 8, is the second row, so a screen that
        // returned the first row would give 11.
        for (String[] c : new String[][] { { "11", "成都", "chengdu" }, { "8", "杭州", "hangzhou" } }) {
            City city = new City();
            city.setXid(c[0]);
            city.setName(c[1]);
            city.setEnname(c[2]);
            all.add(city);
        }
        CityListEntity entity = new CityListEntity();
        entity.setLs(all);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreCityList.class)
                .putExtra("CityList", entity);
        ActivityStoreCityList list = Robolectric.buildActivity(ActivityStoreCityList.class, intent).setup().get();
        V1.withText(list.findViewById(R.id.cityList), "杭州").performClick();
        assertTrue(list.isFinishing());
        assertEquals("8", ((City) shadowOf(list).getResultIntent().getSerializableExtra("city")).getXid());
    }
}
