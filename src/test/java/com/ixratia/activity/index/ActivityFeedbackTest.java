/*
 * Drives the feedback screen through three submits on one activity: an empty field, a field of
 * spaces, then real text. The toast is checked after each, and only the last submit may close the
 * screen.
 */
package com.ixratia.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    /** Empty text is refused at once, blank text by the server; text is sent and the page closes. */
    @Test
    public void sendsFeedbackAndRefusesEmptyText() {
        StandIn.start();
        final ActivityFeedback feedback = Robolectric.setupActivity(ActivityFeedback.class);
        EditText edit = feedback.findViewById(R.id.feedback_edit);
        feedback.findViewById(R.id.feedback_submit).performClick();
        // The empty case is answered on the main thread, so idling the looper is enough for the
        // prompt toast to be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts makes the wait below end only on a toast from this submit, not on
        // the one already shown.
        ShadowToast.reset();
        edit.setText("   ");
        feedback.findViewById(R.id.feedback_submit).performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        edit.setText("希望增加更多24小时门店");
        feedback.findViewById(R.id.feedback_submit).performClick();
        StandIn.waitFor(feedback::isFinishing);
        // Idled once more so a toast posted along with finishing is shown before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedback.getString(R.string.msg_feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
