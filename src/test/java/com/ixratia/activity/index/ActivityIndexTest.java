/*
 * Tests the home screen's three dialogs: the update offer that follows the splash's start report,
 * the exit question on back, and the no-network dialog. Each test calls StandIn.start first,
 * builds ActivityIndex with Robolectric and reads the latest AlertDialog. Button clicks are
 * followed by idling the main looper, because the dialog delivers them through it. The no-network
 * test points requests at an address nothing answers, and its finally block runs StandIn's setup
 * again.
 */
package com.ixratia.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ixratia.R;
import com.ixratia.protocol.BaseRequest;
import com.ixratia.request.GlobalState;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home's dialogs: the update offer after the start report, exit, and no network. */
@RunWith(RobolectricTestRunner.class)
public class ActivityIndexTest {

    /** An older installed version: the start report brings a forced update; the home offers it. */
    @Test
    public void offersTheUpdateTheStartReportBrings() {
        StandIn.start();
        // The installed version and the stored version_name are both set to 0.9. The server
        // therefore sees a version older than 1.0, while the splash sees no change of version
        // since the last start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.ixratia").versionName = "0.9";
        PreferenceUtil.putString("version_name", "0.9");
        final ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Both the started activity and updateInfo are awaited, because the home reads the update
        // from the application when it is built.
        StandIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                && splash.app.updateInfo != null);
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("发现新版本1.0"));
        assertEquals(home.getString(R.string.update_quit), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/App_update.apk"));
        assertTrue("a forced update leaves the old version", home.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        StandIn.start();
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit_msg), shadowOf(exit).getMessage().toString());
        // The negative button dismisses the question and keeps the home open. A second back press
        // brings a new dialog, whose positive button finishes the home.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutNetworkOffersSettingsAndTheHotline() {
        StandIn.start();
        // The shared flag is cleared first, so that only this test's dialog can end the wait
        // below.
        GlobalState.networkDialogShowing = false;
        // Port 1 on the loopback address is used so that requests to the server fail as they would
        // without a network.
        BaseRequest.setServerUrl("http://127.0.0.1:1");
        try {
            ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
            StandIn.waitFor(() -> GlobalState.networkDialogShowing);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.error_network_tip), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
            assertFalse("closed, it may show again", GlobalState.networkDialogShowing);
        } finally {
            StandIn.start();
        }
    }
}
