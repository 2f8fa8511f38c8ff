/*
 * Tests the home's rules that depend on stored preferences and on the application's update info.
 * The open-order notice and the rating dialog each show only once, and an update that is not
 * forced can be declined. Tests build the home twice or prime state first. ShadowDialog.reset
 * between builds makes the later null check see only the second home's dialogs.
 */
package com.ixratia.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.model.UpdateInfo;
import com.ixratia.testsupport.NewLogin;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home's once-only rules and its optional update. */
@RunWith(RobolectricTestRunner.class)
public class IndexRulesTest {

    /** The open-order notice shows when the number of open orders changed, not again for the same number. */
    @Test
    public void orderNoticeOnlyWhenTheNumberChanged() throws Exception {
        NewLogin.logIn(NewLogin.DEMO);
        IndexSteps.bookACar();
        Robolectric.buildActivity(ActivityIndex.class).setup();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // The stored count is kept so the test can check that the second home leaves it unchanged.
        final String seen = PreferenceUtil.getString("order_num", "");
        ShadowDialog.reset();

        Robolectric.buildActivity(ActivityIndex.class).setup();
        // An absent dialog cannot be awaited, so the test lets a full second of wall-clock time
        // pass before checking that none appeared.
        final long until = System.currentTimeMillis() + 1000;
        StandIn.waitFor(() -> System.currentTimeMillis() > until);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(seen, PreferenceUtil.getString("order_num", ""));
    }

    /** Logged out, the rating request shows on the first visit only. */
    @Test
    public void ratingRequestShowsOnce() {
        StandIn.start();
        Robolectric.buildActivity(ActivityIndex.class).setup();
        // This is checked right after setup with no wait, so the rating dialog is shown while the
        // home is built. Showing it also sets is_show_evaluate, which the second home finds.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        assertTrue(PreferenceUtil.getBoolean("is_show_evaluate", false));
        ShadowDialog.reset();
        Robolectric.buildActivity(ActivityIndex.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** An update that is not forced can be put off; the home stays. */
    @Test
    public void optionalUpdateCanBePutOff() {
        StandIn.start();
        UpdateInfo update = new UpdateInfo();
        update.hasUpdate = true;
        update.message = "发现新版本";
        ((ZuCheApp) RuntimeEnvironment.getApplication()).updateInfo = update;
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.action_cancel), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        assertFalse(home.isFinishing());
    }
}
