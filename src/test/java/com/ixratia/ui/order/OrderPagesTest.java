package com.ixratia.ui.order;

import com.ixratia.ui.more.HelpPagesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order note and order state pages (web): each WebView gets its page, which the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {

    @Test
    public void showTheOrderNoteAndTheOrderStates() throws Exception {
        HelpPagesTest.assertPage(Robolectric.buildActivity(ActivitySzzc_order_note.class).setup().get(),
                "http://www.shop.example/html/appinfo/new3.html", "注意事项");
        HelpPagesTest.assertPage(Robolectric.buildActivity(ActivitySzzc_order_state.class).setup().get(),
                "http://www.shop.example/html/appinfo/new4.html", "服务条款");
    }
}
