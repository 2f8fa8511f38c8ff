/*
 * Tests the home for a logged-in user with an open order and for a logged-out user. The first test
 * books a car through IndexSteps before building the home, so the open-order notice appears. It
 * then taps a banner and clicks every tile, checking the screen each one starts and that the
 * manifest declares it. The second test follows the my-account tile through login, then hands the
 * login screen's result back to the home, which opens the account.
 */
package com.ixratia.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.freeride.ActivityFreeMain;
import com.ixratia.activity.myself.ActivityMySelfHome;
import com.ixratia.activity.navi.ActivityNaviRouteAmap;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.activity.shortlease.SpecialPriceSetMainActivity;
import com.ixratia.activity.store.ActivityStoreList;
import com.ixratia.activity.store.ActivityStoreMapGaoDe;
import com.ixratia.fragment.ZCChildViewPager;
import com.ixratia.share.ActivityShared;
import com.ixratia.testsupport.NewLogin;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The NEW home (ActivityIndex with FragmentMain): banners, the open-order notice, the tiles. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMainTest {

    @Test
    public void showsBannersAndTheOpenOrderNoticeAndEachTileOpensItsScreen() throws Exception {
        NewLogin.logIn(NewLogin.DEMO);
        // The booking is made before the home starts, so the home finds an open order when it
        // loads.
        IndexSteps.bookACar();
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();

        // The notice may come after setup returns, so it is awaited rather than checked at once.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.notice_content)).getText().toString().contains("个未完成的订单"));
        // Showing the notice stores the order count under order_num, which IndexRulesTest uses to
        // show the notice only when the count changes.
        assertFalse(PreferenceUtil.getString("order_num", "").isEmpty());
        notice.findViewById(R.id.notice_confirm).performClick();
        assertFalse(notice.isShowing());

        // a tap on a banner opens its page
        final ZCChildViewPager banners = home.findViewById(R.id.main_pager);
        StandIn.waitFor(() -> banners.getAdapter() != null);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a swipe, so the
        // pager takes it as a click on the current banner.
        banners.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banners.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // The start is read from the application's record of started activities, not from the
        // home's.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").endsWith("/html5/promo/MOB10.html"));

        Object[][] tiles = {
                {R.id.index_long_lease, SpecialPriceSetMainActivity.class},
                {R.id.index_short_lease, ShortleaseMainActivity.class},
                {R.id.index_short_driver, ActivityWeb.class},
                {R.id.index_freeride, ActivityFreeMain.class},
                {R.id.index_navi, ActivityNaviRouteAmap.class},
                {R.id.index_query_store, ActivityStoreList.class},
                {R.id.index_nearly_store, ActivityStoreMapGaoDe.class},
                {R.id.index_myself, ActivityMySelfHome.class},
                {R.id.index_add_friends, ActivityShared.class},
        };
        // getNextStartedActivity removes the start it returns, so each pass reads the start its
        // own click caused. A null from resolveActivity would mean the target is not declared in
        // the manifest.
        for (Object[] tile : tiles) {
            IndexSteps.click(home.findViewById((Integer) tile[0]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            assertNotNull("registered: " + tile[1], home.getPackageManager().resolveActivity(intent, 0));
        }
        // The hot-line tile uses ACTION_DIAL, so it only opens the dialer with the number filled
        // in and places no call.
        IndexSteps.click(home.findViewById(R.id.index_hot_line));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /** Logged out, the "my account" tile asks for the login first, then opens the account. */
    @Test
    public void myAccountTileLogsInFirst() {
        StandIn.start();
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        IndexSteps.click(home.findViewById(R.id.index_myself));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());

        final ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.et_login_tel_number)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(screen::isFinishing);
        // The login screen was not started by the home for real, so its result code and intent are
        // handed to the home by hand, matched to the request by the login intent. This is what
        // makes the home go on to the account screen.
        shadowOf(home).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(ActivityMySelfHome.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
