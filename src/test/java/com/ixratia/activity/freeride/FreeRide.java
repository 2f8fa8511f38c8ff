package com.ixratia.activity.freeride;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.testsupport.StandIn;

import org.robolectric.Robolectric;

/** What the free-ride and long-lease tests share. */
final class FreeRide {

    private FreeRide() {
    }

    /** Logs the demo user in through the login screen. */
    static void logIn() {
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_login_tel_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> login.isFinishing());
    }

    /** Waits until the activity starts one of the given class, and returns its intent. */
    static Intent waitForStart(final Activity activity, final Class<?> started) {
        StandIn.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(started.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }
}
