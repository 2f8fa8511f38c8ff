/*
 * Tests the route comparison screen opened by the store route planner. plan() starts the planner
 * with a start point, an end point and a store, waits for it to finish, and builds the comparison
 * screen from the intent it started. One test covers the bus tab, its step list and the walk tab,
 * and the other covers the drive tab and its detail. Routes come from the local server, so
 * distances, times and row counts are asserted as exact values.
 */
package com.ixratia.activity.pathplaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.ixratia.R;
import com.ixratia.activity.navi.ActivityNaviRouteDetailGaoDe;
import com.ixratia.activity.navi.ActivityNaviRoutePlanGaoDe;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityPathPlaningTest {

    /** The store detail's route planned (bus, drive and walk), as the planner opens the comparison. */
    private static ActivityPathPlaning plan() {
        StandIn.start();
        StoreInfo store = new StoreInfo();
        store.storeName = "国贸店";
        // Both points travel as LatLonPoint extras, while the store only provides the name shown
        // on the comparison screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNaviRoutePlanGaoDe.class)
                .putExtra("gaode_start_point", new LatLonPoint(39.90923, 116.397428))
                .putExtra("gaode_end_point", new LatLonPoint(39.9087, 116.4605)).putExtra("store_info", store);
        final ActivityNaviRoutePlanGaoDe planner = Robolectric.buildActivity(ActivityNaviRoutePlanGaoDe.class, intent).setup().get();
        // The planner finishes after starting the comparison screen, so the intent it started
        // carries the planned routes.
        StandIn.waitFor(planner::isFinishing);
        Intent plans = shadowOf(planner).getNextStartedActivity();
        // This is the same intent the planner started, so the comparison screen sees the planner's
        // extras unchanged.
        return Robolectric.buildActivity(ActivityPathPlaning.class, plans).setup().get();
    }

    /** The bus tab first: the bus path with its distance, time and walk, shown step by step; then the walk tab. */
    @Test
    public void listsTheBusRouteShowsItStepByStepAndOffersTheWalk() {
        final ActivityPathPlaning activity = plan();
        ViewPager pages = activity.findViewById(R.id.pathplan_viewpager);
        // The comparison opens on the bus tab, which is page 0.
        assertEquals(0, pages.getCurrentItem());
        ListView buses = activity.findViewById(R.id.lv_busline);
        assertEquals(1, buses.getAdapter().getCount());
        // getView builds the row without layout, so its texts can be read directly.
        View bus = buses.getAdapter().getView(0, null, buses);
        assertEquals("5.50公里", ((TextView) bus.findViewById(R.id.route_distance)).getText().toString());
        assertEquals("19分钟", ((TextView) bus.findViewById(R.id.route_time)).getText().toString());
        // The row's walk of 386 m is the sum of the detail's two walking steps, 235.0 m and 151.0
        // m.
        assertEquals("步行386米", ((TextView) bus.findViewById(R.id.route_walk)).getText().toString());
        buses.performItemClick(bus, 0, 0);
        Intent busDetail = shadowOf(activity).getNextStartedActivity();
        // The clicked row's index is passed as bus_path_position, and the default of -1 would show
        // the extra was missing.
        assertEquals(0, busDetail.getIntExtra("bus_path_position", -1));
        final ActivityNaviRouteDetailGaoDe route = Robolectric.buildActivity(ActivityNaviRouteDetailGaoDe.class, busDetail).setup().get();
        // The detail is ready once its loading layer is gone.
        StandIn.waitFor(() -> route.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        assertEquals("19分钟", ((TextView) route.findViewById(R.id.tv_time)).getText().toString());
        ListView steps = route.findViewById(R.id.lv_detail);
        assertEquals(2, steps.getAdapter().getCount());
        // Station names in this step are coordinates rounded to two decimals, as the server's
        // stations carry no other name.
        assertEquals("步行235.0米,到达起点，从 39.91,116.40站 出发，经过  6 站到达 39.91,116.46站",
                ((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.tv_path_detail)).getText().toString());
        assertEquals("步行151.0米,到达目的地",
                ((TextView) steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_path_detail)).getText().toString());

        // The walk tab is page 2, while the drive tab is page 1.
        activity.findViewById(R.id.tv_walkline).performClick();
        assertEquals(2, pages.getCurrentItem());
        // The walk list exists only after its page is created, so the test waits until it can be
        // found.
        StandIn.waitFor(() -> activity.findViewById(R.id.lv_walkline) != null);
        ListView walks = activity.findViewById(R.id.lv_walkline);
        assertEquals(1, walks.getAdapter().getCount());
        View row = walks.getAdapter().getView(0, null, walks);
        assertEquals("5.38公里", ((TextView) row.findViewById(R.id.route_distance)).getText().toString());
        walks.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNaviRouteDetailGaoDe.class.getName(), detail.getComponent().getClassName());
        // The walk row's index is passed as walk_path_position.
        assertEquals(0, detail.getIntExtra("walk_path_position", -1));
    }

    /** The drive tab: the drive shown with its steps. */
    @Test
    public void comparesTheRoutesToAStoreAndShowsTheDriveStepByStep() {
        final ActivityPathPlaning activity = plan();
        // The comparison screen's title shows the store name from the store_info extra.
        assertEquals("国贸店", ((TextView) activity.findViewById(R.id.tv_store_name)).getText().toString());
        activity.findViewById(R.id.tv_driveline).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.lv_drivingline) != null);
        ListView drives = activity.findViewById(R.id.lv_drivingline);
        assertTrue(drives.getAdapter().getCount() == 1);
        // Choosing the drive tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pathplan_viewpager)).getCurrentItem());
        // A null view is enough for this click, since only the position is used.
        drives.performItemClick(null, 0, 0);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNaviRouteDetailGaoDe.class.getName(), detail.getComponent().getClassName());
        final ActivityNaviRouteDetailGaoDe route = Robolectric.buildActivity(ActivityNaviRouteDetailGaoDe.class, detail).setup().get();
        // the map loads, the route is drawn and the loading layer goes
        StandIn.waitFor(() -> route.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        // The drive is 5.38 km, the same length as the walk row.
        assertEquals("5.38公里", ((TextView) route.findViewById(R.id.tv_distance)).getText().toString());
        ListView steps = route.findViewById(R.id.lv_detail);
        // The drive's detail has a single step.
        assertEquals(1, steps.getAdapter().getCount());
    }
}
