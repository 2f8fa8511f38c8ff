/*
 * Drives the older self-drive booking end to end against the screens and the data that
 * StandIn.data and the server replies provide. reserve picks the take and return stores through
 * StoreDetailsUI and then writes the rental times straight into the shared PreOrder. chooseCar,
 * next and services then step from the car list to a loaded ChooseServiceUI. next waits for each
 * started Activity, closes any booking-rule dialog first, pauses the old screen and builds the new
 * one from the recorded Intent. Expected prices are recomputed from the server data and compared
 * with the totals shown.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.Car;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.User;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** The older self-drive booking: ChooseCarUI -> ChooseServiceUI -> ConfirmOrderUI -> OrderSubmitSuccessUI, and CalendarPopup. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * This one shared formatter writes the PreOrder times and compares result times to the minute.
     * SimpleDateFormat is not thread-safe, so it should only be used from the test thread.
     */
    static final SimpleDateFormat ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** Take and return store as StoreDetailsUI's "book here" sets them; times as the reservation screen sets them. */
    static void reserve(String takeStore, String returnStore, int daysAhead, int days) {
        // The first pass, with choose_type true, sets the take store and the second sets the
        // return store. Both go through the same StoreDetailsUI button.
        for (boolean take : new boolean[] { true, false }) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsUI.class)
                    .putExtra("content", take ? takeStore : returnStore).putExtra("choose_type", take);
            final StoreDetailsUI store = Robolectric.buildActivity(StoreDetailsUI.class, intent).setup().get();
            // The total line starting with "共" shows that the store details have loaded. Only then
            // does the button act on real data.
            StandIn.waitFor(() -> ((TextView) store.findViewById(R.id.total_comm_num)).getText().toString().startsWith("共"));
            store.findViewById(R.id.to_schedule).performClick();
        }
        PreOrderSharedPreferences psp = PreOrderSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The stores chosen above are already in the PreOrder. Only the times are replaced, and
        // writing the order back keeps both.
        PreOrder order = psp.getPreOrder();
        Calendar from = ZuCheApp.getCalendar();
        // Example: with daysAhead 2 and days 3, from is today plus 2 days at 10:00 and to is today
        // plus 5 days at 10:00.
        from.add(Calendar.DAY_OF_YEAR, daysAhead);
        from.set(Calendar.HOUR_OF_DAY, 10);
        from.set(Calendar.MINUTE, 0);
        order.setFromTime(ALL.format(from.getTime()));
        from.add(Calendar.DAY_OF_YEAR, days);
        order.setToTime(ALL.format(from.getTime()));
        psp.setPreOrder(order);
    }

    static ChooseCarUI chooseCar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCarUI.class);
        Bundle cars = new Bundle();
        // The car list starts empty. The test fills it later with a pull-up refresh.
        cars.putSerializable("AllCar", new ArrayList<Car>());
        intent.putExtra("Car", cars).putExtra("DayDes", "");
        return Robolectric.buildActivity(ChooseCarUI.class, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A started Activity and a dialog can both follow a click. peek leaves the Intent
        // recorded, while getNextStartedActivity below consumes it.
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || OldUi.message() != null);
        if (OldUi.message() != null) {
            OldUi.awaitMessage(OldUi.message()); // an informing booking rule
            StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the class that was really started, when a screen other than the expected one
        // opens.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from); // as Android pauses it before the next starts
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logged in, a booking at 国贸店 as reserved, the first car of ChooseCarUI taken: its services page, loaded. */
    static ChooseServiceUI services(int daysAhead, int days) {
        // Must come before reserve. The later screens read the logged-in member and the saved
        // PreOrder.
        OldUi.logIn();
        reserve("BJ002", "BJ002", daysAhead, days);
        ChooseCarUI cars = chooseCar();
        // The pull-up is what loads the cars into the empty list.
        cars.onPullUpToRefresh();
        final ListView list = ((PullToRefreshListView) cars.findViewById(R.id.car_list)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // The row view is built straight from the adapter and not attached to the list. The click
        // on its info_layout still reaches the screen's handler.
        list.getAdapter().getView(0, null, list).findViewById(R.id.info_layout).performClick();
        final ChooseServiceUI services = next(cars, ChooseServiceUI.class);
        // the extras (tagged with their ids) and the promotion (fixed) have come
        StandIn.waitFor(() -> services.findViewById(R.id.GPS_navg_checkbox).getTag() != null
                && !services.findViewById(R.id.activity_checkbox).isEnabled());
        return services;
    }

    @Test
    public void fromTheCarListToAPlacedOrder() {
        ChooseServiceUI services = services(2, 3);
        Car car = PreOrderSharedPreferences.getInstance(services).getPreOrder().getCar();
        // with GPS, and the promotion the screen offers
        ((CheckBox) services.findViewById(R.id.GPS_navg_checkbox)).setChecked(true);
        // The promotion checkbox has been disabled by the wait in services. Its label is the
        // promotion name, which is used to look up the daily amount.
        String promotion = ((CheckBox) services.findViewById(R.id.activity_checkbox)).getText().toString();
        services.findViewById(R.id.next_step_button).performClick();

        final ConfirmOrderUI confirm = next(services, ConfirmOrderUI.class);
        StandIn.waitFor(() -> ((TextView) confirm.findViewById(R.id.order_total)).getText().toString().startsWith("￥"));
        assertEquals(car.getModeName(), ((TextView) confirm.findViewById(R.id.car_info)).getText().toString());
        assertTrue(((TextView) confirm.findViewById(R.id.take_car_addr)).getText().toString().contains("国贸店"));
        // the day rates, insurance and GPS a day, less the promotion a day, and the service fee
        String from = PreOrderSharedPreferences.getInstance(services).getPreOrder().getFromTime();
        // Example: insurance 50, GPS 20 and a promotion of 10 give perDay 60. Over 3 days that
        // adds 180 to the three-day rent, and then the service fee is added.
        double perDay = V1.data("cars", "modeId", car.getModeId(), "insurance") + V1.data("services", "serviceId", 1, "price")
                - V1.data("promotions", "name", promotion, "amount");
        // Math.round gives a long, so the expected text has no decimals, like "￥" followed by a
        // whole number.
        assertEquals("￥" + Math.round(V1.rent(car.getModeId(), from, 3) + perDay * 3 + V1.data("rules", null, null, "serviceFee")),
                ((TextView) confirm.findViewById(R.id.order_total)).getText().toString());
        confirm.findViewById(R.id.submit_button).performClick();

        final OrderSubmitSuccessUI placed = next(confirm, OrderSubmitSuccessUI.class);
        final String orderNo = placed.getIntent().getStringExtra("content");
        StandIn.waitFor(() -> orderNo.equals(((TextView) placed.findViewById(R.id.order_number_text)).getText().toString()));
        // The lease term shows the day count followed by R.string.tian. The count is 3 because
        // services was called with 3 days.
        assertEquals("3" + placed.getString(R.string.tian),
                ((TextView) placed.findViewById(R.id.lease_term_text)).getText().toString());
    }

    @Test
    public void theDriverDataStepKeepsThePromotion() {
        ChooseServiceUI services = services(2, 3);
        Car car = PreOrderSharedPreferences.getInstance(services).getPreOrder().getCar();
        String promotion = ((CheckBox) services.findViewById(R.id.activity_checkbox)).getText().toString();
        // the member has no driver data yet, so the next step asks for it first
        UserInfoSharedPreferences users = UserInfoSharedPreferences.getInstance(services);
        User user = users.getUserInfo();
        user.setName("");
        users.setUserInfo(user);
        services.findViewById(R.id.next_step_button).performClick();
        StandIn.waitFor(() -> shadowOf(services).peekNextStartedActivity() != null || OldUi.message() != null);
        if (OldUi.message() != null) {
            OldUi.awaitMessage(OldUi.message()); // an informing booking rule
            StandIn.waitFor(() -> shadowOf(services).peekNextStartedActivity() != null);
        }
        Intent info = shadowOf(services).getNextStartedActivity();
        assertEquals(SupplementaryInfoUI.class.getName(), info.getComponent().getClassName());
        // Returning RESULT_OK from SupplementaryInfoUI stands for driver data that was given.
        // ChooseServiceUI then goes on to ConfirmOrderUI.
        shadowOf(services).receiveResult(info, Activity.RESULT_OK, new Intent());

        final ConfirmOrderUI confirm = next(services, ConfirmOrderUI.class);
        StandIn.waitFor(() -> ((TextView) confirm.findViewById(R.id.order_total)).getText().toString().startsWith("￥"));
        String from = PreOrderSharedPreferences.getInstance(services).getPreOrder().getFromTime();
        // GPS was never checked in this test, so only insurance, less the promotion, adds to each
        // day. The promotion taken before the detour must still be taken off.
        double perDay = V1.data("cars", "modeId", car.getModeId(), "insurance") - V1.data("promotions", "name", promotion, "amount");
        assertEquals("￥" + Math.round(V1.rent(car.getModeId(), from, 3) + perDay * 3 + V1.data("rules", null, null, "serviceFee")),
                ((TextView) confirm.findViewById(R.id.order_total)).getText().toString());
    }

    @Test
    public void aLimitingBookingRuleStopsTheBooking() {
        // a rental longer than the server allows: its LIM rule is shown and nothing goes on
        int maxRentDay = (int) V1.data("rules", null, null, "maxRentDay");
        // One day over the server's maximum makes the limiting rule fire on the next step.
        ChooseServiceUI services = services(2, maxRentDay + 1);
        services.findViewById(R.id.next_step_button).performClick();
        OldUi.awaitMessage("最长租期为" + maxRentDay + "天");
        // getNextStartedActivity returns null because no screen was started after the rule was
        // shown.
        assertTrue(shadowOf(services).getNextStartedActivity() == null);
    }

    @Test
    public void pickingTheTakeTimeKeepsItWithinStoreHours() {
        // Only the popup is used, so no login or reservation is needed here.
        StandIn.start();
        Calendar tomorrow = ZuCheApp.getCalendar();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        Calendar last = (Calendar) tomorrow.clone();
        last.add(Calendar.DAY_OF_YEAR, 10);
        // Type 1 selects the take time. Dates may range from tomorrow to ten days later, and hours
        // from 08:00 to 20:00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarPopup.class).putExtra("type", 1)
                .putExtra("minDate", tomorrow.getTimeInMillis()).putExtra("maxDate", last.getTimeInMillis())
                .putExtra("beginTime", tomorrow.getTimeInMillis()).putExtra("endTime", tomorrow.getTimeInMillis())
                .putExtra("minTime", "08:00").putExtra("maxTime", "20:00");
        CalendarPopup popup = Robolectric.buildActivity(CalendarPopup.class, intent).setup().get();
        ((SeekBar) popup.findViewById(R.id.seekbar)).setProgress(2); // 01:00 is before the store opens
        popup.findViewById(R.id.ok_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        long begin = shadowOf(popup).getResultIntent().getLongExtra("BeginDate", 0);
        // A take time picked before opening is moved up to the opening hour, so the expected
        // result is tomorrow at 08:00.
        tomorrow.set(Calendar.HOUR_OF_DAY, 8);
        assertEquals(ALL.format(tomorrow.getTime()), ALL.format(begin));
    }
}
