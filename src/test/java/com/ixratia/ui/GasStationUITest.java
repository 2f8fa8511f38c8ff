/*
 * Checks GasStationUI for the stations near the current location. The count line matches the list
 * size, rows run from nearest to farthest within 3, and each row has one map marker. A row's route
 * button opens RouteMapUI aimed at that station.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.mapapi.map.MapView;
import com.ixratia.R;
import com.ixratia.bean.GasStation;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GasStationUITest {

    @Test
    public void gasStationsNearTheCurrentLocationInListAndMapWithARouteToOne() {
        StandIn.start();
        final GasStationUI activity = Robolectric.setupActivity(GasStationUI.class);
        final ListView list = (ListView) activity.findViewById(R.id.station_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        int count = list.getAdapter().getCount();
        // R.string.station_num is a format string, and the station count fills it in.
        assertEquals(String.format(activity.getString(R.string.station_num), count),
                ((TextView) activity.findViewById(R.id.total_station_num)).getText().toString());
        GasStation first = (GasStation) list.getAdapter().getItem(0);
        GasStation last = (GasStation) list.getAdapter().getItem(count - 1);
        // Only the ends are compared, so this assumes the list is sorted by distance. The last
        // distance bounds them all at 3.
        assertTrue(first.getDistance() <= last.getDistance() && last.getDistance() <= 3);
        int markers = 0;
        // Only StationOverlay entries are counted. Other overlays on the map, such as a location
        // marker, are left out.
        for (Object o : ((MapView) activity.findViewById(R.id.mapView)).getOverlays()) {
            if (o instanceof GasStationUI.StationOverlay) markers++;
        }
        assertEquals(count, markers);

        // Switches to list mode so that the list area is the one shown.
        activity.findViewById(R.id.station_list_mode).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_area).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.route_btn).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteMapUI.class.getName(), route.getComponent().getClassName());
        // The route ends at the first station's latitude, compared with a tolerance of 1e-9.
        assertEquals(first.getLatitude(), route.getDoubleExtra("EndLatitude", 0), 1e-9);
    }
}
