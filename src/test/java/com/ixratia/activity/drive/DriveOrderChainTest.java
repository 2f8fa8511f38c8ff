/*
 * An end-to-end Robolectric test of a chauffeur booking. It runs from the city's service list
 * through city and car choice, login, time, duration and places, passenger and invoice, and the
 * price confirmation. It then goes on to payment, order detail and the member's chauffeur order
 * list. Robolectric does not launch started activities itself, so each screen is built from the
 * intent the previous one started, via Drive.next and Drive.start. Results such as the picked
 * city, the login and each searched place are fed back with receiveResult on the same request
 * intent. pickPlace does this for the place search.
 */
package com.ixratia.activity.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.myself.ActivityDaiDrivingOrderDetail;
import com.ixratia.activity.myself.ActivityDriveOrderList;
import com.ixratia.activity.myself.ActivityMySelfHome;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.model.CityInfo;
import com.ixratia.model.DaiDrivingOrder;
import com.ixratia.model.DriveCarItem.ServerCity;
import com.ixratia.testsupport.StandIn;
import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.util.HistoryStore;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriveOrderChainTest {

    /**
     * A guest books four hours of chauffeured city use in Beijing tomorrow at 10:30, screen by
     * screen as each starts the next, and finds the order in the member's chauffeur orders.
     */
    @Test
    public void aChauffeurOrderGoesFromTheServiceToTheOrderList() {
        StandIn.start();
        // the services of the city
        ActivityDrivingDai dai = Robolectric.setupActivity(ActivityDrivingDai.class);
        final ListView services = dai.findViewById(R.id.dai_list);
        // Waits for the five services to load. The loop then finds city use by name rather than
        // relying on its position.
        StandIn.waitFor(() -> services.getAdapter().getCount() == 5);
        int city = 0;
        while (!"市内用车".equals(((ServerCity) services.getAdapter().getItem(city)).serviceName)) city++;
        services.performItemClick(null, city, city);

        // the city, from the cities offering the service, then its prices
        final ActivityAllRent rent = Drive.start(Drive.next(dai), ActivityAllRent.class);
        // Four prices mean the list for the default city has loaded.
        StandIn.waitFor(() -> rent.listAdapter != null && rent.listAdapter.getCount() == 4);
        ((View) rent.locationCityText.getParent()).performClick();
        Intent pick = Drive.next(rent);
        // city_key tells the shared city picker which kind of cities to list.
        assertEquals("city_drive_key", pick.getStringExtra("city_key"));
        final ActivitySelectCity select = Drive.start(pick, ActivitySelectCity.class);
        final ListView cities = select.findViewById(R.id.sticky_list);
        StandIn.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 6);
        ListAdapter adapter = cities.getAdapter();
        int beijing = 0;
        while (!"北京".equals(((CityInfo) adapter.getItem(beijing)).name)) beijing++;
        cities.performItemClick(null, beijing, beijing);
        // The picker's result is handed back by hand, with the intent that started it as the
        // request.
        shadowOf(rent).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // noteText is filled once the prices for the newly picked city have loaded.
        StandIn.waitFor(() -> rent.noteText.getText().length() > 0);
        assertEquals("北京", rent.locationCityText.getText().toString());
        // economy car in Beijing: 100 x 1.2
        assertEquals("120", rent.listAdapter.getItem(0).price);

        // the economy car; the guest logs in first
        rent.carInfoList.performItemClick(null, 1, 1);
        // A guest choosing a car is sent to ActivityLogin before the next step.
        Intent loginIntent = Drive.next(rent);
        assertEquals(ActivityLogin.class.getName(), loginIntent.getComponent().getClassName());
        final ActivityLogin login = Drive.start(loginIntent, ActivityLogin.class);
        Drive.type(login, R.id.et_login_tel_number, Drive.PERSONAL);
        Drive.type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> login.isFinishing());
        // Returning the login's own result code and intent lets rent go on to ActivityUseCarInfo.
        shadowOf(rent).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // the time, the duration and the places
        final ActivityUseCarInfo use = Drive.start(Drive.next(rent), ActivityUseCarInfo.class);
        use.findViewById(R.id.car_time_layout).performClick();
        Fragment time = Drive.shown(use, "fragment_get_time");
        // Tomorrow at 10:30 with seconds and milliseconds zeroed, so it can be compared exactly
        // with the stored rentTime later.
        Calendar at = Drive.tomorrowAt(10, 30);
        ((DatePicker) time.getView().findViewById(R.id.date_picker))
                .updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = time.getView().findViewById(R.id.time_picker);
        timePicker.setHour(10);
        timePicker.setMinute(30);
        time.getView().findViewById(R.id.btn_ok).performClick();
        use.findViewById(R.id.car_long_layout).performClick();
        Fragment hours = Drive.shown(use, "fragment_driving_car_long");
        ((AbstractWheel) hours.getView().findViewById(R.id.spinner)).setCurrentItem(2);
        hours.getView().findViewById(R.id.complete).performClick();
        pickPlace(use, R.id.get_location_layout, "国贸");
        pickPlace(use, R.id.off_location_layout, "北京站");
        // Picking the pickup place fills locationAppendText with its address. The test then
        // replaces it with its own note.
        assertEquals("朝阳区建国门外大街1号", use.locationAppendText.getText().toString());
        use.locationAppendText.setText("A座大堂");
        // The searched drop-off place is recorded in the history under key_drive.
        assertTrue(HistoryStore.getHistory("key_drive").contains("北京站"));
        use.findViewById(R.id.drive_next).performClick();

        // the member is the passenger; an invoice
        ActivityUserOtherInfo other = Drive.start(Drive.next(use), ActivityUserOtherInfo.class);
        assertEquals("张明", other.getUserText.getText().toString());
        assertEquals(Drive.PERSONAL, other.phoneNumText.getText().toString());
        ((CheckBox) other.findViewById(R.id.receipt_swich)).setChecked(true);
        Drive.type(other, R.id.invoice_user, "示例科技有限公司");
        Drive.type(other, R.id.invoice_location, "北京市朝阳区建国路88号");
        Drive.type(other, R.id.invoice_postalcode, "100022");
        other.findViewById(R.id.next_button).performClick();

        // the computed price: 120 for two hours, two more hours at 48
        final ActivityConfirmOrder confirm = Drive.start(Drive.next(other), ActivityConfirmOrder.class);
        // ¥216 is 120 for the first two hours plus 2 × 48 for the two extra hours. It comes from
        // the server, hence the wait.
        StandIn.waitFor(() -> confirm.expectPriceText.getText().toString().equals("¥216"));
        assertEquals(4, ((LinearLayout) confirm.findViewById(R.id.add_fee_layout)).getChildCount());
        assertEquals("北京·市内用车", ((TextView) confirm.findViewById(R.id.location_rent)).getText().toString());
        // rentTime equals the zeroed time, so the picked date and time reached the draft
        // unchanged.
        assertEquals(at.getTime(), confirm.driveInfo.rentTime);
        assertEquals("示例科技有限公司", confirm.driveInfo.invoice.title);
        confirm.findViewById(R.id.confirm_commit).performClick();
        // orderId is set only after the order is submitted and the reply comes back.
        StandIn.waitFor(() -> confirm.driveInfo.orderId != null);
        final String orderId = confirm.driveInfo.orderId;

        // personal payment: the normal layout, whose link shows the order waiting for payment
        Intent pay = Drive.next(confirm);
        ActivityPayOrder payOrder = Drive.start(pay, ActivityPayOrder.class);
        assertEquals(View.VISIBLE, payOrder.findViewById(R.id.normal_order_success_layout).getVisibility());
        assertEquals(View.GONE, payOrder.findViewById(R.id.company_order_layout).getVisibility());
        payOrder.findViewById(R.id.goto_order_detail).performClick();
        final ActivityDaiDrivingOrderDetail detail = Drive.start(Drive.next(payOrder), ActivityDaiDrivingOrderDetail.class);
        // The detail loads the order before showing its state, so the test waits for the state
        // text.
        StandIn.waitFor(() -> "待付款".equals(((TextView) detail.findViewById(R.id.order_state)).getText().toString()));
        assertEquals(orderId, detail.getIntent().getStringExtra("orderId"));
        assertEquals("国贸大厦", ((TextView) detail.findViewById(R.id.get_location)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_state_layout).getVisibility());

        // ActivityOrderSuccess: no screen starts it; given the order it shows its id
        ActivityOrderSuccess success = Drive.start(new Intent(pay).setClass(payOrder, ActivityOrderSuccess.class), ActivityOrderSuccess.class);
        assertEquals(orderId, ((TextView) success.findViewById(R.id.order_id)).getText().toString());

        // the member's chauffeur orders list it first
        final ActivityMySelfHome home = Robolectric.setupActivity(ActivityMySelfHome.class);
        // The home's phone field showing the member's mobile marks the summary as loaded before
        // the order row is clicked.
        StandIn.waitFor(() -> Drive.PERSONAL.equals(((TextView) home.findViewById(R.id.phone)).getText().toString()));
        home.findViewById(R.id.driveorder_layout).performClick();
        ActivityDriveOrderList orders = Drive.start(Drive.next(home), ActivityDriveOrderList.class);
        final ListView list = orders.findViewById(R.id.orders_list);
        // The list fills after its request returns, and the new order is expected first.
        StandIn.waitFor(() -> list.getAdapter().getItem(0) != null);
        DaiDrivingOrder listed = (DaiDrivingOrder) list.getAdapter().getItem(0);
        assertEquals(orderId, listed.orderId);
        // The listed base fee is the confirmed price, 216.
        assertEquals("216", listed.baseFee);
        assertEquals("国贸大厦", listed.pickupAddress);
    }

    /** Searches the place in ActivitySearchLocation and takes its first result back. */
    private static void pickPlace(ActivityUseCarInfo activity, int row, String keyword) {
        activity.findViewById(row).performClick();
        Intent search = Drive.next(activity);
        final ActivitySearchLocation screen = Drive.start(search, ActivitySearchLocation.class);
        // The keyword is typed straight into locationInput before the search is sent.
        screen.locationInput.setText(keyword);
        screen.findViewById(R.id.search_go).performClick();
        final ListView results = screen.findViewById(R.id.result_list);
        StandIn.waitFor(() -> results.getAdapter().getCount() > 0);
        // Takes the first result, which finishes the search screen with it as the result.
        results.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        // Forwards that result to the calling screen, as the system would after a real pick.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }
}
