/*
 * Robolectric tests of the flight pick-up flow: type a flight number, choose the leg landing in
 * Beijing, confirm the arrival airport, then check the DriveInfo handed to the next screen. The
 * second test recreates the activity while the flight list is shown and checks that the list and
 * the pager come back. page() finds a pager fragment by type only once its view exists, so each
 * step polls it with StandIn.waitFor before touching views.
 */
package com.ixratia.activity.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.DriveInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityFlightInfoTest {

    @Test
    public void findsTheFlightByNumberThenConfirmsItsAirport() {
        final ActivityFlightInfo activity = Drive.start(ActivityFlightInfo.class, Drive.draft("7", "接机"));
        // The number page's view may not exist right after start, so the test waits until page()
        // stops returning null.
        StandIn.waitFor(() -> page(activity, FlightNumberFragment.class) != null);
        Fragment page = page(activity, FlightNumberFragment.class);
        ((TextView) page.getView().findViewById(R.id.flight_et)).setText("3u8881");
        page.getView().findViewById(R.id.flight_next).performClick();

        // both legs; only the one landing in Beijing can be chosen
        Fragment flights = Drive.shown(activity, "flight_info_fragment");
        ListView legs = flights.getView().findViewById(R.id.flight_info_list);
        assertEquals(2, legs.getAdapter().getCount());
        assertFalse(legs.getAdapter().isEnabled(0));
        assertTrue(legs.getAdapter().isEnabled(1));
        assertEquals("3U8881 航班信息", ((TextView) flights.getView().findViewById(R.id.flight_info_title)).getText().toString());
        // Position 1 with id 1 selects the second, enabled leg; no item view is passed.
        legs.performItemClick(null, 1, 1);

        // on the arrival airport page: an airport of Beijing and the time, then on to the passenger
        StandIn.waitFor(() -> activity.pager.getCurrentItem() == 1
                && activity.getSupportFragmentManager().findFragmentByTag("flight_info_fragment") == null);
        // The wait above requires both pager page 1 and the flight list fragment removed, so the
        // airport page is used only after the list has gone.
        final FlightAirportFragment airport = (FlightAirportFragment) page(activity, FlightAirportFragment.class);
        // airportList starts null; the arrival row is clicked only once it has been set.
        StandIn.waitFor(() -> airport.airportList != null);
        airport.getView().findViewById(R.id.flight_arrive_airport_layout).performClick();
        // The chooser is confirmed with whatever it preselects, which the next assertion shows to
        // be Beijing Capital airport.
        Drive.shown(activity, "choose_airport").getView().findViewById(R.id.complete).performClick();
        assertEquals("北京首都国际机场", airport.airportNameText.getText().toString());
        airport.getView().findViewById(R.id.flight_next).performClick();

        // The started Intent carries the DriveInfo; it holds the upper-cased flight number, the
        // airport code PEK matching the chosen airport name, and a rent time.
        Intent next = Drive.next(activity);
        assertEquals(ActivityUserOtherInfo.class.getName(), next.getComponent().getClassName());
        DriveInfo info = Drive.info(next);
        assertEquals("3U8881", info.flightInfo.flightNo);
        assertEquals("PEK", info.flightInfo.airportCode);
        assertEquals("北京首都国际机场", info.flight.airport.name);
        assertNotNull(info.rentTime);
    }

    /** The screen re-created (a turn of the phone) while the flights are listed: the list and both pages come back. */
    @Test
    public void theFlightsComeBackWhenTheScreenIsRecreated() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFlightInfo.class)
                .putExtra("drive_info", Drive.draft("7", "接机"));
        // Built through an ActivityController rather than a start helper so that the same activity
        // can be recreated below.
        ActivityController<ActivityFlightInfo> screen = Robolectric.buildActivity(ActivityFlightInfo.class, intent).setup();
        StandIn.waitFor(() -> page(screen.get(), FlightNumberFragment.class) != null);
        View number = page(screen.get(), FlightNumberFragment.class).getView();
        ((TextView) number.findViewById(R.id.flight_et)).setText("3u8881");
        number.findViewById(R.id.flight_next).performClick();
        Drive.shown(screen.get(), "flight_info_fragment");

        // recreate() rebuilds the activity as a configuration change does; the new instance must
        // be fetched again with get(), since the old reference is the destroyed one.
        final ActivityFlightInfo activity = screen.recreate().get();
        // The flight list fragment is expected back under its tag after recreation, without a new
        // search.
        ListView legs = Drive.shown(activity, "flight_info_fragment").getView().findViewById(R.id.flight_info_list);
        legs.performItemClick(null, 1, 1);
        StandIn.waitFor(() -> activity.pager.getCurrentItem() == 1 && page(activity, FlightAirportFragment.class) != null);
        // The airport page's driveInfo still carries the flight chosen before recreation.
        assertEquals("3U8881", ((FlightAirportFragment) page(activity, FlightAirportFragment.class)).driveInfo.flightInfo.flightNo);
    }

    /** A page of the pager, once its view is there. */
    private static Fragment page(ActivityFlightInfo activity, Class<?> type) {
        // A fragment whose view is not yet created is skipped, so callers get null until the page
        // is laid out.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        // null means no page of that type has a view yet; callers poll until it appears.
        return null;
    }
}
