/*
 * Checks FeedbackUI for a guest, who must give a contact phone, and for a member, who gets no
 * contact fields and cannot send empty text.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixratia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackUITest {

    @Test
    public void aGuestSendsFeedbackWithAPhone() {
        OldUi.logOut();
        FeedbackUI activity = Robolectric.setupActivity(FeedbackUI.class);
        assertTrue(activity.findViewById(R.id.contact_area).getVisibility() == View.VISIBLE);
        OldUi.type(activity, R.id.opinion_edit, "希望增加更多门店");
        activity.findViewById(R.id.commit_btn).performClick();
        // The first send has text but no phone, so it is refused. The screen stays open for the
        // second try.
        OldUi.awaitMessage(activity.getString(R.string.msg_contacts_null));
        OldUi.type(activity, R.id.phone_edit, "13712345678");
        activity.findViewById(R.id.commit_btn).performClick();
        OldUi.awaitMessage(activity.getString(R.string.msg_feedback_success));
        // After the success dialog is closed, the screen is finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextIsRefused() {
        // The member is logged in before the screen is created, so it hides the contact area when
        // it is built.
        OldUi.logIn();
        FeedbackUI activity = Robolectric.setupActivity(FeedbackUI.class);
        assertTrue(activity.findViewById(R.id.contact_area).getVisibility() == View.GONE);
        activity.findViewById(R.id.commit_btn).performClick();
        OldUi.awaitMessage(activity.getString(R.string.msg_say_null));
    }
}
