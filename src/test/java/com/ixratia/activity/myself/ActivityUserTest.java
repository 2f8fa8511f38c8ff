/*
 * Drives the profile screen against the local server started at login. Each test logs the member
 * in, opens the profile from the home screen's user row and acts on it. Member supplies the
 * clicks, and each click is followed by draining the main looper. Member also sends the direct
 * requests that check or restore server state. Outcomes are read from toasts and from server
 * replies, because the screens' replies arrive asynchronously.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserTest {

    /** The profile as the member's home opens it. */
    private static ActivityUser openProfile() {
        // logIn sets the app's user from a real Login reply, so every request after this carries
        // the member's uid and token.
        Member.logIn();
        final ActivityMySelfHome home = Member.start(ActivityMySelfHome.class, null);
        // homeEntry is filled asynchronously, and waiting for it means the user-row click acts on
        // a loaded home.
        StandIn.waitFor(() -> home.homeEntry != null);
        Member.click(home, R.id.uesr_layout);
        // Member.next takes the intent that the click started and forgets it, so the profile opens
        // with exactly the extras the home passed.
        return Member.start(ActivityUser.class, Member.next(home));
    }

    @Test
    public void changesTheEmail() {
        ActivityUser user = openProfile();
        assertEquals("王芳", Member.text(user, R.id.name));
        assertEquals("身份证", Member.text(user, R.id.cardtype));

        ((EditText) user.findViewById(R.id.email)).setText("fang.wang@example.com");
        Member.click(user, R.id.emailchange);
        StandIn.waitFor(() -> "邮箱修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new email is confirmed on the server, through the home node of a QuickLinkSubmit
        // reply, and not only on screen.
        assertEquals("fang.wang@example.com", Member.post("QuickLinkSubmit").getChild("home").getChildText("email"));
    }

    @Test
    public void logsOutAfterAsking() {
        ActivityUser user = openProfile();
        Member.click(user, R.id.myself_exitId);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(user.getString(R.string.myself_user_logout_user), shadowOf(ask).getMessage().toString());
        // Pressing the positive button confirms the logout that the dialog asked about.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the posted logout work run before the login state and
        // finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ZuCheApp.getInstance().isLogin());
        assertTrue(user.isFinishing());
    }

    @Test
    public void changesThePasswordAfterCheckingTheOldOne() {
        ActivityUser user = openProfile();
        Member.click(user, R.id.changepassword_layout);
        Intent intent = Member.next(user);
        final ActivityUserChangePassword screen = Member.start(ActivityUserChangePassword.class, intent);

        ((EditText) screen.findViewById(R.id.old_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.new_password)).setText("abc123");
        ((EditText) screen.findViewById(R.id.confirm_password)).setText("abc123");
        Member.click(screen, R.id.login_submit);
        // The first attempt uses a wrong old password, so the server refuses it with the
        // old-password error toast.
        StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.old_password)).setText(Member.PASSWORD);
        Member.click(screen, R.id.login_submit);
        try {
            // Waiting for the screen to finish shows that the change went through before the toast
            // and login state are read.
            StandIn.waitFor(() -> screen.isFinishing());
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
            assertTrue(ZuCheApp.getInstance().isLogin());
        } finally {
            // The finally block sets the password back from abc123 to Member.PASSWORD, so later
            // logins in other tests still work even if an assertion above fails.
            Member.post("ChangePassword", "oldPassword", "abc123", "password", Member.PASSWORD, "confirmPassword", Member.PASSWORD);
        }
    }
}
