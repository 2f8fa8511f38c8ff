/*
 * Checks that registering an unused mobile stores that member as the user, with a member id and
 * auto-login. It also checks that a mobile already on the server is refused with a message.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.ixratia.R;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterUITest {

    @Test
    public void registersANewMemberAndLogsItIn() {
        // Each call builds a new mobile from a counter seeded with the clock, modulo 100000000, so
        // repeated runs rarely reuse a number.
        String mobile = OldUi.registerNewMember();
        UserInfoSharedPreferences usp = UserInfoSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(mobile, usp.getUserInfo().getMobile());
        // A member id of "0" would mean no member was stored.
        assertTrue(!"0".equals(usp.getMemberId()));
        // An auto-login value of 1 is stored after registering.
        assertEquals(1, usp.getAutoLogin());
    }

    @Test
    public void aMobileAlreadyUsedIsRefused() {
        StandIn.start();
        RegisterUI register = Robolectric.setupActivity(RegisterUI.class);
        OldUi.type(register, R.id.phone_number_edit, "13800000000");
        OldUi.type(register, R.id.password_edit, "abc123");
        OldUi.type(register, R.id.confirm_password_edit, "abc123");
        OldUi.type(register, R.id.email_edit, "x@example.com");
        ((CheckBox) register.findViewById(R.id.ins_checkbox)).setChecked(true);
        register.findViewById(R.id.register_button).performClick();
        // The refusal comes as a message dialog, which is waited for and then dismissed.
        OldUi.awaitMessage("该手机号已注册，请直接登录");
    }
}
