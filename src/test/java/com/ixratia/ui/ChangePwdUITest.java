/*
 * Changes a new member's password in ChangePwdUI, then checks that the stored user holds the new
 * password and that a fresh login with it succeeds.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;

import com.ixratia.R;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdUITest {

    @Test
    public void changesThePasswordAndTheNextLoginUsesIt() {
        String mobile = OldUi.registerNewMember();
        final ChangePwdUI activity = Robolectric.setupActivity(ChangePwdUI.class);
        // The old password is assumed to be the one registerNewMember set for the new account.
        OldUi.type(activity, R.id.old_pwd_edit, "abc123");
        OldUi.type(activity, R.id.new_pwd_edit, "def456");
        OldUi.type(activity, R.id.confirm_pwd_edit, "def456");
        activity.findViewById(R.id.ok_button).performClick();
        OldUi.awaitMessage(activity.getString(R.string.change_pwd_success));
        StandIn.waitFor(() -> activity.isFinishing());
        // The stored password is updated locally as well as on the server. The login below shows
        // that the server accepts it too.
        assertEquals("def456", UserInfoSharedPreferences.getInstance(activity).getUserInfo().getPassword());

        // Passing false for remember logs in without keeping the login, and the screen finishing
        // shows that the login succeeded.
        final LoginUI login = LoginUITest.login(mobile, "def456", false);
        StandIn.waitFor(() -> login.isFinishing());
    }
}
