package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.OrderInfo2;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortleaseMainActivityTest {

    /** A store handed in from the store list, the default times, then "next": the server checks the booking and the car list opens. */
    @Test
    public void checksTheBookingAndOpensTheCarList() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortleaseMainActivity.class)
                .putExtra("store_info", Shortlease.store(104, "中关村店"));
        final ShortleaseMainActivity activity = Robolectric.buildActivity(ShortleaseMainActivity.class, intent).setup().get();
        assertEquals("中关村店", ((TextView) activity.findViewById(R.id.take_car_dept_id)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.lease_date)).getText().toString());

        activity.findViewById(R.id.shortlease_bottom_next).performClick();
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicletListActivity.class.getName(), next.getComponent().getClassName());
        OrderInfo2 order = (OrderInfo2) next.getSerializableExtra("select_car");
        assertEquals("104", order.rentCondition.pickupStoreId);
        assertEquals("中关村店", order.rentCondition.pickupStoreName);
        assertNotNull(order.rentInfo);
    }
}
