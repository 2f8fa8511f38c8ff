package com.ixratia.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddMessageTest {

    private static void logIn() {
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ActivitySignUpTest.type(login, R.id.et_login_tel_number, "13800000000");
        ActivitySignUpTest.type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> login.isFinishing());
    }

    @Test
    public void savesNameIdAndEmail() {
        StandIn.start();
        logIn();
        final ActivityAddMessage activity = Robolectric.setupActivity(ActivityAddMessage.class);
        // The seed user's own data, so other tests still see it.
        ActivitySignUpTest.type(activity, R.id.user_name, "张明");
        ActivitySignUpTest.type(activity, R.id.card_number, "110101199001011234");
        ActivitySignUpTest.type(activity, R.id.email, "demo@example.com");
        activity.findViewById(R.id.base_title_right).performClick();

        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(ZuCheApp.getInstance().hasUserInfo());
    }

    @Test
    public void anEmptyNameIsCheckedBeforeSending() {
        StandIn.start();
        final ActivityAddMessage activity = Robolectric.setupActivity(ActivityAddMessage.class);
        ActivitySignUpTest.type(activity, R.id.card_number, "110101199001011234");
        activity.findViewById(R.id.base_title_right).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.add_message_check_message), ShadowToast.getTextOfLatestToast());
    }
}
