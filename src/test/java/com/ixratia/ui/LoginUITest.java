/*
 * Logs in through LoginUI against the server data started by StandIn. login fills the form and
 * clicks without waiting, so each test waits for the result itself. A remembered login is stored
 * in UserInfoSharedPreferences and fills in the next login screen. A wrong password shows the
 * server's message and keeps the screen open.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginUITest {

    static LoginUI login(String mobile, String password, boolean remember) {
        // Calling StandIn.start here lets callers such as ChangePwdUITest log in without their own
        // setup.
        StandIn.start();
        LoginUI activity = Robolectric.setupActivity(LoginUI.class);
        ((EditText) activity.findViewById(R.id.phone_number_edit)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        ((CheckBox) activity.findViewById(R.id.auto_checkbox)).setChecked(remember);
        activity.findViewById(R.id.login_button).performClick();
        // Returns at once after the click. The caller waits for finishing or for a dialog.
        return activity;
    }

    @Test
    public void logsInAndRemembersTheLogin() {
        final LoginUI activity = login("13800000000", "123456", true);
        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserInfoSharedPreferences usp = UserInfoSharedPreferences.getInstance(activity);
        // The member id and the auto-login flag of 1 show that the login was stored and
        // remembered.
        assertEquals("100001", usp.getMemberId());
        assertEquals(1, usp.getAutoLogin());

        // the next login screen comes up filled in
        LoginUI again = Robolectric.setupActivity(LoginUI.class);
        // Both the mobile and the password come back, because remember was true.
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.phone_number_edit)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.password_edit)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        final LoginUI activity = login("13800000000", "000000", false);
        OldUi.awaitMessage("密码错误，请重新输入");
        // The screen stays open after the server refuses the password.
        assertFalse(activity.isFinishing());
    }
}
