/*
 * Walks the navigation tile's flow: a destination and a start are found by POI search, swapped,
 * planned, and then navigation starts. Each later screen is built by Robolectric from the intent
 * the previous screen started, so the extras passed between screens are checked along the way.
 */
package com.ixratia.activity.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.NaviPoint;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityNaviRouteAmapTest {

    /** The home's navigation tile: start and end by POI search, swapped, planned, navigation started. */
    @Test
    public void entersStartAndEndPlansTheDriveAndStartsNavigation() {
        // POI search and route replies come from this local server, and its returned URL is not
        // needed here.
        StandIn.start();
        final ActivityNaviRouteAmap activity = Robolectric.setupActivity(ActivityNaviRouteAmap.class);
        final ListView results = activity.findViewById(R.id.query_list);
        activity.inputAim.setText("北京站");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        activity.inputAim.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> results.getAdapter() != null);
        results.performItemClick(null, 0, 0);
        activity.inputLocation.setText("国贸");
        activity.inputLocation.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result list is reused for the second search. An adapter was already set by the first
        // search, so the test waits for a visible list with exactly one row before clicking the
        // new result.
        StandIn.waitFor(() -> results.getVisibility() == android.view.View.VISIBLE && results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        // the chosen destination is kept in the history
        assertEquals("北京站", ((NaviPoint) ((ListView) activity.findViewById(R.id.history_list)).getAdapter().getItem(0)).name);

        // Before the swap the aim field held "北京站" and the location field held "国贸", and the swap
        // exchanges them.
        activity.findViewById(R.id.route_exchange).performClick();
        assertEquals("国贸", activity.inputAim.getText().toString());
        activity.findViewById(R.id.route_calclate).performClick();
        // Pressing the route button starts the plan screen, and after the swap its start_point is
        // the former aim.
        Intent plan = shadowOf(activity).getNextStartedActivity();
        assertEquals("北京站", ((NaviPoint) plan.getSerializableExtra("start_point")).name);

        final ActivityNaviRoutePlanAmap planning = Robolectric.buildActivity(ActivityNaviRoutePlanAmap.class, plan).setup().get();
        assertEquals("国贸", ((TextView) planning.findViewById(R.id.navi_end_name)).getText().toString());
        // The start click is repeated on each check until the plan screen finishes, since an early
        // click may not yet start navigation.
        StandIn.waitFor(() -> {
            planning.findViewById(R.id.navi_start).performClick();
            return planning.isFinishing();
        });
        Intent navi = shadowOf(planning).getNextStartedActivity();
        assertEquals(ActivityNaviAmap.class.getName(), navi.getComponent().getClassName());
        ActivityNaviAmap navigation = Robolectric.buildActivity(ActivityNaviAmap.class, navi).setup().get();
        // Only the start of the info line is checked, which is the route's total length of 2.9 km.
        assertTrue(((TextView) navigation.findViewById(R.id.navi_info)).getText().toString().startsWith("全程2.9公里"));
    }
}
