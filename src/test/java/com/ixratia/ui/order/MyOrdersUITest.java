/*
 * Checks the member's "My orders" list for the 13600000000 member. The list is checked for its
 * order and for the paging end message, then filtered by the state tabs and by the wheel state
 * picker. seed reduces each shown list to this member's three seed orders while keeping the shown
 * order. Orders that other tests add do not break the comparisons, and the state of each listed
 * number is read from V1.sStates.
 */
package com.ixratia.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.V1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** "My orders": the member's self-drive orders, newest first, paged, by state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersUITest {

    @Before
    public void setUp() {
        V1.logInAs("13600000000");
    }

    /** The member's seed orders in the list, in the list's order (other orders may be there too). */
    static List<String> seed(List<String> shown) {
        List<String> out = new ArrayList<String>(shown);
        // retainAll keeps the shown order. For example, [X, ZC00000102, ZC00000103, Y, ZC00000101]
        // becomes [ZC00000102, ZC00000103, ZC00000101].
        out.retainAll(Arrays.asList("ZC00000101", "ZC00000102", "ZC00000103"));
        return out;
    }

    @Test
    public void listsTheOrdersByState() {
        MyOrdersUI orders = Robolectric.buildActivity(MyOrdersUI.class).setup().get();
        assertEquals(Arrays.asList("ZC00000102", "ZC00000103", "ZC00000101"), seed(V1.orderNumbers(orders)));
        // The full count is kept to prove that pulling up adds no rows.
        int all = V1.orderNumbers(orders).size();

        // pulling up asks for the next page: there is none
        orders.onPullUpToRefresh();
        // The "all orders shown" message means that no further page exists.
        V1.awaitMessage("已显示全部订单");
        assertEquals(all, V1.orderNumbers(orders).size());

        orders.findViewById(R.id.textView6).performClick();
        List<String> finished = V1.orderNumbers(orders);
        // Only the finished seed orders stay under this tab, and every row's state is checked,
        // including rows from other tests.
        assertEquals(Arrays.asList("ZC00000103", "ZC00000101"), seed(finished));
        for (String no : finished) {
            assertEquals("已完成", V1.sStates.get(no));
        }

        orders.findViewById(R.id.textView2).performClick();
        // This tab lists nothing for the member, and the no-data tip replaces the list.
        assertEquals(Arrays.asList(), V1.orderNumbers(orders));
        assertTrue(V1.shown(orders, R.id.no_data_tip));
    }

    @Test
    public void theStatePickerFiltersToo() {
        MyOrdersUI orders = Robolectric.buildActivity(MyOrdersUI.class).setup().get();
        V1.orderNumbers(orders);
        orders.findViewById(R.id.order_statusbutton).performClick();
        assertTrue(V1.shown(orders, R.id.order_status));
        // 全部, 处理中, 待付款, 预订成功, 租赁中, 已完成, 已取消
        ((kankan.wheel.widget.WheelView) orders.findViewById(R.id.district)).setCurrentItem(6);
        orders.findViewById(R.id.ok).performClick();
        // The button shows the chosen state once the filter is applied, so the list is read only
        // after that.
        StandIn.waitFor(() -> V1.text(orders, R.id.order_statusbutton).equals("已取消"));
        assertEquals(Arrays.asList("ZC00000102"), seed(V1.orderNumbers(orders)));
        assertEquals("已取消", V1.sStates.get("ZC00000102"));
    }
}
