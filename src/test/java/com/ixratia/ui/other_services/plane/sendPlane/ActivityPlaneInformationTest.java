package com.ixratia.ui.other_services.plane.sendPlane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.ixratia.R;
import com.ixratia.bean.getAirportByCityResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_services.Chauffeur;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlaneInformationTest {

    /** Job 5 (drop-off): the city's airports are offered; with place and time the order page opens. */
    @Test
    public void offersTheAirportsOfTheCity() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        Bundle extras = new Bundle();
        extras.putSerializable("ServicePrice", Chauffeur.economyBeijing());
        extras.putString("carType", "8");
        extras.putString("cityName", "sh");
        extras.putString("cityNameChinese", "上海");
        final ActivityPlaneInformation screen = Chauffeur.start(ActivityPlaneInformation.class, extras);
        final Spinner airports = (Spinner) screen.findViewById(R.id.airport);
        StandIn.waitFor(() -> airports.getAdapter() != null && airports.getAdapter().getCount() == 2);
        assertEquals("上海虹桥国际机场", airports.getAdapter().getItem(1));
        airports.setSelection(1);

        Chauffeur.pickTime(screen, R.id.givetime, 2);
        Chauffeur.click(screen, R.id.get_on_carlayout);
        shadowOf(screen).receiveResult(Chauffeur.next(screen), Activity.RESULT_OK, new Intent().putExtra("getAddressResult",
                Chauffeur.place("复旦大学", "杨浦区邯郸路220号", "31.2974", "121.5035")));
        Chauffeur.click(screen, R.id.next);

        Intent order = Chauffeur.next(screen);
        assertEquals(ActivityPlaneSendOrderInformation.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<getAirportByCityResult> list = (ArrayList<getAirportByCityResult>) order.getSerializableExtra("getAirportByCityData");
        assertEquals("SHA", list.get(order.getIntExtra("index", -1)).getCode());
        assertEquals("复旦大学", Chauffeur.text(screen, R.id.get_on_car));
    }
}
