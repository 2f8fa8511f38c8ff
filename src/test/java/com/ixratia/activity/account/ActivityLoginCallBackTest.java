/*
 * Robolectric tests of the password reset screen, ActivityLoginCallBack, reached from the login's
 * forgotten-password link. The first test resets a password with the SMS code and then checks both
 * passwords at the same login screen. The second checks that an unknown mobile gets no code. The
 * code is read from stdout through ActivitySignUpTest.captureStdout and sentCode.
 */
package com.ixratia.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.testsupport.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginCallBackTest {

    @After
    public void restoreStdout() {
        // captureStdout swaps System.out for the whole JVM, so it must be put back after each test
        // or later tests would print into a dead buffer.
        System.setOut(ActivitySignUpTest.STDOUT);
    }

    /** From the login's "forgot password": a new password with the SMS code; the old one is refused, the new one logs in. */
    @Test
    public void resetsThePasswordAndLogsInWithTheNewOne() {
        StandIn.start();
        // member 100004 of the seed is used only here
        ByteArrayOutputStream out = ActivitySignUpTest.captureStdout();
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.tv_login_forget_password).performClick();
        final ActivityLoginCallBack activity = Robolectric.buildActivity(ActivityLoginCallBack.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ActivitySignUpTest.type(activity, R.id.et_account_tel, "13500000000");
        activity.findViewById(R.id.tv_obtain_verification_code).performClick();
        String code = ActivitySignUpTest.sentCode(out, "13500000000");
        // phoneText showing the mobile is taken as the sign that the code request was accepted.
        StandIn.waitFor(() -> "13500000000".equals(activity.phoneText.getText().toString()));

        ActivitySignUpTest.type(activity, R.id.et_account_yzm, code);
        ActivitySignUpTest.type(activity, R.id.et_account_password, "abc654");
        ActivitySignUpTest.type(activity, R.id.et_account_confirm_password, "abc654");
        activity.findViewById(R.id.login_submit).performClick();
        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.login_reset_pwd_success), ShadowToast.getTextOfLatestToast());

        // The login screen from the start is reused. The old password must now fail with the
        // server's message before the new one is tried.
        ActivitySignUpTest.type(login, R.id.et_login_tel_number, "13500000000");
        ActivitySignUpTest.type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        ActivitySignUpTest.type(login, R.id.et_login_password, "abc654");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> ZuCheApp.getInstance().isLogin());
        assertEquals("赵强", ZuCheApp.getInstance().getUserName());
    }

    @Test
    public void anUnregisteredMobileGetsNoCode() {
        StandIn.start();
        final ActivityLoginCallBack activity = Robolectric.setupActivity(ActivityLoginCallBack.class);
        ActivitySignUpTest.type(activity, R.id.et_account_tel, "13511112222");
        activity.findViewById(R.id.tv_obtain_verification_code).performClick();

        StandIn.waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        // No code was sent, so the phone text must not show the mobile.
        assertFalse(activity.phoneText.getText().toString().contains("13511112222"));
    }
}
