/*
 * Recovers a password from a mobile number and an ID number, and expects a dialog naming the
 * masked number.
 */
package com.ixratia.ui;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdUITest {

    @Test
    public void recoversThePasswordWithMobileAndIdNumber() {
        StandIn.start();
        ForgotPwdUI activity = Robolectric.setupActivity(ForgotPwdUI.class);
        OldUi.type(activity, R.id.phone_number_edit, "13800000000");
        OldUi.type(activity, R.id.identityCard_edit, "110101199001011234");
        activity.findViewById(R.id.submit_button).performClick();
        // Only the first three and last four digits of the mobile are shown, so 13800000000
        // appears as 138****0000.
        OldUi.awaitMessage("密码已发送至您的手机138****0000，请注意查收");
    }
}
