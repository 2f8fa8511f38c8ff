/*
 * Tests the chauffeur order list as the logged-in member. bookChauffeur creates an order directly
 * through Member.post. The list is then filtered by status with its bottom picker, and the first
 * pending order is opened in the detail screen and cancelled. The order id links the steps: it
 * must head the list, it travels in the intent to the detail screen, and it is used to fetch the
 * service note and the final server state.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityDriveOrderListTest {

    /** Books an hourly car in Beijing two days ahead as the member (as the chauffeur screens do); returns its id. */
    static String bookChauffeur() {
        Calendar c = Calendar.getInstance();
        // Moving two days ahead keeps the booking in the future whatever hour the test runs,
        // because the time of day is fixed at 10:00.
        c.add(Calendar.DAY_OF_MONTH, 2);
        // The order id is read from the orderId child of the reply and is returned to the caller.
        return Member.post("DriveSubmitOrder", "serviceType", "1", "cityId", "1", "carTypeId", "2", "hours", "3",
                "useTime", new SimpleDateFormat("yyyy-MM-dd 10:00", Locale.US).format(c.getTime()), "userName", "王芳",
                "userPhone", Member.MOBILE, "pickupAddress", "北京站", "dropoffAddress", "国贸大厦", "payFor", "个人支付")
                .getChildText("orderId");
    }

    @Test
    public void filtersTheChauffeurOrdersAndCancelsOne() {
        Member.logIn();
        String id = bookChauffeur();
        final ActivityDriveOrderList list = Member.start(ActivityDriveOrderList.class, null);
        StandIn.waitFor(() -> list.orderAdapter.getCount() > 0);
        // The assertion requires the booking just made to be the first row of the unfiltered list.
        assertEquals(id, list.orderAdapter.getItem(0).orderId);

        // only the orders waiting for payment
        Member.click(list, R.id.screening_layout);
        StandIn.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("order_status") != null);
        Fragment picker = list.getSupportFragmentManager().findFragmentByTag("order_status");
        ((AbstractWheel) picker.getView().findViewById(R.id.spinner)).setCurrentItem(1);
        picker.getView().findViewById(R.id.complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, list.orderStatus);
        // Requiring the count to equal loadCount makes sure the filtered page has replaced the
        // earlier rows before each one is checked.
        StandIn.waitFor(() -> list.orderAdapter.getCount() == list.loadCount && list.loadCount > 0);
        for (int i = 0; i < list.orderAdapter.getCount(); i++) {
            assertEquals("待付款", list.orderAdapter.getItem(i).orderState);
        }

        // getView with a null convertView inflates a fresh row whose click starts the detail
        // screen; Member.next then yields that intent.
        View row = list.orderAdapter.getView(0, null, list.orderList);
        row.performClick();
        Intent intent = Member.next(list);
        assertEquals(list.orderAdapter.getItem(0).orderId, intent.getStringExtra("orderId"));
        final ActivityDaiDrivingOrderDetail detail = Member.start(ActivityDaiDrivingOrderDetail.class, intent);
        StandIn.waitFor(() -> "待付款".equals(Member.text(detail, R.id.order_state)));
        assertEquals("北京·时租", Member.text(detail, R.id.location_rent));
        // the service note is what ServiceNoteRequest brings (what the hourly service includes)
        assertEquals(Member.post("DriveServiceNote", "orderId", detail.order.orderId).getChildText("serviceNote"),
                Member.text(detail, R.id.serviceNote_tx));
        assertTrue(Member.text(detail, R.id.serviceNote_tx).startsWith("起步价含"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_state_layout).getVisibility());

        Member.click(detail, R.id.cancel_order);
        // Cancelling asks for confirmation, and the positive button is what goes on with the
        // cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> detail.isFinishing());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Asking the server for the order's state confirms the cancel went through beyond the
        // toast.
        assertTrue(Member.post("DriveOrderDetail", "orderId", detail.order.orderId).getChild("order")
                .getChildText("orderState").equals("服务取消"));
    }
}
