package com.ixratia.ui.other_services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itotem.view.pullrefreshview.PullToRefreshListView;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.City;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.bean.getAddressResult;
import com.ixratia.bean.getOrderVOListResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_services.car.ActivityCarInformation;
import com.ixratia.ui.other_services.car.ActivityCityCar;
import com.ixratia.ui.other_services.car.ActivityOrderConfirm;
import com.ixratia.ui.other_services.car.ActivityOrderInformation;
import com.ixratia.ui.other_services.car.ActivitySiteSelection;
import com.ixratia.ui.other_services.pay.ActivtyPayHome;
import com.ixratia.util.Utils;

import kankan.wheel.widget.WheelView;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the other-services tests share: logging in, following the screens each one starts,
 * dialogs, the time picker, the city and place pickers, paying.
 */
public final class Chauffeur {

    public static final String PERSONAL = "13800000000";
    public static final String CORPORATE = "13900000000";

    private Chauffeur() {
    }

    /** Logs in through ActivityLogin, the login these screens open (the demo member or the corporate one). */
    public static void logIn(String mobile) {
        StandIn.start();
        Utils.logOutUserEntity();
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((TextView) login.findViewById(R.id.userNameET)).setText(mobile);
        ((TextView) login.findViewById(R.id.passwordET)).setText("123456");
        login.findViewById(R.id.login).performClick();
        StandIn.waitFor(() -> login.isFinishing());
    }

    /** Starts a screen with the extras its caller hands it. */
    public static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        StandIn.start();
        Utils.givetimetext = null; // the time pickers' shared state, as a freshly started app has it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen this one starts next, checks it is the given one and starts it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        final Intent[] started = new Intent[1];
        StandIn.waitFor(() -> (started[0] = next(from)) != null);
        if (!screen.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError(screen.getName() + " expected, " + started[0].getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Hands the result the picker set back to the screen that started it for that result. */
    public static void answer(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a service screen's city row and picks the city by name from the cities offered. */
    public static void pickCity(Activity screen, String name) {
        click(screen, R.id.citylayout);
        ActivityCity cities = follow(screen, ActivityCity.class);
        final ListView list = (ListView) cities.findViewById(R.id.city_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 6);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object city = list.getAdapter().getItem(i);
            if (city instanceof City && name.equals(((City) city).getName()) && ((City) city).getXid() != null) {
                tapRow(list, i);
                answer(screen, cities);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** Taps a place row (layout), searches the address and picks the first hit. */
    public static void pickPlace(Activity screen, int layout, String query) {
        click(screen, layout);
        ActivitySiteSelection site = follow(screen, ActivitySiteSelection.class);
        ((EditText) site.findViewById(R.id.search)).setText(query);
        final ListView hits = (ListView) site.findViewById(R.id.listview);
        StandIn.waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getCount() > 0);
        tapRow(hits, 0);
        answer(screen, site);
    }

    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the order on a confirmation screen; returns the payment screen it opens. */
    public static ActivtyPayHome confirm(Activity confirm) {
        click(confirm, R.id.next);
        return follow(confirm, ActivtyPayHome.class);
    }

    /** The id of the order the payment screen is for. */
    public static String orderId(ActivtyPayHome pay) {
        return ((createPreOrderResponse) pay.getIntent().getSerializableExtra("createPreOrderResponse")).getOrderId();
    }

    /** The prepaid amount of the order the payment screen is for. */
    public static String prepaid(ActivtyPayHome pay) {
        return ((createPreOrderResponse) pay.getIntent().getSerializableExtra("createPreOrderResponse")).getPrepaid_amount();
    }

    /** Leaves the payment for later: the order list opens. */
    public static OtherOrder payLater(ActivtyPayHome pay) {
        click(pay, R.id.next);
        awaitMessage("本订单未确认，请确保尽快支付");
        return follow(pay, OtherOrder.class);
    }

    /** The row of the order in the order list, once listed (null when it is not). */
    public static getOrderVOListResult row(OtherOrder list, String id) {
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.orders_list)).getRefreshableView();
        StandIn.waitFor(() -> rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object o = rows.getAdapter().getItem(i);
            if (o instanceof getOrderVOListResult && id.equals(((getOrderVOListResult) o).getId())) {
                return (getOrderVOListResult) o;
            }
        }
        return null;
    }

    /** Opens an order from the list; returns its details screen (the hourly or the other one) once loaded. */
    public static <T extends Activity> T open(OtherOrder list, String id, Class<T> screen) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.orders_list)).getRefreshableView();
        Object order = row(list, id);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == order) {
                tapRow(rows, i);
            }
        }
        final T details = follow(list, screen);
        StandIn.waitFor(() -> !text(details, R.id.models1).isEmpty());
        return details;
    }

    /** Fills a choose-bank screen with a card valid to December of the last year it offers and sends it. */
    public static void enterCard(Activity bank) {
        ((EditText) bank.findViewById(R.id.card_number)).setText("6225880112345678");
        ((EditText) bank.findViewById(R.id.security_code)).setText("123");
        ((EditText) bank.findViewById(R.id.phone)).setText("13800000000");
        ((Spinner) bank.findViewById(R.id.yearSpinner)).setSelection(9);
        ((Spinner) bank.findViewById(R.id.monthSpinner)).setSelection(11);
        click(bank, R.id.next);
    }

    /**
     * Moves the stand-in's clock back into 2021 and
     * opens the other-services home, which takes the server clock over. The test puts the clock
     * back with {@link #clockBack()}.
     */
    public static ActivityOtherServicesHome homeIn2021() {
        LocalDateTime now = LocalDateTime.now();
        StandIn.shiftClock(ChronoUnit.MINUTES.between(now, now.withYear(2021)));
        ActivityOtherServicesHome home = start(ActivityOtherServicesHome.class, null);
        StandIn.waitFor(() -> ZuCheApp.getCalendar().get(Calendar.YEAR) == 2021);
        return home;
    }

    /** Puts the stand-in's clock back and unbinds the card the personal member bound meanwhile. */
    @SuppressWarnings("unchecked")
    public static void clockBack() {
        StandIn.shiftClock(0);
        ((List<Map<String, Object>>) StandIn.data("creditCards")).removeIf(c -> "100001".equals(c.get("memberId")));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen started last by this one (and forgets it). */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the alert dialog shown last, if it is still showing. */
    public static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for an alert with this message and presses its positive button. */
    public static void awaitMessage(final String text) {
        StandIn.waitFor(() -> text.equals(message()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's time picker by tapping id, turns the day wheel to dayIndex and confirms. */
    public static void pickTime(Activity activity, int id, int dayIndex) {
        click(activity, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(dayIndex);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's economy car in Beijing for hourly rental (its getServicePriceVO row). */
    public static ServicePrice economyBeijing() {
        ServicePrice p = new ServicePrice();
        p.setCar_type_id("2");
        p.setName("经济型");
        p.setBrand("大众帕萨特");
        p.setPerson_number("4");
        p.setFee("120");
        p.setMin_fee("120");
        p.setFee_per_hour("48");
        p.setFee_per_kilometer("3.6");
        p.setMin_time_length("2");
        p.setTime_length("2");
        p.setMin_response_time("1");
        p.setDistance("20");
        return p;
    }

    /**
     * Books 3 hours of an economy car in Hangzhou as the personal member the way a user goes:
     * services home, city, car, time and places, order details, confirmation. Returns the
     * payment screen the confirmation opens.
     */
    public static ActivtyPayHome bookHourly() {
        logIn(PERSONAL);
        ActivityOtherServicesHome home = start(ActivityOtherServicesHome.class, null);
        click(home, R.id.hours_rent);
        final ActivityCityCar cars = follow(home, ActivityCityCar.class);
        StandIn.waitFor(() -> "120".equals(text(cars, R.id.fee1)));
        pickCity(cars, "杭州");
        StandIn.waitFor(() -> "90".equals(text(cars, R.id.fee1)));
        click(cars, R.id.carlayout1);
        ActivityCarInformation info = follow(cars, ActivityCarInformation.class);
        pickTime(info, R.id.givetime, 2);
        pickPlace(info, R.id.get_on_carlayout, "浙江大学");
        pickPlace(info, R.id.get_off_carlayout, "杭州东站");
        ((Spinner) info.findViewById(R.id.time_length)).setSelection(2);
        click(info, R.id.next);
        ActivityOrderInformation order = follow(info, ActivityOrderInformation.class);
        click(order, R.id.next);
        return confirm(follow(order, ActivityOrderConfirm.class));
    }

    public static getAddressResult place(String name, String address, String lat, String lng) {
        getAddressResult a = new getAddressResult();
        a.setName(name);
        a.setAddress(address);
        a.setLat(lat);
        a.setLng(lng);
        return a;
    }
}
