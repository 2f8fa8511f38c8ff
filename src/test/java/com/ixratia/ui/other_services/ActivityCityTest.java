/*
 * Drives ActivityCity's district and store job. Extras "content" = "2" and "CityId" = "1" start
 * the screen, and the test waits for the districts to load, taps the first one and waits for its
 * stores. Tapping the first store ends the screen with RESULT_OK, and the result carries that
 * store's code and name. position and tap are row helpers: one finds a row by name across City,
 * District and Store items, the other performs the item click that a user's tap would.
 */
package com.ixratia.ui.other_services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.bean.City;
import com.ixratia.bean.District;
import com.ixratia.bean.Store;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCityTest {

    /**
     * Returns the first index whose City, District or Store name matches, or throws an
     * AssertionError. A City row matches only when its Xid is non-null, and any item of another
     * type must be a Store or the cast fails.
     */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String n = item instanceof City ? ((City) item).getName()
                    : item instanceof District ? ((District) item).getName() : ((Store) item).getName();
            if (name.equals(n) && (!(item instanceof City) || ((City) item).getXid() != null)) {
                return i;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    static void tap(ListView list, int position) {
        // The row view is built through the adapter, and its position is passed as both the
        // position and the id of the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Job 2: for a store choice the districts of the city are listed, then their stores. */
    @Test
    public void listsDistrictsThenStoresAndReturnsTheStore() {
        Bundle extras = new Bundle();
        extras.putString("content", "2");
        extras.putString("CityId", "1");
        final ActivityCity screen = Chauffeur.start(ActivityCity.class, extras);
        final ListView areas = (ListView) screen.findViewById(R.id.area_list);
        // The districts load asynchronously, so an empty list would make the tap fail.
        StandIn.waitFor(() -> areas.getAdapter().getCount() > 0);

        tap(areas, 0);
        final ListView stores = (ListView) screen.findViewById(R.id.store_list);
        StandIn.waitFor(() -> stores.getAdapter().getCount() > 0);
        // The store is read before tapping, because the tap ends the screen with its result.
        Store store = (Store) stores.getAdapter().getItem(0);
        tap(stores, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(store.getCode(), shadowOf(screen).getResultIntent().getStringExtra("StoreId"));
        assertEquals(store.getName(), shadowOf(screen).getResultIntent().getStringExtra("StoreName"));
    }
}
