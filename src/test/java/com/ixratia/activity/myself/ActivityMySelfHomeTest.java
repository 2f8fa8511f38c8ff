/*
 * Opens the member home as a logged-in member and checks each summary field against the member's
 * data once homeEntry is set. It then logs out through the title's right button. Logging out goes
 * through a confirmation dialog whose positive button must be clicked. The looper is idled so the
 * posted work has run before the login state and the screen's finishing are checked.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityMySelfHomeTest {

    @Test
    public void showsTheMemberSummaryAndLogsOut() {
        Member.logIn();
        final ActivityMySelfHome home = Member.start(ActivityMySelfHome.class, null);
        // Every field below is filled from homeEntry, so nothing is read before it is set.
        StandIn.waitFor(() -> home.homeEntry != null);

        assertEquals("王芳", Member.text(home, R.id.name));
        assertEquals("普卡会员", Member.text(home, R.id.lever_text));
        assertEquals("164", Member.text(home, R.id.integral));
        assertEquals("1", Member.text(home, R.id.coupons));
        assertEquals("1", Member.text(home, R.id.thecard));
        // The order labels carry their counts in parentheses: two short-lease orders and one
        // ride-share order.
        assertEquals("短租订单（2）", Member.text(home, R.id.order_text));
        assertEquals("顺风车订单（1）", Member.text(home, R.id.freedriveorder_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.myself_personal_dataId).getVisibility());

        Member.click(home, R.id.base_title_right);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the logout posted by the dialog button finish before isLogin is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ZuCheApp.getInstance().isLogin());
        assertTrue(home.isFinishing());
    }
}
