package com.ixratia.ui.other_services.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixratia.R;
import com.ixratia.bean.City;
import com.ixratia.bean.ServicePrice;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_services.ActivityCity;
import com.ixratia.ui.other_services.Chauffeur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCityCarTest {

    /** Job 3: the car types and prices of Beijing, then of the city picked, and a row opens its details. */
    @Test
    public void showsThePricesOfTheChosenCity() {
        Bundle extras = new Bundle();
        extras.putString("carType", "1");
        final ActivityCityCar screen = Chauffeur.start(ActivityCityCar.class, extras);
        StandIn.waitFor(() -> "经济型".equals(Chauffeur.text(screen, R.id.models1)));
        assertEquals("经济型", Chauffeur.text(screen, R.id.models1));
        assertEquals("120", Chauffeur.text(screen, R.id.fee1));
        assertEquals("3.6元/公里+48元/小时", Chauffeur.text(screen, R.id.fee_per1));
        assertEquals("大众帕萨特等同级车型", Chauffeur.text(screen, R.id.brand1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.carlayout4).getVisibility());

        Chauffeur.click(screen, R.id.citylayout);
        Intent cityScreen = Chauffeur.next(screen);
        assertEquals(ActivityCity.class.getName(), cityScreen.getComponent().getClassName());
        City hz = new City();
        hz.setName("杭州");
        hz.setShortName("hz");
        Bundle picked = new Bundle();
        picked.putSerializable("city", hz);
        shadowOf(screen).receiveResult(cityScreen, Activity.RESULT_OK, new Intent().putExtras(picked));
        StandIn.waitFor(() -> screen.findViewById(R.id.carlayout3).getVisibility() == View.GONE);
        assertEquals("杭州", Chauffeur.text(screen, R.id.cityname));
        assertEquals("90", Chauffeur.text(screen, R.id.fee1));

        Chauffeur.click(screen, R.id.carlayout2);
        Intent details = Chauffeur.next(screen);
        assertEquals(ActivityCarInformation.class.getName(), details.getComponent().getClassName());
        assertEquals("舒适型", ((ServicePrice) details.getSerializableExtra("ServicePrice")).getName());
        assertEquals("hz", details.getStringExtra("cityName"));
        assertEquals("杭州", details.getStringExtra("cityNameChinese"));
    }
}
