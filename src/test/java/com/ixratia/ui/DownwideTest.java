/*
 * Tests the one-way car flow. DownwideCarUI lists the cars from the server, filters them by take
 * and return city, and opens DownwideScheduledUI for a chosen car. Booking there may first show a
 * booking-rule dialog. Closing it leads to DownwideOrderSubmitSuccessUI with the new order number,
 * whose pay button is expected to end unpaid. carList reaches the ListView inside the
 * pull-to-refresh wrapper, which the list tests read directly.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.bean.DownwideCar;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** One-way cars: the list (DownwideCarUI), booking one (DownwideScheduledUI), paying it (DownwideOrderSubmitSuccessUI). */
@RunWith(RobolectricTestRunner.class)
public class DownwideTest {

    static ListView carList(DownwideCarUI activity) {
        // The adapter and row views come from the inner ListView, not from the wrapper.
        return ((PullToRefreshListView) activity.findViewById(R.id.downwide_car_list)).getRefreshableView();
    }

    @Test
    public void listsTheOneWayCarsPaged() {
        StandIn.start();
        final DownwideCarUI activity = Robolectric.setupActivity(DownwideCarUI.class);
        final ListView list = carList(activity);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        DownwideCar car = (DownwideCar) list.getAdapter().getItem(0);
        // The row is built from the adapter to check its binding, and it is not attached to the
        // list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(car.getName(), ((TextView) row.findViewById(R.id.car_type_text)).getText().toString());
        assertEquals(car.getFromCityName(), ((TextView) row.findViewById(R.id.take_city_text)).getText().toString());

        // all cars fit on the first page: pulling up says so
        activity.onPullUpToRefresh();
        // Pulling up with no further page shows the all-shown dialog, not a new request.
        OldUi.awaitMessage(activity.getString(R.string.haven_display_all_downwide_car));
    }

    @Test
    public void filtersByThePickupAndReturnCitiesChosenInTheCityPicker() {
        StandIn.start();
        ActivityController<DownwideCarUI> controller = Robolectric.buildActivity(DownwideCarUI.class).setup();
        final DownwideCarUI activity = controller.get();
        final ListView list = carList(activity);
        // Waiting for more than one car makes sure the filter below really narrows the list, not
        // just keeps a single car.
        StandIn.waitFor(() -> list.getAdapter().getCount() > 1);
        ScheduledUITest.chooseCity(activity, R.id.take_city_spinner, "上海");
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("上海", ((DownwideCar) list.getAdapter().getItem(0)).getFromCityName());
        assertEquals("上海", ((TextView) activity.findViewById(R.id.take_city_spinner)).getText().toString());

        // Pausing and resuming between the two picks checks that the first city survives a trip
        // through onPause and onResume.
        controller.pause().resume();
        ScheduledUITest.chooseCity(activity, R.id.return_city_spinner, "深圳");
        assertEquals("深圳", ((TextView) activity.findViewById(R.id.return_city_spinner)).getText().toString());
        // no car goes from 上海 to 深圳
        StandIn.waitFor(() -> activity.findViewById(R.id.no_data_tip).getVisibility() == View.VISIBLE);
        // With no match the list is empty and the no-data tip is shown.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void booksAOneWayCarAndStartsThePaymentWhichStaysUnpaid() {
        OldUi.logIn();
        final DownwideCarUI cars = Robolectric.setupActivity(DownwideCarUI.class);
        final ListView list = carList(cars);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        String carName = ((DownwideCar) list.getAdapter().getItem(0)).getName();
        // performItemClick goes through the list's click listener, which starts
        // DownwideScheduledUI with the car's data.
        shadowOf(list).performItemClick(0);
        Intent book = shadowOf(cars).getNextStartedActivity();
        assertEquals(DownwideScheduledUI.class.getName(), book.getComponent().getClassName());

        final DownwideScheduledUI scheduled = Robolectric.buildActivity(DownwideScheduledUI.class, book).setup().get();
        // The booking screen has loaded once the chosen car's name appears.
        StandIn.waitFor(() -> carName.equals(((TextView) scheduled.findViewById(R.id.car_type_text)).getText().toString()));
        scheduled.findViewById(R.id.BOOK_NOW_button).performClick();
        // an informing booking rule is shown first; closing it places the order
        StandIn.waitFor(() -> OldUi.message() != null || shadowOf(scheduled).peekNextStartedActivity() != null);
        if (OldUi.message() != null) {
            OldUi.awaitMessage(OldUi.message());
        }
        StandIn.waitFor(() -> shadowOf(scheduled).peekNextStartedActivity() != null);
        Intent placed = shadowOf(scheduled).getNextStartedActivity();
        assertEquals(DownwideOrderSubmitSuccessUI.class.getName(), placed.getComponent().getClassName());
        // The order number travels in the "content" extra. The success screen must show the same
        // number.
        final String orderNo = placed.getStringExtra("content");

        final DownwideOrderSubmitSuccessUI success =
                Robolectric.buildActivity(DownwideOrderSubmitSuccessUI.class, placed).setup().get();
        StandIn.waitFor(() -> orderNo.equals(((TextView) success.findViewById(R.id.order_number_text)).getText().toString()));
        assertTrue(((TextView) success.findViewById(R.id.order_total_text)).getText().toString().startsWith("￥"));
        assertEquals(View.VISIBLE, success.findViewById(R.id.pay_button).getVisibility());
        success.findViewById(R.id.pay_button).performClick();
        // The payment never finishes here, so the screen reports it as not completed in a toast.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }
}
