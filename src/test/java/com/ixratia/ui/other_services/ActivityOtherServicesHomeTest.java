/*
 * Checks that the other-services home takes over the server clock and opens each service. The
 * app's time difference is first set to three days, and the wait then requires home to bring it
 * back under two minutes. Each of the five tiles is clicked in turn, and the screen it starts must
 * match the screen and carType at the same index. No sixth screen may be started.
 */
package com.ixratia.ui.other_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_services.car.ActivityCityCar;
import com.ixratia.ui.other_services.car.ActivityCityCarDay;
import com.ixratia.ui.other_services.plane.ActivityPlaneCityCar;
import com.ixratia.ui.other_services.plane.sendPlane.ActivitySendPlaneCityCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityOtherServicesHomeTest {

    /** Job 1: the server clock is taken over, and each tile opens its service with its type. */
    @Test
    public void takesTheServerClockAndOpensEachService() {
        // Three days is 259,200,000 ms, far outside the 120,000 ms tolerance, so passing the wait
        // proves home replaced the value.
        ZuCheApp.setTimeDifference(3L * 24 * 3600 * 1000);
        ActivityOtherServicesHome home = Chauffeur.start(ActivityOtherServicesHome.class, null);
        StandIn.waitFor(() -> Math.abs(ZuCheApp.getTimeDifference()) < 120000);

        int[] tiles = {R.id.hours_rent, R.id.day_rent, R.id.halfday_rent, R.id.pick_up, R.id.send_machine};
        Class<?>[] screens = {ActivityCityCar.class, ActivityCityCarDay.class, ActivityCityCarDay.class,
                ActivityPlaneCityCar.class, ActivitySendPlaneCityCar.class};
        // Day rent and half-day rent both open ActivityCityCarDay, and only carType tells them
        // apart: "12" and "11".
        String[] types = {"1", "12", "11", "7", "8"};
        for (int i = 0; i < tiles.length; i++) {
            Chauffeur.click(home, tiles[i]);
            // next consumes the started intent, so each loop step sees only the screen its own
            // tile opened.
            Intent next = Chauffeur.next(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("carType"));
        }
        // After five reads nothing is left, so no tile started a second screen.
        assertTrue(Chauffeur.next(home) == null);
    }
}
