/*
 * Exercises the V1 login screen against the server through the V1 helpers. Fields are set with
 * V1.type, messages are awaited with V1.awaitMessage, and V1.next checks the screen a click opens.
 * setUp logs out before each test, so every case starts with Utils.isLogin false. The login case
 * goes from an empty name to a wrong password to the right one with remember on, then checks the
 * stored member and the filled-in second screen. The register case passes each local check, then
 * the server refuses a mobile in use and accepts one from V1.newMobile.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.ixratia.R;
import com.ixratia.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The V1 login screen: log in, register, the forgotten-password link, log out. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Before
    public void setUp() {
        V1.logOut();
    }

    @Test
    public void logsInRefusingAWrongPasswordAndRemembersWhenAsked() {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.login).performClick();
        // An empty user name is refused first.
        V1.awaitMessage("用户名不能为空！");
        V1.type(login, R.id.userNameET, "13800000000");
        V1.type(login, R.id.passwordET, "654321");
        login.findViewById(R.id.login).performClick();
        // 654321 is refused and leaves no login.
        V1.awaitMessage("密码错误，请重新输入");
        assertFalse(Utils.isLogin());

        V1.type(login, R.id.passwordET, "123456");
        ((ToggleButton) login.findViewById(R.id.toggleButton)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        com.ixratia.testsupport.StandIn.waitFor(login::isFinishing);
        // A successful login finishes the screen with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(Utils.isLogin());
        assertEquals("100001", Utils.getUserEntity().getMemberId());

        ActivityLogin again = Robolectric.setupActivity(ActivityLogin.class);
        assertEquals("13800000000", V1.text(again, R.id.userNameET));
        assertEquals("123456", V1.text(again, R.id.passwordET));
        // Opened again while logged in, the screen has its login button disabled.
        assertFalse(again.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void registersANewMemberButNotAMobileInUse() {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.zhuceimage).performClick();
        // zhuceimage shows the register panel zhucelayout.
        assertTrue(V1.shown(login, R.id.zhucelayout));
        // Seven digits fail the mobile check.
        V1.type(login, R.id.regPhoneET, "1380000");
        login.findViewById(R.id.register).performClick();
        V1.awaitMessage("请输入正确的手机号码！");
        V1.type(login, R.id.regPhoneET, "13800000000");
        V1.type(login, R.id.regPwdET, "abc123");
        V1.type(login, R.id.regPwdAgainET, "abc124");
        login.findViewById(R.id.register).performClick();
        V1.awaitMessage("两次输入的密码必须相同！");
        V1.type(login, R.id.regPwdAgainET, "abc123");
        V1.type(login, R.id.regEmailET, "new@example.com");
        login.findViewById(R.id.register).performClick();
        V1.awaitMessage("请先阅读服务条款并同意！");
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        login.findViewById(R.id.register).performClick();
        // Every local check passes now, so the reply comes from the server, which refuses
        // 13800000000 as a mobile already registered.
        V1.awaitMessage("该手机号已注册，请直接登录");
        assertFalse(Utils.isLogin());

        // newMobile gives a mobile not yet registered; the other fields stay as typed above.
        String mobile = V1.newMobile();
        V1.type(login, R.id.regPhoneET, mobile);
        login.findViewById(R.id.register).performClick();
        V1.awaitMessage("注册成功");
        // Registering finishes the screen and logs the new member in.
        assertTrue(login.isFinishing());
        assertTrue(Utils.isLogin());
        assertEquals(mobile, Utils.getUserEntity().getMobile());
    }

    @Test
    public void forgottenPasswordLinkOpensItsScreen() {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.backpass).performClick();
        V1.next(login, ForgotPwdUI.class);
    }

    @Test
    public void logsOutAndThenOrdersAskForTheLogin() {
        V1.logIn();
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        // While logged in, the screen shows the logout button.
        assertTrue(V1.shown(login, R.id.logout));
        login.findViewById(R.id.logout).performClick();
        // Confirming the dialog logs out, and the login button is enabled again.
        V1.press(DialogInterface.BUTTON_POSITIVE);
        V1.awaitMessage("用户已经成功注销...");
        assertFalse(Utils.isLogin());
        assertTrue(login.findViewById(R.id.login).isEnabled());

        // With no login, the order menu on ActivityHome starts ActivityLogin.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.menu_order).performClick();
        V1.next(home, ActivityLogin.class);
    }
}
