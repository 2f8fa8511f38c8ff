package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.model.CalendarDay;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.NewLogin;
import com.ixratia.testsupport.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the short-lease tests share: logins, and the steps of a booking as the screens lead through them. */
final class Shortlease {
    private Shortlease() {
    }

    /** The member logs in on the login screen (the demo member's profile is complete). */
    static void logIn(String mobile) {
        if (ZuCheApp.getInstance().isLogin()) {
            return;
        }
        NewLogin.logIn(mobile);
    }

    static void logIn() {
        logIn(NewLogin.DEMO);
    }

    /** A Beijing store as the store list hands it to the booking screens. */
    static StoreInfo store(int id, String name) {
        StoreInfo store = new StoreInfo();
        store.id = id;
        store.storeId = id;
        store.name = name;
        store.businessHours = "08:00-20:00";
        store.city = new CityInfo();
        store.city.id = 1;
        store.city.name = "北京";
        return store;
    }

    /** Starts the screen the activity opened last. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The booking screen (ShortleaseMainActivity, or SpecialPriceSetMainActivity with its workday package) at the store with its default times, checked: the car list. */
    static VehicletListActivity cars(Class<? extends Activity> bookingScreen, int storeId, String storeName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bookingScreen).putExtra("store_info", store(storeId, storeName));
        Activity booking = Robolectric.buildActivity(bookingScreen, intent).setup().get();
        if (booking instanceof SpecialPriceSetMainActivity) {
            StandIn.waitFor(() -> text(booking, R.id.packageDesc).startsWith("工作日套餐"));
        }
        booking.findViewById(R.id.shortlease_bottom_next).performClick();
        VehicletListActivity cars = follow(booking, VehicletListActivity.class);
        final ListView list = cars.findViewById(R.id.sticky_vehicle_list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return cars;
    }

    /** The logged-in member taps the car whose name starts with the given text. */
    static void chooseCar(VehicletListActivity cars, String name) {
        ListView list = cars.findViewById(R.id.sticky_vehicle_list);
        int i = 0;
        while (!((CalendarDay) list.getAdapter().getItem(i)).title.startsWith(name)) {
            i++;
        }
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** The price table the screen shows after a car or store is chosen. */
    static CarPriceFragment priceTable(final FragmentActivity screen) {
        StandIn.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("car_price") != null);
        return (CarPriceFragment) screen.getSupportFragmentManager().findFragmentByTag("car_price");
    }

    /** Taps the price row with the code: the services of the order. */
    static SelectServiceActivity services(Activity screen, CarPriceFragment table, String priceCode) {
        int row = 0;
        while (!table.orderInfo.carInfo.priceList.get(row).priceCode.equals(priceCode)) {
            row++;
        }
        ListView prices = table.getView().findViewById(R.id.detail_list);
        prices.performItemClick(prices.getAdapter().getView(row, null, prices), row, row);
        SelectServiceActivity services = follow(screen, SelectServiceActivity.class);
        final ListView optional = services.findViewById(R.id.service_list2);
        StandIn.waitFor(() -> optional.getAdapter() != null);
        return services;
    }

    /** On with the services, the fees shown, submitted: the screen the order goes to next. */
    static Intent submit(SelectServiceActivity services) {
        services.findViewById(R.id.shortlease_bottom_next).performClick();
        ConfirmOrderActivity confirm = follow(services, ConfirmOrderActivity.class);
        final LinearLayout fees = confirm.findViewById(R.id.add_fee_layout);
        StandIn.waitFor(() -> fees.getChildCount() > 0);
        confirm.findViewById(R.id.confirm_bottom_next).performClick();
        StandIn.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return shadowOf(confirm).getNextStartedActivity();
    }
}
