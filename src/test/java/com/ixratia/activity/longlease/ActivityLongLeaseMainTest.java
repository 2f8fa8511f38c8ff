/*
 * Tests the long-lease request flow across ActivityLongLeaseMain, ActivityLongLeaseInfo and
 * ActivityLongLeaseOrder against the local server. The main screen's choices travel as a LeaseInfo
 * extra named long_info to the info screen. The info screen sends the request and starts the order
 * screen. The city choice comes back through pickCity, which hands the city screen's result to the
 * main screen by hand. The tests also cover the form's checks and a custom car typed in instead of
 * chosen from the lists.
 */
package com.ixratia.activity.longlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.model.CityInfo;
import com.ixratia.model.LeaseInfo;
import com.ixratia.testsupport.StandIn;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityLongLeaseMainTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the long-lease city list the screen asked for, taps the city and hands it back. */
    private static void pickCity(Activity activity, Intent pick, String name) {
        // The city screen is built from the very intent the main screen asked for, so it gets the
        // same extras, city_key among them.
        ActivitySelectCity select = Robolectric.buildActivity(ActivitySelectCity.class, pick).setup().get();
        final ListView list = select.findViewById(R.id.sticky_list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter cities = list.getAdapter();
        // Precondition: the name is in the list, since the scan only stops on a match. The item
        // click passes no view and uses the position as the id.
        int i = 0;
        while (!name.equals(((CityInfo) cities.getItem(i)).name)) i++;
        list.performItemClick(null, i, i);
        assertTrue(select.isFinishing());
        // The result is handed back by hand together with the request intent, which is how the
        // main screen's result callback is reached in the test.
        shadowOf(activity).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Opens a picker row and takes the wheel's first item. */
    private static void pickFirst(final Activity activity, int row) {
        // The row opens a wheel whose complete button may appear only after the click, hence the
        // wait. Completing without scrolling keeps the first item, and idling lets the screen
        // update its text.
        activity.findViewById(row).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.complete) != null);
        activity.findViewById(R.id.complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity, Class<?> cls) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** City, brand and car from the server's lists, the term and date as given; contact details; the number. */
    @Test
    public void requestsALongLeaseAndShowsItsNumber() {
        StandIn.start();
        ActivityLongLeaseMain main = Robolectric.setupActivity(ActivityLongLeaseMain.class);
        // The term shows three months before anything is chosen, and the same 3 arrives as
        // rentMonths in the LeaseInfo.
        assertEquals("3个月", text(main, R.id.long_lease_day_value));

        main.findViewById(R.id.long_car_city_layout).performClick();
        // A start for result is recorded both in the for-result list and in the plain started
        // list, so the plain list is cleared. Otherwise started() below would read the picker's
        // intent instead of the info screen's.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        assertEquals("city_long_lease_key", pick.getStringExtra("city_key"));
        pickCity(main, pick, "北京");
        assertEquals("北京", text(main, R.id.long_car_city_value));

        pickFirst(main, R.id.long_car_brand_layout);
        assertEquals("大众", text(main, R.id.long_car_brand_value_));
        pickFirst(main, R.id.long_car_model_layout);
        assertTrue(text(main, R.id.long_car_model_value_).startsWith("大众朗逸 1.6 自动（月租¥"));
        main.findViewById(R.id.long_car_amount_a).performClick();

        main.findViewById(R.id.long_bottom_next).performClick();
        Intent next = started(main, ActivityLongLeaseInfo.class);
        LeaseInfo lease = (LeaseInfo) next.getSerializableExtra("long_info");
        assertEquals(2, lease.amount);
        assertEquals(3, lease.rentMonths);

        ActivityLongLeaseInfo info = Robolectric.buildActivity(ActivityLongLeaseInfo.class, next).setup().get();
        ((EditText) info.findViewById(R.id.long_lease_usr_name)).setText("张明");
        ((EditText) info.findViewById(R.id.long_lease_tel)).setText("13800000000");
        info.findViewById(R.id.long_bottom_next).performClick();
        // The info screen starts the order screen only after the server answers, so the start is
        // awaited.
        StandIn.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);

        ActivityLongLeaseOrder order = Robolectric.buildActivity(ActivityLongLeaseOrder.class,
                started(info, ActivityLongLeaseOrder.class)).setup().get();
        assertTrue(text(order, R.id.order_number).matches("订单号：CZ\\d+"));
        // the request is kept with the OLD long-rent enquiries
        boolean kept = false;
        // Each lead the server kept is checked. The |= makes the result true if any one lead has
        // its orderNumber at the end of the shown text, the same contact name and type "1".
        for (Object lead : (List<?>) StandIn.data("leads")) {
            Map<?, ?> l = (Map<?, ?>) lead;
            kept |= text(order, R.id.order_number).endsWith(String.valueOf(l.get("orderNumber")))
                    && "张明".equals(l.get("linkName")) && "1".equals(l.get("type"));
        }
        assertTrue(kept);
        // the filled-in screens close once the request is in
        assertTrue(info.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** Brand and model need a city and a brand first; going on needs every field; a bad phone is refused. */
    @Test
    public void checksTheFormBeforeRequesting() {
        StandIn.start();
        ActivityLongLeaseMain main = Robolectric.setupActivity(ActivityLongLeaseMain.class);
        main.findViewById(R.id.long_car_brand_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no city chosen, the brand row refuses with the city tip. With an empty form, the
        // next button refuses with the missing-info tip.
        assertEquals(main.getString(R.string.long_lease_city_null_tip), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.long_bottom_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.long_lease_info_null_tip), ShadowToast.getTextOfLatestToast());

        // a custom car needs no lists: typed brand and model go with the request
        main.findViewById(R.id.long_car_city_layout).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        pickCity(main, pick, "北京");
        main.findViewById(R.id.long_car_model_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a city but no brand, the model row refuses with the brand tip.
        assertEquals(main.getString(R.string.long_lease_brand_error_tip), ShadowToast.getTextOfLatestToast());
        // Ticking the custom car shows editable brand and model fields. Their typed text is
        // carried as customBrand and customModel.
        main.findViewById(R.id.long_lease_custom_car).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.long_car_brand_value).getVisibility());
        ((EditText) main.findViewById(R.id.long_car_brand_value)).setText("奥迪");
        ((EditText) main.findViewById(R.id.long_car_model_value)).setText("A6L");
        main.findViewById(R.id.long_bottom_next).performClick();
        LeaseInfo lease = (LeaseInfo) started(main, ActivityLongLeaseInfo.class).getSerializableExtra("long_info");
        assertEquals("奥迪", lease.customBrand);

        // The info screen is built from a fresh intent carrying the same LeaseInfo, because
        // started() already removed the intent the main screen started.
        Intent intent = new Intent(main, ActivityLongLeaseInfo.class).putExtra("long_info", lease);
        ActivityLongLeaseInfo info = Robolectric.buildActivity(ActivityLongLeaseInfo.class, intent).setup().get();
        ((EditText) info.findViewById(R.id.long_lease_usr_name)).setText("张明");
        ((EditText) info.findViewById(R.id.long_lease_tel)).setText("12345");
        info.findViewById(R.id.long_bottom_next).performClick();
        // A five-digit phone is refused with a toast some time after the click. The wait ends on
        // that text, and the screen stays open.
        StandIn.waitFor(() -> "请输入正确的联系电话".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!info.isFinishing());
    }

    /** A custom car ticked before the city is chosen: the typed brand and model still go with the request. */
    @Test
    public void keepsTheTypedCarWhenTheCityIsChosenAfterTicking() {
        StandIn.start();
        ActivityLongLeaseMain main = Robolectric.setupActivity(ActivityLongLeaseMain.class);
        // The tick comes before the city pick, so picking the city must leave the custom fields
        // there to type into.
        main.findViewById(R.id.long_lease_custom_car).performClick();
        main.findViewById(R.id.long_car_city_layout).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        pickCity(main, pick, "北京");
        ((EditText) main.findViewById(R.id.long_car_brand_value)).setText("奥迪");
        ((EditText) main.findViewById(R.id.long_car_model_value)).setText("A6L");
        main.findViewById(R.id.long_bottom_next).performClick();
        LeaseInfo lease = (LeaseInfo) started(main, ActivityLongLeaseInfo.class).getSerializableExtra("long_info");
        assertEquals("奥迪", lease.customBrand);
        assertEquals("A6L", lease.customModel);
    }
}
