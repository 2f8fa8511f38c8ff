package com.ixratia.ui.other_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.bean.getOrderVOListResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_order.OrderAccountPay;
import com.ixratia.ui.other_order.OrderPayHome;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_order.OtherOrderHourDetails;

import com.itotem.view.pullrefreshview.PullToRefreshListView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherOrderTest {

    static String book() {
        Intent pay = Chauffeur.bookHourly();
        return ((createPreOrderResponse) pay.getSerializableExtra("createPreOrderResponse")).getOrderId();
    }

    static Intent awaitNext(final Activity activity) {
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = Chauffeur.next(activity)) != null);
        return next[0];
    }

    static OtherOrderHourDetails details(String id) {
        Bundle extras = new Bundle();
        extras.putString("orderno", id);
        final OtherOrderHourDetails details = Chauffeur.start(OtherOrderHourDetails.class, extras);
        StandIn.waitFor(() -> "经济型".equals(Chauffeur.text(details, R.id.models1)));
        return details;
    }

    /** Job 9: the orders are listed, filtered by status; one is opened and cancelled. */
    @Test
    public void listsFiltersOpensAndCancelsAnOrder() {
        String id = book();
        final OtherOrder list = Chauffeur.start(OtherOrder.class, null);
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.orders_list)).getRefreshableView();
        final ListAdapter adapter = rows.getAdapter();
        StandIn.waitFor(() -> adapter.getCount() > 0);
        assertEquals(id, ((getOrderVOListResult) adapter.getItem(0)).getId());
        Chauffeur.click(list, R.id.order_statusbutton);
        ((WheelView) list.findViewById(R.id.district)).setCurrentItem(1);
        Chauffeur.click(list, R.id.ok);
        StandIn.waitFor(() -> adapter.getCount() > 0);
        assertEquals("待付款", Chauffeur.text(list, R.id.order_statusbutton));
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            getOrderVOListResult o = (getOrderVOListResult) adapter.getItem(i);
            assertEquals("101", o.getStatus());
            if (id.equals(o.getId())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        rows.performItemClick(adapter.getView(row, null, rows), row, row);
        Intent open = Chauffeur.next(list);
        assertEquals(OtherOrderHourDetails.class.getName(), open.getComponent().getClassName());

        OtherOrderHourDetails details = details(open.getStringExtra("orderno"));
        assertEquals("3小时", Chauffeur.text(details, R.id.time_length));
        assertEquals("国贸大厦", Chauffeur.text(details, R.id.get_on_car));
        assertEquals(View.VISIBLE, details.findViewById(R.id.next).getVisibility());
        Chauffeur.click(details, R.id.cancel_order);
        Chauffeur.awaitMessage("订单取消成功");
        assertEquals(OtherOrder.class.getName(), Chauffeur.next(details).getComponent().getClassName());
        assertEquals(View.INVISIBLE, details(id).findViewById(R.id.cancel_order).getVisibility());
    }

    /** Job 9: an unpaid order is paid later from its details, by gift card. */
    @Test
    public void paysAnOrderLater() {
        String id = book();
        OtherOrderHourDetails details = details(id);
        Chauffeur.click(details, R.id.next);
        Intent toPay = awaitNext(details);
        assertEquals(OrderPayHome.class.getName(), toPay.getComponent().getClassName());

        final OrderPayHome home = Chauffeur.start(OrderPayHome.class, toPay.getExtras());
        Chauffeur.click(home, R.id.user_account);
        Intent toAccount = awaitNext(home);
        assertEquals(OrderAccountPay.class.getName(), toAccount.getComponent().getClassName());
        OrderAccountPay account = Chauffeur.start(OrderAccountPay.class, toAccount.getExtras());
        assertEquals("您需要支付金额为:168元", Chauffeur.text(account, R.id.money));
        Chauffeur.click(account, R.id.next);
        Chauffeur.awaitMessage("预订成功");
        assertEquals(View.INVISIBLE, details(id).findViewById(R.id.next).getVisibility());
    }
}
