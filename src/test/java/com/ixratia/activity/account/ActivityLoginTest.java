/*
 * Robolectric tests of ActivityLogin. One logs in with mobile and password and checks the mobiles
 * remembered in the preference last_login_phone. Another starts the login with an "action" extra
 * that opens a web page once the user is in. The last uses a wrong password, which leaves the user
 * logged out with the server's message shown. Each test calls StandIn.start first, and each login
 * is sent by clicking btn_login and then waiting for the screen to finish or for a toast.
 */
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
        // After a single login the preference holds just that mobile.
        assertEquals("13800000000", PreferenceUtil.getString("last_login_phone", ""));

        // the next login screen fills the last mobile; a second member's mobile is kept after it
        ZuCheApp.getInstance().setUser(null);
        final ActivityLogin next = Robolectric.setupActivity(ActivityLogin.class);
        assertEquals("13800000000", ((EditText) next.findViewById(R.id.et_login_tel_number)).getText().toString());
        // With the mobile already filled in from the preference, focus goes to the password field.
        assertTrue(next.findViewById(R.id.et_login_password).hasFocus());
        ((EditText) next.findViewById(R.id.et_login_tel_number)).setText("13600000000");
        ((EditText) next.findViewById(R.id.et_login_password)).setText("123456");
        next.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> next.isFinishing());
        ZuCheApp.getInstance().setUser(null);
        ActivityLogin third = Robolectric.setupActivity(ActivityLogin.class);
        assertEquals("13600000000", ((EditText) third.findViewById(R.id.et_login_tel_number)).getText().toString());
        // Mobiles are joined with a colon in login order, and the screen fills in the last one.
        // After 13800000000 and then 13600000000, the field shows 13600000000 and the preference
        // holds "13800000000:13600000000".
        assertEquals("13800000000:13600000000", PreferenceUtil.getString("last_login_phone", ""));
    }

    /** Started with a CmsRouter action (a page link), the login runs it once the user is in. */
    @Test
    public void afterTheLoginRunsTheActionItWasGiven() {
        StandIn.start();
        String page = "http://events.example/html/appinfo/new1.html";
        // The action here is a plain page URL. After the login it comes back as an ActivityWeb
        // start carrying the URL in web_url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class).putExtra("action", page);
        final ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_tel_number)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();

        StandIn.waitFor(() -> activity.isFinishing());
        // The page start is read from the application's shadow rather than from the login
        // activity's shadow.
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

        // The refusal arrives with the server's reply, so the test waits for any toast and then
        // checks its text.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing() && !ZuCheApp.getInstance().isLogin());
    }
}
