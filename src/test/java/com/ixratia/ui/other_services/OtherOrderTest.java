/*
 * Books an hourly order, leaves it unpaid and then works on it from the order list. One test
 * filters the list by status, opens the order's hourly details and cancels it, and the other pays
 * it later by gift card. Both tests start from bookHourly and payLater and find the order by the
 * id read from the pay screen.
 */
package com.ixratia.ui.other_services;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.bean.getOrderVOListResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_order.OrderAccountPay;
import com.ixratia.ui.other_order.OrderPayHome;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_order.OtherOrderHourDetails;
import com.ixratia.ui.other_services.pay.ActivtyPayHome;

import com.itotem.view.pullrefreshview.PullToRefreshListView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherOrderTest {

    /** Job 9: the orders are listed, filtered by status; one is opened and cancelled. */
    @Test
    public void listsFiltersOpensAndCancelsAnOrder() {
        ActivtyPayHome pay = Chauffeur.bookHourly();
        String id = Chauffeur.orderId(pay);
        final OtherOrder list = Chauffeur.payLater(pay);
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.orders_list)).getRefreshableView();
        // The adapter is fetched once and read again after filtering, so the filter has to refill
        // this same adapter for the later checks to see the filtered rows.
        final ListAdapter adapter = rows.getAdapter();
        StandIn.waitFor(() -> adapter.getCount() > 0);
        // The order just booked must be the first row.
        assertEquals(id, ((getOrderVOListResult) adapter.getItem(0)).getId());
        Chauffeur.click(list, R.id.order_statusbutton);
        ((WheelView) list.findViewById(R.id.district)).setCurrentItem(1);
        Chauffeur.click(list, R.id.ok);
        StandIn.waitFor(() -> adapter.getCount() > 0);
        assertEquals("待付款", Chauffeur.text(list, R.id.order_statusbutton));
        for (int i = 0; i < adapter.getCount(); i++) {
            assertEquals("101", ((getOrderVOListResult) adapter.getItem(i)).getStatus());
        }

        OtherOrderHourDetails details = Chauffeur.open(list, id, OtherOrderHourDetails.class);
        // The details must show the three-hour length and the pickup place set by bookHourly.
        assertEquals("3小时", Chauffeur.text(details, R.id.time_length));
        assertEquals("浙江大学玉泉校区", Chauffeur.text(details, R.id.get_on_car));
        // The next button, used for paying later, must be visible for this unpaid order.
        assertEquals(View.VISIBLE, details.findViewById(R.id.next).getVisibility());
        Chauffeur.click(details, R.id.cancel_order);
        Chauffeur.awaitMessage("订单取消成功");
        // After the cancel message, the list opened from the details shows the order with status
        // 107.
        assertEquals("107", Chauffeur.row(Chauffeur.follow(details, OtherOrder.class), id).getStatus());
    }

    /** Job 9: an unpaid order is paid later from its details, by gift card. */
    @Test
    public void paysAnOrderLater() {
        ActivtyPayHome pay = Chauffeur.bookHourly();
        String id = Chauffeur.orderId(pay);
        OtherOrderHourDetails details = Chauffeur.open(Chauffeur.payLater(pay), id, OtherOrderHourDetails.class);
        Chauffeur.click(details, R.id.next);
        OrderPayHome home = Chauffeur.follow(details, OrderPayHome.class);
        Chauffeur.click(home, R.id.user_account);
        OrderAccountPay account = Chauffeur.follow(home, OrderAccountPay.class);
        // Paying later asks for the same 126 as paying at booking time.
        assertEquals("您需要支付金额为:126元", Chauffeur.text(account, R.id.money));
        Chauffeur.click(account, R.id.next);
        Chauffeur.awaitMessage("预订成功");
        assertEquals("103", Chauffeur.row(Chauffeur.follow(account, OtherOrder.class), id).getStatus());
    }
}
