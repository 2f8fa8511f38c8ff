/*
 * Fills in a newly registered member's driver data on SupplementaryInfoUI (name, gender and ID
 * number). It then checks that confirming finishes the screen with RESULT_OK and that
 * UserInfoSharedPreferences holds the same values.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import com.ixratia.R;
import com.ixratia.bean.User;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupplementaryInfoUITest {

    @Test
    public void completesTheDriverData() {
        OldUi.registerNewMember();
        final SupplementaryInfoUI activity = Robolectric.setupActivity(SupplementaryInfoUI.class);
        OldUi.type(activity, R.id.username_edit, "王芳");
        ((RadioButton) activity.findViewById(R.id.RadioButton02)).setChecked(true);
        OldUi.type(activity, R.id.id_number_edit, "11010119900101123X");
        activity.findViewById(R.id.ok_button).performClick();

        // The save completes asynchronously, so the test waits for the screen to finish before it
        // reads the stored user.
        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        User user = UserInfoSharedPreferences.getInstance(activity).getUserInfo();
        assertEquals("王芳", user.getName());
        assertEquals("女", user.getGender());
        assertEquals("11010119900101123X", user.getIdentitycard());
    }
}
