package com.ixratia.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixratia.R;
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
        System.setOut(ActivitySignUpTest.STDOUT);
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        StandIn.start();
        ByteArrayOutputStream out = ActivitySignUpTest.captureStdout();
        final ActivityLoginCallBack activity = Robolectric.setupActivity(ActivityLoginCallBack.class);
        ActivitySignUpTest.type(activity, R.id.et_account_tel, "13900000000");
        activity.findViewById(R.id.tv_obtain_verification_code).performClick();
        String code = ActivitySignUpTest.sentCode(out, "13900000000");
        StandIn.waitFor(() -> "13900000000".equals(activity.phoneText.getText().toString()));

        // The seed user's own password again, so other tests still log in with it.
        ActivitySignUpTest.type(activity, R.id.et_account_yzm, code);
        ActivitySignUpTest.type(activity, R.id.et_account_password, "123456");
        ActivitySignUpTest.type(activity, R.id.et_account_confirm_password, "123456");
        activity.findViewById(R.id.login_submit).performClick();

        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.login_reset_pwd_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnregisteredMobileGetsNoCode() {
        StandIn.start();
        final ActivityLoginCallBack activity = Robolectric.setupActivity(ActivityLoginCallBack.class);
        ActivitySignUpTest.type(activity, R.id.et_account_tel, "13511112222");
        activity.findViewById(R.id.tv_obtain_verification_code).performClick();

        StandIn.waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.phoneText.getText().toString().contains("13511112222"));
    }
}
