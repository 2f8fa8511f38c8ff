package com.ixratia.ui.other_services.plane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixratia.R;
import com.ixratia.bean.getFlitInfoResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_services.Chauffeur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityPickUpInformationTest {

    static ActivityPickUpInformation open() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        Bundle extras = new Bundle();
        extras.putSerializable("ServicePrice", Chauffeur.economyBeijing());
        extras.putString("carType", "7");
        extras.putString("cityName", "bj");
        extras.putString("cityNameChinese", "北京");
        return Chauffeur.start(ActivityPickUpInformation.class, extras);
    }

    static Intent awaitNext(final Activity activity) {
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = Chauffeur.next(activity)) != null);
        return next[0];
    }

    /** Job 5: the flight is found by number and date, its arrival picked as the meeting point. */
    @Test
    public void findsTheFlightAndPicksItsArrival() {
        ActivityPickUpInformation screen = open();
        Chauffeur.click(screen, R.id.get_on_number_button);
        ((EditText) screen.findViewById(R.id.plane_number)).setText("CZ3101");
        Chauffeur.pickTime(screen, R.id.plane_datetime, 1);
        Chauffeur.click(screen, R.id.next);

        Intent toSite = awaitNext(screen);
        assertEquals(ActivityPlaneNumberSite.class.getName(), toSite.getComponent().getClassName());
        ActivityPlaneNumberSite site = Chauffeur.start(ActivityPlaneNumberSite.class, toSite.getExtras());
        assertEquals("CZ3101", Chauffeur.text(site, R.id.title));
        ListView legs = (ListView) site.findViewById(R.id.listview);
        legs.performItemClick(legs.getAdapter().getView(0, null, legs), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(site).getResultCode());
        getFlitInfoResult leg = (getFlitInfoResult) shadowOf(site).getResultIntent().getSerializableExtra("getFlitInfoResult");
        assertEquals("北京首都国际机场", leg.getFlightInfo_ArrName());

        shadowOf(screen).receiveResult(toSite, Activity.RESULT_OK, shadowOf(site).getResultIntent());
        Intent order = Chauffeur.next(screen);
        assertEquals(ActivityPlaneNumberOrderInformation.class.getName(), order.getComponent().getClassName());
        assertEquals("CZ3101", order.getStringExtra("flight_number"));
        assertEquals("PEK", ((getFlitInfoResult) order.getSerializableExtra("getFlitInfoResult")).getFlightInfo_Arrcode());
    }

    /** Job 5: or the airport of the city is chosen, with the arrival time. */
    @Test
    public void choosesTheAirportAndTime() {
        final ActivityPickUpInformation screen = open();
        Chauffeur.click(screen, R.id.get_to_time_button);
        final Spinner airports = (Spinner) screen.findViewById(R.id.airport);
        StandIn.waitFor(() -> airports.getAdapter() != null && airports.getAdapter().getCount() == 2);
        assertEquals("北京首都国际机场", airports.getAdapter().getItem(0));
        airports.setSelection(1);
        Chauffeur.pickTime(screen, R.id.givetime, 2);
        Chauffeur.click(screen, R.id.next);

        Intent order = Chauffeur.next(screen);
        assertEquals(ActivityPlaneAirportOrderInformation.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("index", -1));
        assertEquals(Chauffeur.text(screen, R.id.givetimetext), order.getStringExtra("getTime"));
    }
}
