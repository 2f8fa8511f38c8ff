/*
 * Logs in and places an order through the services page, the confirmation page and the success
 * page. placeOrder is shared with other tests, and its car names go to
 * ActivityOtherServiceTest.services. One test reads the order number off the success page and
 * expects "My orders" to list it first. The other edits a user record in StandIn's data and
 * expects the stored order to carry that card type.
 */
package com.ixratia.ui.myreserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.V1;
import com.ixratia.ui.order.MyOrdersUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Submitting a V1 reservation: the success page with its number and rules, then "My orders". */
@RunWith(RobolectricTestRunner.class)
public class ActivityConfirmTest {

    @Before
    public void setUp() {
        // Each test starts as the logged-in member; the card type test logs in again after its
        // edit.
        V1.logIn();
    }

    /** Confirms the priced reservation; returns the success page. */
    public static ActivitySuccess placeOrder(String... car) {
        // With no car names, the services page uses the default reservation car.
        ActivityOtherService services = ActivityOtherServiceTest.services(car);
        services.findViewById(R.id.nextbutton).performClick();
        ActivityConfirm confirm = V1.next(services, ActivityConfirm.class);
        confirm.findViewById(R.id.confirmbutton).performClick();
        return V1.next(confirm, ActivitySuccess.class);
    }

    @Test
    public void placesTheOrderThatMyOrdersThenLists() {
        ActivitySuccess success = placeOrder();
        // The label is, for example, "订单号:ZC…", and stripping the prefix leaves just the number so
        // it can be compared with the list.
        String number = V1.text(success, R.id.success_ordernum).replace("订单号:", "");
        assertTrue(number, number.startsWith("ZC"));
        // The rule text is passed as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(V1.text(success, R.id.success_tishicontext01), V1.text(success, R.id.success_tishicontext01).startsWith("1.请于"));

        MyOrdersUI orders = Robolectric.buildActivity(MyOrdersUI.class).setup().get();
        // "My orders" is newest first, so the order just placed is at index 0.
        assertEquals(number, V1.orderNumbers(orders).get(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theOrderCarriesTheMembersCardType() {
        // The record is changed in place; the login done in setUp had already read the old card
        // type.
        for (Map<String, Object> user : (List<Map<String, Object>>) StandIn.data("users")) {
            if ("13800000000".equals(user.get("mobile"))) {
                user.put("cardtype", "12"); // a Hong Kong and Macao permit
            }
        }
        // A fresh login makes the session pick up card type 12 before the order is created.
        V1.logIn();
        placeOrder();
        List<Map<String, Object>> orders = (List<Map<String, Object>>) StandIn.data("orders");
        // The last entry in the orders data is the order just placed.
        assertEquals("12", orders.get(orders.size() - 1).get("idCardType"));
    }
}
