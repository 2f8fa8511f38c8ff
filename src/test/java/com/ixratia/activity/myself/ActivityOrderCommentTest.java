/*
 * Tests rating a completed order. openComment logs in, finds the order with the known key in the
 * short-lease list and taps its comment button. tap then gives each rating bar a touch, and text
 * and a camera photo are added. The submitted review is checked in the store's review list. The
 * test plays the camera itself: it writes a small PNG to the file the capture intent names and
 * hands the result back to the screen.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.activity.store.detail.EvaluateList;
import com.ixratia.model.Evaluate;
import com.ixratia.model.OrderEntry;
import com.ixratia.testsupport.StandIn;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityOrderCommentTest {

    /** A tap on one star or face of a rating bar. */
    static void tap(Activity screen, int bar, int item) {
        // Only an ACTION_DOWN at point (1,1) of the star or face is dispatched, so the bar must
        // register the choice on the down event alone.
        long now = SystemClock.uptimeMillis();
        screen.findViewById(bar).findViewById(item)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The comment screen of the member's completed Hangzhou order, opened from the order list. */
    static ActivityOrderComment openComment() {
        Member.logIn();
        Intent orders = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityShortLeaseOrderList.class)
                .putExtra("orderType", "shortLease");
        final ActivityShortLeaseOrderList list = Member.start(ActivityShortLeaseOrderList.class, orders);
        // The member has two short-lease orders, so the wait ends once both rows are loaded.
        StandIn.waitFor(() -> list.orderAdapter.getCount() == 2);
        int row = 0;
        // The row is found by order key rather than by a fixed position.
        while (!"ZC00000101".equals(list.orderAdapter.getItem(row).orderKey)) {
            row++;
        }
        OrderEntry order = list.orderAdapter.getItem(row);
        assertTrue(order.canComment);
        View view = list.orderAdapter.getView(row, null, list.ordersList);
        assertEquals("我要点评", ((android.widget.TextView) view.findViewById(R.id.myself_order_comment)).getText().toString());
        view.findViewById(R.id.myself_order_comment).performClick();
        final ActivityOrderComment screen = Member.start(ActivityOrderComment.class, Member.next(list));
        // minCommentLength is set from a reply, so a positive value marks the screen as ready for
        // input.
        StandIn.waitFor(() -> screen.minCommentLength > 0);
        return screen;
    }

    @Test
    public void ratesAnOrderWithAPhotoAndTheStoreShowsIt() throws Exception {
        final ActivityOrderComment screen = openComment();
        tap(screen, R.id.order_total_rating, R.id.rating_five);
        tap(screen, R.id.order_attitude_rating, R.id.face_five);
        tap(screen, R.id.deal_formalities_rating, R.id.face_four);
        tap(screen, R.id.clean_car_rating, R.id.face_five);
        tap(screen, R.id.vehicle_condition_rating, R.id.face_four);
        String text = "西湖店取车很顺利，车辆干净，还车也很快。";
        ((EditText) screen.findViewById(R.id.rating_info)).setText(text);
        // The counter shows how many of 140 characters remain; this 20-character text gives 120.
        assertEquals("还可输入" + (140 - text.length()) + "字", Member.text(screen, R.id.rating_listener));

        Member.click(screen, R.id.imageView1);
        // Item 1 of the chooser dialog starts the camera, as the capture intent read next shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = Member.next(screen);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The image is written at the path the screen chose, so the RESULT_OK handed back finds a
        // real file there.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // One entry in imageUrls shows the photo was taken up by the screen.
        assertEquals(1, screen.imageUrls.size());

        Member.click(screen, R.id.base_title_right);
        StandIn.waitFor(() -> screen.isFinishing());
        Intent reviews = Member.next(screen);
        // Submitting finishes the screen and starts the review list for store 801, the store of
        // this order.
        assertEquals(801, reviews.getIntExtra("store_id", 0));
        final EvaluateList store = Member.start(EvaluateList.class, reviews);
        final ListView list = store.findViewById(R.id.list);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        Evaluate mine = (Evaluate) list.getAdapter().getItem(0);
        assertEquals(text, mine.content);
        // The score matches the five stars tapped on the total rating bar.
        assertEquals(5f, mine.score, 0);
        assertEquals(1, mine.photos.size());
    }
}
