package com.ixratia.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixratia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order note and order state pages (web). */
@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {

    @Test
    public void showTheOrderNoteAndTheOrderStates() {
        ActivitySzzc_order_note note = Robolectric.buildActivity(ActivitySzzc_order_note.class).setup().get();
        assertEquals("http://www.shop.example/html/appinfo/new3.html",
                shadowOf((WebView) note.findViewById(R.id.web)).getLastLoadedUrl());
        ActivitySzzc_order_state state = Robolectric.buildActivity(ActivitySzzc_order_state.class).setup().get();
        assertEquals("http://www.shop.example/html/appinfo/new4.html",
                shadowOf((WebView) state.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
