/*
 * Robolectric test of the free-ride order screen, from its cost lines to placing the order and
 * paying. The car is built as the car screen would hand it on, and the order screen is started
 * with it under free_drive. The test then follows the chain of started screens: order success, pay
 * result, and a second order of the same car that must be refused. Each next screen is awaited
 * with FreeRide.waitForStart and built from the Intent it returns.
 */
package com.ixratia.activity.freeride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.CarInfo;
import com.ixratia.model.OrderInfo;
import com.ixratia.paycenter.ActivityPayResult;
import com.ixratia.testsupport.NewLogin;
import com.ixratia.testsupport.StandIn;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityFreeOrderTest {

    /** The car as the car screen hands it on: Shanghai to Hangzhou for two days from its first day at 10:00. */
    private static CarInfo shanghaiToHangzhou() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        // Tomorrow at 10:00 for pickup; return is two days later, matching limitDays 2.
        c.add(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        CarInfo car = new CarInfo();
        car.id = "W002";
        car.carName = "日产天籁 2.0 自动/2.0L/5座";
        car.takeCity = "上海";
        car.takeStoreId = 601;
        car.takeStoreName = "人民广场店";
        car.returnCity = "杭州";
        car.returnStoreId = 801;
        car.returnStoreName = "西湖店";
        car.limitDays = "2";
        // The pickup and take times are the same formatted string.
        car.pickupTime = car.takeTime = f.format(c.getTime());
        c.add(Calendar.DAY_OF_YEAR, 2);
        car.returnTime = f.format(c.getTime());
        return car;
    }

    /**
     * The order shows its costs (one-way price 9 a day for 2 days, insurance 50 a day, fee 20),
     * is placed, and its prepayment goes to the pay centre, which answers unpaid.
     */
    @Test
    public void placesTheOrderAndItsPrepaymentStaysUnpaid() {
        StandIn.start();
        NewLogin.logIn(NewLogin.DEMO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFreeOrder.class)
                .putExtra("free_drive", shanghaiToHangzhou());
        ActivityFreeOrder order = Robolectric.buildActivity(ActivityFreeOrder.class, intent).setup().get();
        final ViewGroup lines = order.findViewById(R.id.cash_detail);
        // Three cost lines appear once prices load: 9 × 2 = 18 one-way, 50 × 2 = 100 insurance and
        // a fee of 20, totalling 138.
        StandIn.waitFor(() -> lines.getChildCount() == 3);
        assertEquals("¥138", ((TextView) order.findViewById(R.id.order_total_p)).getText().toString());
        // The car name is shown only up to the first slash of carName.
        assertEquals("日产天籁 2.0 自动", ((TextView) order.findViewById(R.id.car_name)).getText().toString());

        order.findViewById(R.id.car_submit).performClick();
        Intent next = FreeRide.waitForStart(order, ActivityFreeDriveOrderSuccess.class);
        OrderInfo placed = (OrderInfo) next.getSerializableExtra("order_info");
        // The prepayment is the total as a plain string, without the currency sign.
        assertEquals("138", placed.prepayAmount);

        ActivityFreeDriveOrderSuccess success = Robolectric.buildActivity(ActivityFreeDriveOrderSuccess.class, next).setup().get();
        assertTrue(((TextView) success.findViewById(R.id.order_prepay_tip)).getText().toString().contains("¥138"));
        // Picks Alipay before confirming, so the pay centre is asked to pay.
        success.findViewById(R.id.pay_alipay).performClick();
        success.findViewById(R.id.pay_freecar_sure).performClick();
        Intent result = FreeRide.waitForStart(success, ActivityPayResult.class);
        // The pay result screen gets the placed order's id and the result code 2 as string extras.
        assertEquals(placed.id, result.getStringExtra("orderId"));
        assertEquals("2", result.getStringExtra("payResult"));

        // the car is taken now: a second order of it is refused
        ActivityFreeOrder again = Robolectric.buildActivity(ActivityFreeOrder.class, intent).setup().get();
        StandIn.waitFor(() -> "该顺风车已被预订".equals(ShadowToast.getTextOfLatestToast()));
        // The refused order adds no cost lines.
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.cash_detail)).getChildCount());
    }
}
