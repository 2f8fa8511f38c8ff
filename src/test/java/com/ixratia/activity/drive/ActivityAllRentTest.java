package com.ixratia.activity.drive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.model.CityInfo;
import com.ixratia.model.DriveInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityAllRentTest {

    @Test
    public void choosesTheCityThenSeesThePricesAndGoesOnWithACar() {
        DriveInfo start = new DriveInfo();
        start.serverCity = Drive.service("1", "市内用车");
        start.rentType.code = "1";
        final ActivityAllRent activity = Drive.start(ActivityAllRent.class, start);
        StandIn.waitFor(() -> activity.listAdapter != null && activity.listAdapter.getCount() == 4);

        // the city, from the chauffeur cities of the service
        ((View) activity.locationCityText.getParent()).performClick();
        Intent pick = Drive.next(activity);
        assertEquals("city_drive_key", pick.getStringExtra("city_key"));
        final ActivitySelectCity select = Drive.start(pick, ActivitySelectCity.class);
        final ListView cities = select.findViewById(R.id.sticky_list);
        StandIn.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 6);
        ListAdapter adapter = cities.getAdapter();
        int beijing = 0;
        while (!((CityInfo) adapter.getItem(beijing)).name.equals("北京")) beijing++;
        cities.performItemClick(null, beijing, beijing);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        StandIn.waitFor(() -> activity.noteText.getText().length() > 0);
        assertEquals("北京", activity.locationCityText.getText().toString());
        // economy car in Beijing: 100 x 1.2
        assertEquals("120", activity.listAdapter.getItem(0).price);

        Drive.logIn(Drive.PERSONAL);
        activity.carInfoList.performItemClick(null, 1, 1);
        Intent next = Drive.next(activity);
        assertEquals(ActivityUseCarInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("经济型", Drive.info(next).car.typeName);
        assertEquals("bj", Drive.info(next).cityInfo.cityCode);
    }
}
