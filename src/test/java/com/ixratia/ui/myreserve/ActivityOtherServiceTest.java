package com.ixratia.ui.myreserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixratia.R;
import com.ixratia.ui.ScheduledUI;
import com.ixratia.ui.ScheduledUITest;
import com.ixratia.ui.V1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Extras, promotion and the computed price of a V1 reservation. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOtherServiceTest {

    @Before
    public void setUp() {
        V1.logIn();
    }

    /** The reservation (北京站店, the car, two days) on its services page. */
    public static ActivityOtherService services(String... car) {
        ScheduledUI s = ScheduledUITest.reservationWithCar(car);
        s.findViewById(R.id.reservebutton).performClick();
        return V1.next(s, ActivityOtherService.class);
    }

    @Test
    public void choosesExtrasAndShowsTheComputedPrice() {
        ActivityOtherService services = services();
        // the extras the store offers (the basic insurance is part of the price), the preselected promotion
        assertEquals("GPS导航", V1.text(services, R.id.mianpeiview));
        assertEquals("20元/天", V1.text(services, R.id.mianpeitext));
        assertEquals("手机预订立减", V1.text(services, R.id.moneyview));
        services.findViewById(R.id.other_layout01).performClick();
        services.findViewById(R.id.nextbutton).performClick();
        ActivityConfirm confirm = V1.next(services, ActivityConfirm.class);
        assertEquals("GPS导航", V1.text(confirm, R.id.mianpeiview));
        assertEquals("40元", V1.text(confirm, R.id.money_mianpei));
        int rent = Integer.parseInt(V1.text(confirm, R.id.money_car).replace("元", ""));
        int insurance = Integer.parseInt(V1.text(confirm, R.id.money_baoxian).replace("元", ""));
        // rent + insurance + GPS + service fee - 10 a day off
        assertEquals(String.valueOf(rent + insurance + 40 + 20 - 20), V1.text(confirm, R.id.moneytotl));
        assertTrue(V1.text(confirm, R.id.money_licheng), V1.text(confirm, R.id.money_licheng).equals("600公里"));
    }
}
