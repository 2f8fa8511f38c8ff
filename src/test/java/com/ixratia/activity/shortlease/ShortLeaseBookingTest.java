/*
 * Drives one member's booking through the short-lease screens under Robolectric, from choosing a
 * city to the order list. Each step taps a view on the current activity, takes the intent that
 * activity started from its shadow and builds the next screen from it, mostly through
 * Shortlease.follow. The booking activity is the one instance reached twice: once built, and again
 * when the store list's intent is delivered to it. The login screen's result is handed back to the
 * car list by hand, and the last part opens the member's home on its own, relying on the login
 * made earlier.
 */
package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixratia.activity.shortlease.Shortlease.follow;
import static com.ixratia.activity.shortlease.Shortlease.priceTable;
import static com.ixratia.activity.shortlease.Shortlease.services;
import static com.ixratia.activity.shortlease.Shortlease.submit;
import static com.ixratia.activity.shortlease.Shortlease.text;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.myself.ActivityMySelfHome;
import com.ixratia.activity.myself.ActivityShortLeaseOrderList;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.activity.store.ActivityStoreList;
import com.ixratia.activity.store.ActivityStoreListTest;
import com.ixratia.activity.store.detail.ActivityStoreDetail;
import com.ixratia.model.CalendarDay;
import com.ixratia.model.CityInfo;
import com.ixratia.model.OrderEntry;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.StandIn;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A member books: from city, store and times to the submitted order that the order list shows. */
@RunWith(RobolectricTestRunner.class)
public class ShortLeaseBookingTest {

    @Test
    public void booksFromCityAndTimesToTheOrderList() {
        StandIn.start();
        // The controller is kept, not just the activity, because main.newIntent below must deliver
        // the store list's answer to this same instance.
        ActivityController<ShortleaseMainActivity> main = Robolectric.buildActivity(ShortleaseMainActivity.class).setup();
        final ShortleaseMainActivity booking = main.get();

        // city, then a store of it
        booking.findViewById(R.id.take_car_city_id).performClick();
        // follow fails unless the city tap started exactly ActivitySelectCity, and the city screen
        // is built from that intent.
        final ActivitySelectCity cities = follow(booking, ActivitySelectCity.class);
        final ListView cityList = cities.findViewById(R.id.sticky_list);
        // The list's adapter is only read once it is set, since getItem on a null adapter would
        // throw.
        StandIn.waitFor(() -> cityList.getAdapter() != null);
        int beijing = 0;
        // The scan has no upper bound, so 北京 must be in the list for the test to get past here.
        while (!"北京".equals(((CityInfo) cityList.getAdapter().getItem(beijing)).name)) {
            beijing++;
        }
        // The found index serves as both position and id, and no row view is passed.
        cityList.performItemClick(null, beijing, beijing);
        final ActivityStoreList stores = follow(cities, ActivityStoreList.class);
        final ListView storeList = stores.findViewById(R.id.sticky_list);
        StandIn.waitFor(() -> storeList.getAdapter() != null);
        int zhongguancun = 0;
        while (!"中关村店".equals(((StoreInfo) storeList.getAdapter().getItem(zhongguancun)).storeName)) {
            zhongguancun++;
        }
        ActivityStoreListTest.clickRow(storeList.getAdapter().getView(zhongguancun, null, storeList));
        // The store list answers by starting ShortleaseMainActivity with the store in
        // "store_info", not by returning a result, so the started intent is read and its target
        // checked.
        Intent back = shadowOf(stores).getNextStartedActivity();
        assertEquals(ShortleaseMainActivity.class.getName(), back.getComponent().getClassName());
        // 北京 does door service, and its store says so; the door service stays offered
        assertTrue(((StoreInfo) back.getSerializableExtra("store_info")).city.supportDoorService);
        // Delivering the intent to the live booking screen and then idling the main looper lets
        // posted work update the store fields before they are read.
        main.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中关村店", text(booking, R.id.take_car_dept_id));
        assertEquals("中关村店", text(booking, R.id.return_car_dept_id));
        // Neither the pick-up nor the delivery not-supported toast was shown, and the warning line
        // is not the no-support text.
        assertFalse(ShadowToast.showedToast(booking.getString(R.string.not_support_pick)));
        assertFalse(ShadowToast.showedToast(booking.getString(R.string.not_support_delivery)));
        assertNotEquals(booking.getString(R.string.shortlease_warn_nosupport_str), text(booking, R.id.warn_text1));
        assertEquals(View.VISIBLE, booking.findViewById(R.id.takeCarAddrButton).getVisibility());

        // return a day later: three days
        booking.findViewById(R.id.return_car_date_id).performClick();
        // The date picker is a fragment tagged "date_spinner". It is looked up only after it
        // exists.
        StandIn.waitFor(() -> booking.getSupportFragmentManager().findFragmentByTag("date_spinner") != null);
        Fragment wheel = booking.getSupportFragmentManager().findFragmentByTag("date_spinner");
        AbstractWheel days = wheel.getView().findViewById(R.id.date);
        // Moving the day wheel one item on and pressing complete applies the change, so lease_date
        // shows the new span of 3.
        days.setCurrentItem(days.getCurrentItem() + 1);
        wheel.getView().findViewById(R.id.complete).performClick();
        assertEquals("3", text(booking, R.id.lease_date));

        // checked by the server: the cars of the booking
        booking.findViewById(R.id.shortlease_bottom_next).performClick();
        final VehicletListActivity cars = follow(booking, VehicletListActivity.class);
        final ListView carList = cars.findViewById(R.id.sticky_vehicle_list);
        // The list must be non-empty, because item 0 is read and tapped next.
        StandIn.waitFor(() -> carList.getAdapter() != null && carList.getAdapter().getCount() > 0);
        // The first car is kept so its title can be matched against the price table's car name
        // once it appears.
        CalendarDay car = (CalendarDay) carList.getAdapter().getItem(0);
        carList.getAdapter().getView(0, null, carList).performClick();

        // not logged in: the login comes first
        Intent loginIntent = shadowOf(cars).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), loginIntent.getComponent().getClassName());
        final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_tel_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the login succeeds. The test waits for that before
        // reading its result.
        StandIn.waitFor(() -> login.isFinishing());
        // Robolectric does not route results between separately built activities, so the login's
        // result code and intent are delivered to the car list as the answer to loginIntent.
        shadowOf(cars).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // its price table: the standard price; an optional service and an invoice; the fees, submitted
        CarPriceFragment price = priceTable(cars);
        assertEquals(car.title, price.orderInfo.carInfo.name);
        // services finds the price row whose priceCode is "STD", clicks it and follows to
        // SelectServiceActivity once its optional-service list has an adapter.
        SelectServiceActivity services = services(cars, price, "STD");
        ListView optional = services.findViewById(R.id.service_list2);
        ((CheckBox) optional.getAdapter().getView(0, null, optional).findViewById(R.id.service_btn)).setChecked(true);
        // The receipt button is pressed before the invoice fields are filled in.
        services.findViewById(R.id.receipt_btn).performClick();
        ((EditText) services.findViewById(R.id.receipt_user)).setText("示例科技有限公司");
        ((EditText) services.findViewById(R.id.receipt_location)).setText("北京市海淀区中关村大街1号");
        ((EditText) services.findViewById(R.id.postalcode)).setText("100080");
        // submit goes through ConfirmOrderActivity, waits for its fee rows and confirms. It
        // returns the intent it started without building that screen.
        Intent next = submit(services);
        assertEquals(PrepayOrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        final PrepayOrderSuccessActivity placed = Robolectric.buildActivity(PrepayOrderSuccessActivity.class, next).setup().get();
        String orderNo = text(placed, R.id.order_no);
        assertEquals("3", text(placed, R.id.lease_date));
        // The order number shown on the success screen begins with "ZC", and it is checked against
        // the order list at the end.
        assertTrue(orderNo.startsWith("ZC"));

        // its store, and the order itself
        placed.findViewById(R.id.get_car_location).performClick();
        // The store detail loads its store asynchronously, so its name is awaited rather than read
        // at once.
        final ActivityStoreDetail store = follow(placed, ActivityStoreDetail.class);
        StandIn.waitFor(() -> "中关村店".equals(text(store, R.id.store_name)));
        placed.findViewById(R.id.order_detail).performClick();
        // Both buttons start from the same placed screen. The store intent was already taken by
        // the previous follow, so this follow reads the detail intent.
        final ActivityZiDrivingOrderDetail detail = follow(placed, ActivityZiDrivingOrderDetail.class);
        StandIn.waitFor(() -> detail.findViewById(R.id.zidriving_content).getVisibility() == View.VISIBLE);
        assertEquals("预订成功", text(detail, R.id.zidriving_order_state));

        // the member's self-drive orders list it first
        final ActivityMySelfHome home = Robolectric.setupActivity(ActivityMySelfHome.class);
        StandIn.waitFor(() -> "13800000000".equals(text(home, R.id.phone)));
        home.findViewById(R.id.shortleaseorder_layout).performClick();
        final ActivityShortLeaseOrderList orders = follow(home, ActivityShortLeaseOrderList.class);
        final ListView orderList = orders.findViewById(R.id.orders_list);
        StandIn.waitFor(() -> orderList.getAdapter().getItem(0) != null);
        OrderEntry first = (OrderEntry) orderList.getAdapter().getItem(0);
        // Item 0 of the self-drive order list is the order just placed: same key, state and
        // pick-up store.
        assertEquals(orderNo, first.orderKey);
        assertEquals("预订成功", first.orderState);
        assertEquals("中关村店", first.fromStore);
    }
}
