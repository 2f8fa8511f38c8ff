package com.ixratia.ui.other_services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.getAddressResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.other_services.car.ActivityOrderConfirm;
import com.ixratia.util.Utils;

import kankan.wheel.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps the other-services tests share: logging in, starting screens, dialogs, the time picker. */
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

    /** The extras ActivityOrderInformation hands to the confirmation: 3 hours in Beijing, two days ahead. */
    public static Bundle hourlyOrder(String payer, String applystates) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        Bundle b = new Bundle();
        b.putSerializable("ServicePrice", economyBeijing());
        b.putSerializable("goAddress_Result", place("国贸大厦", "朝阳区建国门外大街1号", "39.9087", "116.4605"));
        b.putSerializable("getAddress_Result", place("北京站", "东城区毛家湾胡同甲13号", "39.9029", "116.4270"));
        b.putString("getTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()));
        b.putString("time_length", "3小时");
        b.putString("cityName", "bj");
        b.putString("cityNameChinese", "北京");
        b.putString("passenger_name", "王强");
        b.putString("passenger_phone", "13712345678");
        b.putString("passenger_number", "2人");
        b.putString("supplement", "B座门口");
        b.putString("carType", "1");
        b.putString("payer", payer);
        b.putString("applystates", applystates);
        return b;
    }

    /** Books an hourly car as the personal member through the confirmation; returns the pay screen's intent. */
    public static Intent bookHourly() {
        logIn(PERSONAL);
        final ActivityOrderConfirm confirm = start(ActivityOrderConfirm.class, hourlyOrder("2", "0"));
        click(confirm, R.id.next);
        final Intent[] pay = new Intent[1];
        StandIn.waitFor(() -> (pay[0] = next(confirm)) != null);
        return pay[0];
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
