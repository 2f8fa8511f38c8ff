package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.model.OrderInfo2;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /** The fees of the order, submitted: the booked order is shown, and its detail opens from there. */
    @Test
    public void reviewsTheFeesSubmitsAndOpensTheOrder() {
        StandIn.start();
        Shortlease.logIn();
        OrderInfo2 order = Shortlease.carChosen("104", "103");
        order.priceCode = "STD";
        order.serviceIds = new ArrayList<Integer>();
        order.serviceIds.add(200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("order_info", order);
        final ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        final LinearLayout fees = activity.findViewById(R.id.add_fee_layout);
        StandIn.waitFor(() -> fees.getChildCount() > 0);
        assertEquals("2", ((TextView) activity.findViewById(R.id.lease_date)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.order_tatal_text)).getText().toString().startsWith("¥"));

        activity.findViewById(R.id.confirm_bottom_next).performClick();
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrepayOrderSuccessActivity.class.getName(), next.getComponent().getClassName());

        final PrepayOrderSuccessActivity done = Robolectric.buildActivity(PrepayOrderSuccessActivity.class, next).setup().get();
        String orderNo = ((TextView) done.findViewById(R.id.order_no)).getText().toString();
        assertTrue(orderNo.startsWith("ZC"));
        done.findViewById(R.id.order_detail).performClick();
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(ActivityZiDrivingOrderDetail.class.getName(), detail.getComponent().getClassName());

        final ActivityZiDrivingOrderDetail shown = Robolectric.buildActivity(ActivityZiDrivingOrderDetail.class, detail).setup().get();
        final View content = shown.findViewById(R.id.zidriving_content);
        StandIn.waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("预订成功", ((TextView) shown.findViewById(R.id.zidriving_order_state)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.zidriving_order_no)).getText().toString().endsWith(orderNo));
    }
}
