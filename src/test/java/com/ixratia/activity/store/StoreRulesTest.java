/*
 * Robolectric tests of the store list's city and grouping rules. The device location is faked
 * through the sdk.location.lat and sdk.location.lng system properties, set before StandIn.start
 * and the activity, and cleared after each test. Covered cases: a located city listing nearby
 * stores first, a location outside any rental city falling back to Beijing with a toast, and a
 * search with no matches.
 */
package com.ixratia.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.application.ActivityHelper;
import com.ixratia.model.CityInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

/** How the store list finds its city and groups, searches and falls back. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @After
    public void restoreLocation() {
        // System properties are JVM-wide; without clearing, a later test in the same run would see
        // this test's location.
        System.clearProperty("sdk.location.lat");
        System.clearProperty("sdk.location.lng");
    }

    /** Opened from the home (no city), located by 国贸: the located city, its stores near the location first, nearest first. */
    @Test
    public void browsingListsTheNearbyStoresOfTheLocatedCityFirst() {
        // Set before the activity starts, so its first location reading uses these coordinates
        // near 国贸.
        System.setProperty("sdk.location.lat", "39.9085");
        System.setProperty("sdk.location.lng", "116.4595");
        StandIn.start();
        final ActivityStoreList activity = Robolectric.setupActivity(ActivityStoreList.class);
        // The store list fills asynchronously; asserting earlier would see it empty.
        StandIn.waitFor(() -> !activity.stores.isEmpty());
        assertEquals("北京", activity.cityText.getText().toString());
        // The located city is also written to the shared ActivityHelper.currentCity, id 1 for 北京.
        assertEquals(1, ActivityHelper.currentCity.id);
        assertEquals("国贸店", activity.stores.get(0).storeName);
        assertEquals("北京站店", activity.stores.get(1).storeName);
        // Index 1 is still in the 附近 group; index 2 is the first store outside it.
        assertEquals("附近", activity.stores.get(1).groupName);
        assertFalse(activity.stores.get(2).nearby);
    }

    /** Located where no city has stores: the server says so and the list shows Beijing's stores. */
    @Test
    public void outsideTheRentalCitiesTheListFallsBackToBeijing() {
        // Coordinates for which the server reports no rental city.
        System.setProperty("sdk.location.lat", "29.65");
        System.setProperty("sdk.location.lng", "91.13");
        StandIn.start();
        final ActivityStoreList activity = Robolectric.setupActivity(ActivityStoreList.class);
        StandIn.waitFor(() -> !activity.stores.isEmpty());
        assertEquals("您所在的城市暂未开通租车服务", ShadowToast.getTextOfLatestToast());
        assertEquals("北京", activity.cityText.getText().toString());
        // Five Beijing stores are listed, and the first is not marked nearby, since the location
        // is outside the city.
        assertEquals(5, activity.stores.size());
        assertFalse(activity.stores.get(0).nearby);
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() {
        StandIn.start();
        CityInfo shanghai = new CityInfo();
        shanghai.id = 6;
        // The city arrives through the city_info extra with only its id, 6, set; no location
        // properties are set in this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreList.class).putExtra("city_info", shanghai);
        ActivityStoreList activity = Robolectric.buildActivity(ActivityStoreList.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.input_location_edit);
        input.setText("中关村");
        // Fires the keyboard's search action as the input's editor listener would receive it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> "没有找到相关门店".equals(ShadowToast.getTextOfLatestToast()));
    }
}
