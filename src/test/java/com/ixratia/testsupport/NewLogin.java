package com.ixratia.testsupport;

import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;

import org.robolectric.Robolectric;

/** Logs a member in through the NEW login screen, as a user does. */
public final class NewLogin {

    public static final String DEMO = "13800000000";

    private NewLogin() {
    }

    /** The member with this mobile and the seed password logs in; returns when the screen closes. */
    public static void logIn(String mobile) {
        StandIn.start();
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((TextView) login.findViewById(R.id.et_login_tel_number)).setText(mobile);
        ((TextView) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
    }
}
