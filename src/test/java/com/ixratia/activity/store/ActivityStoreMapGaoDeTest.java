package com.ixratia.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ixratia.R;
import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.model.StoreInfo;
import com.ixratia.share.ActivityShared;
import com.ixratia.testsupport.StandIn;
import com.ixratia.util.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStoreMapGaoDeTest {

    /** As the home's map tile opens it: the stores around the location, then a search that focuses one; its detail's share. */
    @Test
    public void showsTheStoresAroundTheLocationAndFindsOneBySearch() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreMapGaoDe.class).putExtra("nearly", true);
        final ActivityStoreMapGaoDe activity = Robolectric.buildActivity(ActivityStoreMapGaoDe.class, intent).setup().get();
        final AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        StandIn.waitFor(() -> markers(map).size() == 5);
        assertTrue(markers(map).contains("国贸店"));

        activity.locationInput.setText("国贸");
        activity.locationInput.onEditorAction(0);
        final ListView results = activity.findViewById(R.id.query_list);
        StandIn.waitFor(() -> results.getAdapter() != null);
        assertEquals("国贸店", ((StoreInfo) results.getAdapter().getItem(0)).storeName);
        assertTrue(HistoryStore.getHistory("key_map_store").contains("国贸"));

        results.performItemClick(null, 0, 0);
        assertEquals("国贸店", map.getInfoWindowMarker().getTitle());
        activity.onInfoWindowClick(map.getInfoWindowMarker());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStoreDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("国贸店", ((StoreInfo) detail.getSerializableExtra("store_info")).storeName);

        // the detail's share action starts the share sheet for this store (its NEW id)
        final ActivityStoreDetail store = Robolectric.buildActivity(ActivityStoreDetail.class, detail).setup().get();
        store.findViewById(R.id.share).performClick();
        Intent share = shadowOf(store).getNextStartedActivity();
        assertEquals(ActivityShared.class.getName(), share.getComponent().getClassName());
        assertEquals("storeshare", share.getStringExtra("shareType"));
        assertEquals("102", share.getStringExtra("deptId"));
    }

    /** As the store list's map button opens it: the listed stores on the map, the first one's window open. */
    @SuppressWarnings("unchecked")
    @Test
    public void showsTheStoresOfTheListItIsGiven() {
        StandIn.start();
        // as the home's store tile opens the list: the located city's stores
        final ActivityStoreList list = Robolectric.setupActivity(ActivityStoreList.class);
        final ListView stores = list.findViewById(R.id.sticky_list);
        StandIn.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        list.findViewById(R.id.base_title_right).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityStoreMapGaoDe.class.getName(), opened.getComponent().getClassName());
        ArrayList<StoreInfo> given = (ArrayList<StoreInfo>) opened.getSerializableExtra("store_info");

        final ActivityStoreMapGaoDe activity = Robolectric.buildActivity(ActivityStoreMapGaoDe.class, opened).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals(given.size(), markers(map).size());
        assertEquals(stores.getAdapter().getCount(), given.size());
        assertEquals(given.get(0).storeName, map.getInfoWindowMarker().getTitle());
    }

    /** The titles of the stores' markers on the map (the AMap stand-in keeps what is added; the location pin has none). */
    private static List<String> markers(AMap map) {
        List<String> titles = new ArrayList<String>();
        for (Object o : (List<?>) ReflectionHelpers.getField(map, "objects")) {
            if (o instanceof Marker && ((Marker) o).getTitle() != null) {
                titles.add(((Marker) o).getTitle());
            }
        }
        return titles;
    }
}
