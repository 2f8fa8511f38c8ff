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

import java.util.Arrays;

/** "My orders": the member's self-drive orders, newest first, by state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersUITest {

    @Before
    public void setUp() {
        V1.logIn("13600000000", "123456");
    }

    @Test
    public void listsTheOrdersByState() {
        MyOrdersUI orders = Robolectric.buildActivity(MyOrdersUI.class).setup().get();
        assertEquals(Arrays.asList("ZC00000102", "ZC00000103", "ZC00000101"), V1.orderNumbers(orders));

        orders.findViewById(R.id.textView6).performClick();
        assertEquals(Arrays.asList("ZC00000103", "ZC00000101"), V1.orderNumbers(orders));

        orders.findViewById(R.id.textView3).performClick();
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
        StandIn.waitFor(() -> V1.text(orders, R.id.order_statusbutton).equals("已取消"));
        assertEquals(Arrays.asList("ZC00000102"), V1.orderNumbers(orders));
    }
}
