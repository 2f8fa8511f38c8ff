/*
 * Runs the program as a user starts it, under Robolectric with native graphics, with StandIn
 * started and no user logged in before each test. One test follows the launcher through SplashUI's
 * version check to ActivityHome and saves a PNG of the home screen. Another taps every home tile
 * and menu button and builds each screen it opens. A third logs in through the "my" menu by
 * feeding the login's result back to the home. The last makes StandIn report a newer version and
 * reuses MoreUITest's download helper, restoring StandIn's data afterwards.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.enterprise_reserve.ActivityEnterpriseHome;
import com.ixratia.ui.gps.Gps;
import com.ixratia.ui.long_services.ActivityLongServices;
import com.ixratia.ui.more.ActivityMore;
import com.ixratia.ui.more.ActivityTips;
import com.ixratia.ui.mychina.ActivitySzzc_mychina;
import com.ixratia.ui.other_services.ActivityOtherServicesHome;
import com.ixratia.ui.store.ActivityStore;
import com.ixratia.ui.telephone.ActivitySzzc_telephone;
import com.ixratia.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The program as a user starts it: the launcher, its version check against the stand-in server,
 * the home, and what each home tile and menu button opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Logging out in every setUp makes the order and account buttons ask for the login.
        Utils.logOutUserEntity();
    }

    /** The README's start command: reaches the home and leaves target/home.png. */
    @Test
    public void launcherReachesHomeThroughVersionCheck() throws Exception {
        // The package's launch intent must resolve to SplashUI, which checks the launcher entry in
        // the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixratia");
        assertEquals(SplashUI.class.getName(), launch.getComponent().getClassName());
        final SplashUI splash = Robolectric.buildActivity(SplashUI.class, launch).setup().get();
        // The splash starts the home only after the asynchronous version reply, so the test polls
        // for a recorded start.
        StandIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The private isRequestSuccess field is read by reflection to confirm that the reply
        // arrived, not a fallback.
        assertTrue("the version check got its reply",
                (Boolean) ReflectionHelpers.getField(splash, "isRequestSuccess"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home is built from the intent the splash started.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, next).setup().get();
        assertTrue(home.findViewById(R.id.zijia).isShown());
        screenshot(home, new File("target/home.png"));
    }

    @Test
    public void eachTileAndMenuButtonOpensItsScreen() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Each row pairs a view id on the home with the activity class its click must start.
        Object[][] cases = {
                {R.id.zijia, ScheduledUI.class},
                {R.id.enterprilayout, ActivityEnterpriseHome.class},
                {R.id.gpslayout, Gps.class},
                {R.id.longrent_button1, ActivityLongServices.class},
                {R.id.storelayout, ActivityStore.class},
                {R.id.tips, ActivityTips.class},
                {R.id.taxi, ActivityOtherServicesHome.class},
                {R.id.suggestlayout, ActivitySuggest.class},
                // logged out, orders and the account page ask for the login first
                {R.id.menu_order, ActivityLogin.class},
                {R.id.menu_mysz, ActivityLogin.class},
                {R.id.menu_tel, ActivitySzzc_telephone.class},
                {R.id.menu_more, ActivityMore.class},
        };
        for (Object[] c : cases) {
            Class<?> screen = (Class<?>) c[1];
            // performClick returns true only when the view has a click listener, so an unwired
            // tile fails here.
            assertTrue(home.findViewById((Integer) c[0]).performClick());
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            // asSubclass gives buildActivity an Activity class, and it throws if the listed class
            // is not an activity.
            Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent)
                    .setup().get();
            // The condition depends only on the clock, so StandIn.waitFor simply passes half a
            // second before the layout is checked.
            final long until = System.currentTimeMillis() + 500;
            StandIn.waitFor(() -> System.currentTimeMillis() > until);
            ViewGroup content = (ViewGroup) opened.findViewById(android.R.id.content);
            // The content frame must have at least one child, so the screen set its layout.
            assertTrue(screen.getSimpleName() + " shows its layout", content.getChildCount() > 0);
        }
    }

    /** Logged out, "my" asks for the login first; after it the account page opens with its totals. */
    @Test
    public void myMenuLogsInThenOpensTheAccount() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.menu_mysz).performClick();
        // The menu starts the login for a result, and the recorded intent is kept to answer it
        // later.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity(); // the same start is kept in the plain list too: wait for the next one below
        final ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class, login.intent)
                .setup().get();
        ((EditText) screen.findViewById(R.id.userNameET)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.passwordET)).setText("123456");
        screen.findViewById(R.id.login).performClick();
        // The login finishes only after the server's reply, and it must finish with RESULT_OK.
        StandIn.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Handing RESULT_OK back to the home stands for the login returning, and the home then
        // starts the account screen.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent account = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivitySzzc_mychina.class.getName(), account.getComponent().getClassName());
        // The account screen receives the totals through the getComputeAccountTotalMoney extra.
        assertNotNull(account.getSerializableExtra("getComputeAccountTotalMoney"));
    }

    /** The server's latest version is newer than the app's VERSION_NUM (1.0): the start offers it, downloads and installs it. */
    @Test
    @SuppressWarnings("unchecked")
    public void aNewerVersionOnTheServerIsOfferedAtTheStart() {
        Map<String, Object> update = (Map<String, Object>) StandIn.data("update");
        // The shared update map is changed in place, and put returns the old version so the
        // finally block can restore it for later tests. Here "1.1" is newer than 1.0.
        Object latest = update.put("version", "1.1");
        try {
            final SplashUI splash = Robolectric.setupActivity(SplashUI.class);
            // The offer dialog appears only after the asynchronous version reply.
            StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.getString(R.string.upgrade_title), shadowOf(offer).getTitle().toString());
            assertEquals(update.get("description"), shadowOf(offer).getMessage().toString());
            assertEquals(splash.getString(R.string.upgrade_btn),
                    offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            // While the offer is open the splash must not move on to the home.
            assertNull("no home while the offer stands", shadowOf(splash).getNextStartedActivity());

            // The splash saves App_update.apk, and the package must carry version 1.1.
            MoreUITest.assertDownloadedAndInstalled(splash, offer, "App_update.apk", "1.1");
            assertTrue(splash.isFinishing());
        } finally {
            update.put("version", latest);
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs creates the target directory if it is missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // compress must report success, and the stream is closed in the finally block even
            // when that assertion fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        } finally {
            out.close();
        }
    }
}
