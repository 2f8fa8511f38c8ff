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

    /** The store detail's route: bus, drive and walk compared, the drive shown with its steps. */
    @Test
    public void comparesTheRoutesToAStoreAndShowsTheDriveStepByStep() {
        StandIn.start();
        StoreInfo store = new StoreInfo();
        store.storeName = "国贸店";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNaviRoutePlanGaoDe.class)
                .putExtra("gaode_start_point", new LatLonPoint(39.90923, 116.397428))
                .putExtra("gaode_end_point", new LatLonPoint(39.9087, 116.4605)).putExtra("store_info", store);
        final ActivityNaviRoutePlanGaoDe planner = Robolectric.buildActivity(ActivityNaviRoutePlanGaoDe.class, intent).setup().get();
        StandIn.waitFor(planner::isFinishing);
        Intent plans = shadowOf(planner).getNextStartedActivity();

        final ActivityPathPlaning activity = Robolectric.buildActivity(ActivityPathPlaning.class, plans).setup().get();
        assertEquals("国贸店", ((TextView) activity.findViewById(R.id.tv_store_name)).getText().toString());
        activity.findViewById(R.id.tv_driveline).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.lv_drivingline) != null);
        ListView drives = activity.findViewById(R.id.lv_drivingline);
        assertTrue(drives.getAdapter().getCount() == 1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pathplan_viewpager)).getCurrentItem());
        drives.performItemClick(null, 0, 0);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNaviRouteDetailGaoDe.class.getName(), detail.getComponent().getClassName());
        final ActivityNaviRouteDetailGaoDe route = Robolectric.buildActivity(ActivityNaviRouteDetailGaoDe.class, detail).setup().get();
        // the map loads, the route is drawn and the loading layer goes
        StandIn.waitFor(() -> route.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        assertEquals("5.38公里", ((TextView) route.findViewById(R.id.tv_distance)).getText().toString());
        ListView steps = route.findViewById(R.id.lv_detail);
        assertEquals(1, steps.getAdapter().getCount());
    }
}
