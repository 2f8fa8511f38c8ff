/*
 * Robolectric tests of the profile form, ActivityAddMessage. One walks a member with no profile
 * from login through the member home into the form. It then opens a fresh home to check that the
 * name and email typed there were kept. The other checks that a form with no name is refused on
 * the device. homeShowing starts the member home and waits until its phone field shows the mobile,
 * which marks the summary as loaded.
 */
package com.ixratia.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.myself.ActivityMySelfHome;
import com.ixratia.application.ZuCheApp;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddMessageTest {

    /** A member without a profile completes it from the member home; reloaded, the home shows the name the server kept. */
    @Test
    public void savesNameIdAndEmail() {
        StandIn.start();
        // member 100005 of the seed (no profile) is used only here
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ActivitySignUpTest.type(login, R.id.et_login_tel_number, "13300000000");
        ActivitySignUpTest.type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> login.isFinishing());
        // Confirms the starting state, so a name shown later can only come from this form being
        // saved.
        assertFalse(ZuCheApp.getInstance().hasUserInfo());

        ActivityMySelfHome home = homeShowing("13300000000");
        home.findViewById(R.id.creditcard_layout).performClick();
        // The form is built from the intent the home's click started, so it gets the extras a real
        // launch would carry.
        final ActivityAddMessage activity = Robolectric.buildActivity(ActivityAddMessage.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ActivitySignUpTest.type(activity, R.id.user_name, "孙丽");
        ActivitySignUpTest.type(activity, R.id.card_number, "110101199003071220");
        ActivitySignUpTest.type(activity, R.id.email, "sunli@example.com");
        // The title bar's right button sends the form. The activity finishes only after the reply,
        // hence the wait on isFinishing.
        activity.findViewById(R.id.base_title_right).performClick();
        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A new home fetches the summary again, so what it shows is what was saved.
        ActivityMySelfHome reloaded = homeShowing("13300000000");
        assertEquals("孙丽", ((TextView) reloaded.findViewById(R.id.name)).getText().toString());
        assertEquals("sunli@example.com", ((TextView) reloaded.findViewById(R.id.email)).getText().toString());
    }

    /** The member home once the server's member summary is shown. */
    private static ActivityMySelfHome homeShowing(final String mobile) {
        final ActivityMySelfHome home = Robolectric.setupActivity(ActivityMySelfHome.class);
        StandIn.waitFor(() -> mobile.equals(((TextView) home.findViewById(R.id.phone)).getText().toString()));
        return home;
    }

    @Test
    public void anEmptyNameIsCheckedBeforeSending() {
        StandIn.start();
        final ActivityAddMessage activity = Robolectric.setupActivity(ActivityAddMessage.class);
        ActivitySignUpTest.type(activity, R.id.card_number, "110101199001011234");
        activity.findViewById(R.id.base_title_right).performClick();

        // No reply is involved, but the toast goes through the main looper, so idling it lets
        // ShadowToast see the message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.add_message_check_message), ShadowToast.getTextOfLatestToast());
    }
}
