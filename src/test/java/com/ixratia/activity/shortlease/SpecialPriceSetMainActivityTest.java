/*
 * Opens the package booking screen for 中关村店, switches from the default workday package to the week
 * package, and checks the intent that opens the car list.
 */
package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
public class SpecialPriceSetMainActivityTest {

    /** The week package: its description, return seven days after pick-up, then the package car list. */
    @Test
    public void booksAWeekPackage() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialPriceSetMainActivity.class)
                .putExtra("store_info", Shortlease.store(104, "中关村店"));
        final SpecialPriceSetMainActivity activity = Robolectric.buildActivity(SpecialPriceSetMainActivity.class, intent).setup().get();
        final TextView desc = activity.findViewById(R.id.packageDesc);
        // The workday package description is the default, and it is awaited before the switch.
        StandIn.waitFor(() -> desc.getText().toString().startsWith("工作日套餐"));
        activity.findViewById(R.id.radiobtn_week_day).performClick();
        StandIn.waitFor(() -> desc.getText().toString().startsWith("周租套餐"));
        // After the week package is chosen, the lease span shows 7.
        assertEquals("7", ((TextView) activity.findViewById(R.id.lease_date)).getText().toString());

        activity.findViewById(R.id.shortlease_bottom_next).performClick();
        // The next screen is started asynchronously, so the intent is awaited before it is taken.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicletListActivity.class.getName(), next.getComponent().getClassName());
        // The car-list intent carries type 10 and rentType 3, and its "select_car" order has
        // priceType 3.
        assertEquals(10, next.getIntExtra("type", -1));
        assertEquals(3, next.getIntExtra("rentType", -1));
        assertTrue(((OrderInfo2) next.getSerializableExtra("select_car")).booking.priceType == 3);
    }
}
