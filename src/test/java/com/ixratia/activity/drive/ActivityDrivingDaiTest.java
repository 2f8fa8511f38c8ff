package com.ixratia.activity.drive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.model.DriveCarItem.ServerCity;
import com.ixratia.model.DriveInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityDrivingDaiTest {

    @Test
    public void listsTheServicesAndOpensTheChosenOne() {
        StandIn.start();
        ActivityDrivingDai activity = Robolectric.setupActivity(ActivityDrivingDai.class);
        final ListView list = activity.findViewById(R.id.dai_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5);
        ServerCity pickup = (ServerCity) list.getAdapter().getItem(3);
        assertEquals("接机", pickup.serviceName);
        // the cities offering airport pick-up (Hangzhou has none)
        assertEquals("1,6,14,15,11", pickup.cityCode);

        list.performItemClick(null, 3, 3);
        Intent next = Drive.next(activity);
        assertEquals(ActivityAllRent.class.getName(), next.getComponent().getClassName());
        DriveInfo info = Drive.info(next);
        assertEquals("7", info.serverCity.serviceType);
        assertEquals("7", info.rentType.code);
    }
}
