/*
 * Checks the navigation screen: it refuses to start before places are set, takes a take store and
 * a return store through the store picker, swaps them, and reports that the navigation app is not
 * installed. The store helper picks a store and hands the picker's result back to the navigation
 * screen.
 */
package com.ixratia.ui.gps;

import static org.junit.Assert.assertEquals;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ScheduledUITest;
import com.ixratia.ui.V1;
import com.ixratia.ui.myreserve.ActivitySelectStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kankan.wheel.widget.WheelView;

/** Navigation between two stores: take and return places, swap, then Baidu navigation (not installed here). */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    static void store(Gps gps, int button, int districtSteps) {
        gps.findViewById(button).performClick();
        final ActivitySelectStore select = V1.next(gps, ActivitySelectStore.class);
        // The picker fills its detail text after loading, so the wait keeps the OK press from
        // returning an empty choice.
        StandIn.waitFor(() -> !V1.text(select, R.id.detail).isEmpty());
        if (districtSteps > 0) {
            // The current detail is kept so the wait can tell when spinning the district wheel has
            // loaded a different store; with 0 steps the first store is kept.
            final String before = V1.text(select, R.id.detail);
            V1.spin((WheelView) select.findViewById(R.id.district), districtSteps);
            StandIn.waitFor(() -> !V1.text(select, R.id.detail).equals(before));
        }
        select.findViewById(R.id.ok).performClick();
        V1.returnResult(gps, select);
    }

    @Test
    public void placesThenNavigationSaysBaiduMapsIsNotInstalled() {
        StandIn.start();
        Gps gps = Robolectric.buildActivity(Gps.class).setup().get();
        assertEquals("北京", V1.text(gps, R.id.givecitytext));
        gps.findViewById(R.id.next).performClick();
        V1.awaitMessage("请先输入");
        ScheduledUITest.chooseCity(gps, "北京");
        store(gps, R.id.givemall, 0);
        store(gps, R.id.backmall, 1);
        assertEquals("北京站店", V1.text(gps, R.id.takeCarAddr));
        assertEquals("国贸店", V1.text(gps, R.id.returnCarAddr));

        gps.findViewById(R.id.goback).performClick();
        assertEquals("国贸店", V1.text(gps, R.id.takeCarAddr));
        assertEquals("北京站店", V1.text(gps, R.id.returnCarAddr));

        gps.findViewById(R.id.next).performClick();
        V1.awaitMessage("您尚未安装百度地图app");
    }
}
