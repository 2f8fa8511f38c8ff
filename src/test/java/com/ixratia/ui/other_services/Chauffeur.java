package com.ixratia.ui.other_services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.getAddressResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.LoginUI;
import com.ixratia.util.Utils;

import kankan.wheel.widget.WheelView;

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

    /** Logs in through LoginUI (the demo member or the corporate one). */
    public static void logIn(String mobile) {
        StandIn.start();
        Utils.logOutUserEntity();
        final LoginUI login = Robolectric.setupActivity(LoginUI.class);
        ((TextView) login.findViewById(R.id.phone_number_edit)).setText(mobile);
        ((TextView) login.findViewById(R.id.password_edit)).setText("123456");
        ((CheckBox) login.findViewById(R.id.auto_checkbox)).setChecked(false);
        login.findViewById(R.id.login_button).performClick();
        StandIn.waitFor(() -> login.isFinishing());
    }

    /** Starts a screen with the extras its caller hands it. */
    public static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        StandIn.start();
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

    public static getAddressResult place(String name, String address, String lat, String lng) {
        getAddressResult a = new getAddressResult();
        a.setName(name);
        a.setAddress(address);
        a.setLat(lat);
        a.setLng(lng);
        return a;
    }
}
