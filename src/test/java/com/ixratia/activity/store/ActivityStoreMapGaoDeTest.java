package com.ixratia.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.ixratia.R;
import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.StandIn;
import com.ixratia.util.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityStoreMapGaoDeTest {

    /** As the home's map tile opens it: the stores around the location, then a search that focuses one. */
    @Test
    public void showsTheStoresAroundTheLocationAndFindsOneBySearch() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreMapGaoDe.class).putExtra("nearly", true);
        final ActivityStoreMapGaoDe activity = Robolectric.buildActivity(ActivityStoreMapGaoDe.class, intent).setup().get();
        StandIn.waitFor(() -> ReflectionHelpers.getField(activity, "markersByTitle") != null);
        ArrayList<StoreInfo> shown = ReflectionHelpers.getField(activity, "storeList");
        assertEquals(5, shown.size());

        activity.locationInput.setText("国贸");
        activity.locationInput.onEditorAction(0);
        final ListView results = activity.findViewById(R.id.query_list);
        StandIn.waitFor(() -> results.getAdapter() != null);
        assertEquals("国贸店", ((StoreInfo) results.getAdapter().getItem(0)).storeName);
        assertTrue(HistoryStore.getHistory("key_map_store").contains("国贸"));

        results.performItemClick(null, 0, 0);
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals("国贸店", map.getInfoWindowMarker().getTitle());
        activity.onInfoWindowClick(map.getInfoWindowMarker());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityStoreDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("国贸店", ((StoreInfo) detail.getSerializableExtra("store_info")).storeName);
    }
}
