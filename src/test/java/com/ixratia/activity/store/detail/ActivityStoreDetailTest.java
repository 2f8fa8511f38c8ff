/*
 * Robolectric tests of the store detail screen opened with little more than a store id, checking
 * that it fills itself from the server's reply and wires up its photo, call, route, booking and
 * review views. open builds the activity from an intent like the one a caller sends, then waits
 * until the reply's store name is shown, so every later read sees loaded data. text reads any
 * TextView by id. The review test changes the data StandIn serves before opening the screen, so
 * the change appears in the reply.
 */
package com.ixratia.activity.store.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.ixratia.R;
import com.ixratia.activity.image.ActivityImagePage;
import com.ixratia.activity.navi.ActivityNaviRoutePlanGaoDe;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityStoreDetailTest {

    /** As the booking's store row opens it (store id only): hours, rating, photos; call, route, book. */
    @Test
    public void showsTheStoreAndCallsRoutesAndBooksThere() {
        StandIn.start();
        StoreInfo store = new StoreInfo();
        // The caller gives only the id and coordinates, and the route check expects the same
        // longitude back, while the hours, rating, address and photos must come from the loaded
        // detail.
        store.storeId = 102;
        store.latitude = 39.9087;
        store.longitude = 116.4605;
        ActivityStoreDetail activity = open(store, "国贸店");
        assertEquals("00:00-24:00", text(activity, R.id.work_time));
        assertEquals("(5.0)", text(activity, R.id.rating_value));
        assertEquals("共1条评价", text(activity, R.id.eval_times));
        assertEquals("朝阳区建国门外大街1号", text(activity, R.id.address));
        LinearLayout photos = activity.findViewById(R.id.photos);
        // There are two photo views, and tapping the second opens the picture pager at index 1, so
        // each view passes its own position.
        assertEquals(2, photos.getChildCount());

        photos.getChildAt(1).performClick();
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImagePage.class.getName(), pictures.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of matching index 0.
        assertEquals(1, pictures.getIntExtra("image_index", -1));

        activity.findViewById(R.id.hotline_guide).performClick();
        // The hotline starts an ACTION_DIAL intent; the number itself is not checked.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.traffic_guide).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNaviRoutePlanGaoDe.class.getName(), route.getComponent().getClassName());
        // The route's end point carries the store's longitude, to within 1e-6.
        assertEquals(116.4605, ((LatLonPoint) route.getParcelableExtra("gaode_end_point")).getLongitude(), 1e-6);

        activity.findViewById(R.id.commit).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortleaseMainActivity.class.getName(), booking.getComponent().getClassName());
        // Booking from the detail restarts the short-lease screen with the store under store_info,
        // keeping id 102.
        assertEquals(102, ((StoreInfo) booking.getSerializableExtra("store_info")).storeId);
    }

    /** The newest review under the header, its photo opens the pictures; a store with none says so. */
    @Test
    @SuppressWarnings("unchecked")
    public void showsTheNewestReviewOrThatThereIsNone() {
        // StandIn.start returns the server's base URL, which builds a photo URL for the served
        // data to point to.
        String photo = StandIn.start() + "/images/comment/1_1.jpg";
        // the seed's first comment of 北京站店 (5 days old) is its newest; it gets a photo
        ((List<Map<String, Object>>) StandIn.data("comments")).get(0).put("photos", Arrays.asList(photo));
        ActivityStoreDetail activity = open(store(101), "北京站店");
        assertEquals("共2条评价", text(activity, R.id.eval_times));
        // The phone number is split over three views (shown part, mask and last digits), so only
        // their joined text is compared.
        assertEquals("138****0000", text(activity, R.id.phone_number) + text(activity, R.id.hides) + text(activity, R.id.phone_lastbit));
        // The expected time is rebuilt from the current date, five days back at 10:00, formatted
        // as yyyy-MM-dd HH:mm, so the check holds on any run day.
        String time = LocalDateTime.now().minusDays(5).withHour(10).withMinute(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        assertEquals(time, text(activity, R.id.time));
        assertEquals(5f, ((RatingBar) activity.findViewById(R.id.list_item_rating)).getRating(), 0f);
        assertEquals("车况很好，取车很快，工作人员热情。", text(activity, R.id.evaluate));
        // When a review is shown, the no-reviews label is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.no_evals).getVisibility());
        LinearLayout photos = activity.findViewById(R.id.item_evaluate_photos);
        assertEquals(1, photos.getChildCount());
        // The click goes to the photo container, not a child image, and opens the pager with the
        // review's photo URLs as a string list.
        photos.performClick();
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImagePage.class.getName(), pictures.getComponent().getClassName());
        assertEquals(Arrays.asList(photo), pictures.getStringArrayListExtra("image_urls"));

        // Store 105 has no reviews, so the label reads 暂无评论 and the single-review block is gone.
        activity = open(store(105), "五道口服务点");
        assertEquals("暂无评论", text(activity, R.id.no_evals));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_evals).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.one_eval).getVisibility());
    }

    /**
     * Builds a StoreInfo that carries only the id, as the booking's store row passes it.
     */
    private static StoreInfo store(int storeId) {
        StoreInfo store = new StoreInfo();
        store.storeId = storeId;
        return store;
    }

    /** Opens the detail of the store as its caller passes it, until the reply's name is shown. */
    private static ActivityStoreDetail open(StoreInfo store, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreDetail.class).putExtra("store_info", store);
        final ActivityStoreDetail activity = Robolectric.buildActivity(ActivityStoreDetail.class, intent).setup().get();
        StandIn.waitFor(() -> name.equals(text(activity, R.id.store_name)));
        return activity;
    }

    /**
     * Casts the view to TextView, so it only suits ids of text views.
     */
    private static String text(ActivityStoreDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
