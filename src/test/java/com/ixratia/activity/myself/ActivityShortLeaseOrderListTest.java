/*
 * Checks the short-lease order list opened from the member home. The list shows both orders, and
 * they are filtered by picking the cancelled state from the state list opened through the order
 * count. The free-drive row then lists the single one-way order. The home stays open throughout,
 * so its rows can be tapped again after the first list is tested.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixratia.R;
import com.ixratia.model.OrderEntry;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityShortLeaseOrderListTest {

    @Test
    public void listsTheSelfDriveOrdersAndFiltersThemByState() {
        Member.logIn();
        final ActivityMySelfHome home = Member.start(ActivityMySelfHome.class, null);
        StandIn.waitFor(() -> home.homeEntry != null);
        Member.click(home, R.id.shortleaseorder_layout);
        Intent intent = Member.next(home);
        // The same list class serves several order kinds, and the orderType extra tells it to show
        // short-lease orders.
        assertEquals("shortLease", intent.getStringExtra("orderType"));

        final ActivityShortLeaseOrderList list = Member.start(ActivityShortLeaseOrderList.class, intent);
        StandIn.waitFor(() -> list.orderAdapter.getCount() == 2);
        assertEquals("订单总数：2", Member.text(list, R.id.orderCount));

        Member.click(list, R.id.orderCount);
        // orderStateOpen turns 1 once the state list has been shown.
        StandIn.waitFor(() -> list.orderStateOpen == 1);
        assertEquals(View.VISIBLE, list.orderStateFrame.getVisibility());
        int cancelled = 0;
        // The cancelled state is found by name rather than by a fixed position in the state list.
        while (!"已取消".equals(list.orderStateAdapter.getItem(cancelled).name)) {
            cancelled++;
        }
        // performItemClick with a null view still fires the list's item listener for that
        // position, which filters the orders and hides the state frame.
        list.orderStateList.performItemClick(null, cancelled, cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.waitFor(() -> list.orderAdapter.getCount() == 1);
        assertEquals(View.GONE, list.orderStateFrame.getVisibility());
        assertEquals("已取消", list.orderAdapter.getItem(0).orderState);
        // The count label follows the filtered rows, not the member's total.
        assertEquals("订单总数：1", Member.text(list, R.id.orderCount));

        Member.click(home, R.id.freedrive_layout);
        // The free-drive row opens the same list class with its own intent, here holding one
        // one-way order between two stores.
        final ActivityShortLeaseOrderList free = Member.start(ActivityShortLeaseOrderList.class, Member.next(home));
        StandIn.waitFor(() -> free.orderAdapter.getCount() == 1);
        OrderEntry oneWay = free.orderAdapter.getItem(0);
        assertEquals("人民广场店", oneWay.fromStore);
        assertEquals("西湖店", oneWay.toStore);
    }
}
