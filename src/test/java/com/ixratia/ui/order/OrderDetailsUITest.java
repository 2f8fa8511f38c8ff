/*
 * Opens an order's detail screen in two ways. A finished seed order is tapped in "My orders", and
 * it shows its car, term and store with neither the pay nor the cancel button. A fresh prepaid
 * order is opened from the success page and stays 待付款 after the pay button, because payment
 * reports "支付未完成" and the screen stays open. The test then cancels that order with a confirmed
 * dialog, waits for the screen to finish and finds the number under "My orders"' textView7 tab.
 * loaded guards every read of the detail fields.
 */
package com.ixratia.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.V1;
import com.ixratia.ui.myreserve.ActivityConfirmTest;
import com.ixratia.ui.myreserve.ActivitySuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** An order's detail from "My orders" or the success page: its fees, paying it (99bill stand-in: unpaid), cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsUITest {

    static OrderDetailsUI loaded(final OrderDetailsUI details) {
        // A visible scroll view alone could precede the data, so the wait also requires a filled
        // order number. The same screen is returned, so the call can wrap V1.next.
        StandIn.waitFor(() -> details.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE
                && !V1.text(details, R.id.order_number_text).isEmpty());
        return details;
    }

    @Test
    public void aFinishedOrderShowsItsFeesAndCannotBeCancelled() {
        V1.logInAs("13600000000");
        MyOrdersUI orders = Robolectric.buildActivity(MyOrdersUI.class).setup().get();
        // The row index comes from the number's position in the list as V1.orderNumbers reads it.
        int row = V1.orderNumbers(orders).indexOf("ZC00000101");
        // The click goes to the inner ListView, because PullToRefreshListView wraps it.
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.orders_list)).getRefreshableView();
        V1.clickItem(list, row);
        OrderDetailsUI details = loaded(V1.next(orders, OrderDetailsUI.class));
        assertEquals("已完成", V1.text(details, R.id.order_status_desc));
        assertEquals("大众朗逸 1.6 自动", V1.text(details, R.id.car_info));
        assertEquals("3天", V1.text(details, R.id.lease_term_text));
        assertEquals("杭州西湖店", V1.text(details, R.id.take_car_addr));
        // A finished order can be neither cancelled nor paid, so both buttons are hidden.
        assertFalse(V1.shown(details, R.id.cancel_order));
        assertFalse(V1.shown(details, R.id.pay_money));
    }

    @Test
    public void aPrepaidOrderStaysUnpaidAndIsCancelled() {
        V1.logIn();
        // These two car names give an order that must be prepaid, so it opens as 待付款.
        ActivitySuccess success = ActivityConfirmTest.placeOrder("别克GL8 2.4 自动", "宝马5系 2.0T 自动");
        success.findViewById(R.id.success_ordermange).performClick();
        final OrderDetailsUI details = loaded(V1.next(success, OrderDetailsUI.class));
        String number = V1.text(details, R.id.order_number_text);
        assertEquals("待付款", V1.text(details, R.id.order_status_desc));

        details.findViewById(R.id.pay_money).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // An unfinished payment leaves the detail screen open.
        assertFalse(details.isFinishing());

        details.findViewById(R.id.cancel_order).performClick();
        // Cancelling needs the confirmation dialog's positive button; without it the order stays.
        V1.press(android.content.DialogInterface.BUTTON_POSITIVE);
        V1.awaitMessage("订单已取消");
        // The screen closes only after the cancellation has gone through.
        StandIn.waitFor(details::isFinishing);
        MyOrdersUI orders = Robolectric.buildActivity(MyOrdersUI.class).setup().get();
        orders.findViewById(R.id.textView7).performClick();
        // A new "My orders" screen reloads the list, so the cancelled number shows under the
        // textView7 tab.
        assertTrue(V1.orderNumbers(orders).contains(number));
    }
}
