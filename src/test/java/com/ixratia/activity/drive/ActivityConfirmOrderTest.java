package com.ixratia.activity.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.myself.ActivityDriveOrderList;
import com.ixratia.activity.myself.ActivityMySelfHome;
import com.ixratia.model.DaiDrivingOrder;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.LocationItem;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityConfirmOrderTest {

    /** The draft as ActivityUserOtherInfo hands it on: four hours in Beijing tomorrow at 10:00. */
    static DriveInfo hourly() {
        DriveInfo d = Drive.draft("1", "市内用车");
        d.rentTime = Drive.tomorrowAt(10, 0).getTime();
        d.hours = "4";
        d.pickupLocation = place("国贸大厦");
        d.dropoffLocation = place("北京站");
        d.userName = "张明";
        d.userPhone = Drive.PERSONAL;
        d.useType = "因私";
        d.payFor = "个人支付";
        return d;
    }

    static LocationItem place(String name) {
        LocationItem p = new LocationItem();
        p.name = name;
        return p;
    }

    @Test
    public void showsThePriceSubmitsAndTheOrderIsListed() {
        Drive.logIn(Drive.PERSONAL);
        final ActivityConfirmOrder activity = Drive.start(ActivityConfirmOrder.class, hourly());
        // 120 for two hours, two more hours at 48
        StandIn.waitFor(() -> activity.expectPriceText.getText().toString().equals("¥216"));
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.add_fee_layout)).getChildCount());
        assertEquals("北京·市内用车", ((TextView) activity.findViewById(R.id.location_rent)).getText().toString());

        activity.findViewById(R.id.confirm_commit).performClick();
        StandIn.waitFor(() -> activity.driveInfo.orderId != null);
        Intent pay = Drive.next(activity);
        assertEquals(ActivityPayOrder.class.getName(), pay.getComponent().getClassName());
        final String orderId = Drive.info(pay).orderId;

        // personal payment: the normal layout, and the pay centre pays the order number
        ActivityPayOrder payOrder = Drive.start(pay, ActivityPayOrder.class);
        assertEquals(View.VISIBLE, payOrder.findViewById(R.id.normal_order_success_layout).getVisibility());
        assertEquals(View.GONE, payOrder.findViewById(R.id.company_order_layout).getVisibility());
        assertTrue(payOrder.initServices().startsWith("YC"));

        ActivityOrderSuccess success = Drive.start(new Intent(pay).setClass(payOrder, ActivityOrderSuccess.class), ActivityOrderSuccess.class);
        assertEquals(orderId, ((TextView) success.findViewById(R.id.order_id)).getText().toString());

        // the member's chauffeur orders list it first
        final ActivityMySelfHome home = Robolectric.setupActivity(ActivityMySelfHome.class);
        StandIn.waitFor(() -> Drive.PERSONAL.equals(((TextView) home.findViewById(R.id.phone)).getText().toString()));
        home.findViewById(R.id.driveorder_layout).performClick();
        ActivityDriveOrderList orders = Drive.start(Drive.next(home), ActivityDriveOrderList.class);
        final ListView list = orders.findViewById(R.id.orders_list);
        StandIn.waitFor(() -> list.getAdapter().getItem(0) != null);
        DaiDrivingOrder listed = (DaiDrivingOrder) list.getAdapter().getItem(0);
        assertEquals(orderId, listed.orderId);
        assertEquals("216", listed.baseFee);
        assertEquals("国贸大厦", listed.pickupAddress);
    }
}
