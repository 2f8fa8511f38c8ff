/*
 * Opens RouteMapUI with start and optional end coordinates as intent extras and counts the
 * RouteOverlay objects on its map. With both points exactly one route appears. Without an end
 * point the route-failed message shows and no route is drawn.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.RouteOverlay;
import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteMapUITest {

    /**
     * Only RouteOverlay instances are counted, and any other overlay on the map is ignored.
     */
    static int routes(RouteMapUI activity) {
        int n = 0;
        for (Object o : ((MapView) activity.findViewById(R.id.mapView)).getOverlays()) {
            if (o instanceof RouteOverlay) n++;
        }
        return n;
    }

    @Test
    public void drawsTheRouteFromTheCurrentLocationToTheStore() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteMapUI.class)
                .putExtra("StartLatitude", 39.90923).putExtra("StartLongitude", 116.397428)
                .putExtra("EndLatitude", 39.9087).putExtra("EndLongitude", 116.4605);
        final RouteMapUI activity = Robolectric.buildActivity(RouteMapUI.class, intent).setup().get();
        // The route search replies asynchronously, so the test polls until exactly one route
        // overlay is present.
        StandIn.waitFor(() -> routes(activity) == 1);
    }

    @Test
    public void withoutADestinationSaysNoRoute() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteMapUI.class)
                .putExtra("StartLatitude", 39.90923).putExtra("StartLongitude", 116.397428);
        RouteMapUI activity = Robolectric.buildActivity(RouteMapUI.class, intent).setup().get();
        // With no end point extras the screen shows msg_route_failed. The message is waited for
        // and dismissed before the overlays are counted.
        OldUi.awaitMessage(activity.getString(R.string.msg_route_failed));
        assertEquals(0, routes(activity));
    }
}
