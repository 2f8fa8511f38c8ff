package com.ixratia.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.application.ZuCheApp;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Test
    public void logsInWithMobileAndPasswordAndRemembersTheMobile() {
        StandIn.start();
        final ActivityLogin activity = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) activity.findViewById(R.id.et_login_tel_number)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();

        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(ZuCheApp.getInstance().isLogin());
        assertEquals("张明", ZuCheApp.getInstance().getUserName());
        assertEquals("13800000000", PreferenceUtil.getString("last_login_phone", ""));
    }

    /** Started with a CmsRouter action (a page link), the login runs it once the user is in. */
    @Test
    public void afterTheLoginRunsTheActionItWasGiven() {
        StandIn.start();
        String page = "http://events.example/html/appinfo/new1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class).putExtra("action", page);
        final ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_tel_number)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();

        StandIn.waitFor(() -> activity.isFinishing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("web_url"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        StandIn.start();
        final ActivityLogin activity = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) activity.findViewById(R.id.et_login_tel_number)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("000000");
        activity.findViewById(R.id.btn_login).performClick();

        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing() && !ZuCheApp.getInstance().isLogin());
    }
}
