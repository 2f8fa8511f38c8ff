/*
 * Checks the feedback screen in ActivitySuggest for a guest and for a logged-in member, as the
 * class comment says. Each test fills the screen's EditTexts through type, clicks the send button,
 * and waits for the result dialog with awaitMessage. The request that was sent is read back from
 * StandIn.data("feedback") as a list of field maps, and last picks the newest one. setUp and
 * tearDown both call StandIn.start and log the user out, so each test begins as a guest.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.protocol.BaseRequest;
import com.ixratia.testsupport.StandIn;
import com.ixratia.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** Feedback (CommitAdvice): a guest adds phone and email, a member only the text. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySuggestTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Without this, a login left over from another test would hide the guest contact fields.
        Utils.logOutUserEntity();
    }

    @After
    public void tearDown() {
        StandIn.start();
        Utils.logOutUserEntity();
    }

    @Test
    public void aGuestSendsFeedbackWithPhoneAndEmail() {
        ActivitySuggest screen = Robolectric.setupActivity(ActivitySuggest.class);
        // For a guest the contact fields in bottomLayout are shown. The member test expects GONE
        // instead.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomLayout).getVisibility());
        type(screen, R.id.service_suggestions, "希望增加夜间还车");
        type(screen, R.id.phoneET, "13712345678");
        type(screen, R.id.emailET, "guest@example.com");
        screen.findViewById(R.id.service_ok_question).performClick();
        awaitMessage(screen.getString(R.string.msg_feedback_success));
        assertTrue(screen.isFinishing());
        Map<?, ?> sent = last("feedback");
        assertEquals("希望增加夜间还车", sent.get("content"));
        // A guest's phone and email are not sent as separate fields. They go in otherInfo as one
        // JSON string, with mobile before email.
        assertEquals("{\"mobile\":\"13712345678\",\"email\":\"guest@example.com\"}", sent.get("otherInfo"));
    }

    @Test
    public void aMemberSendsOnlyTextAndEmptyTextIsRefused() {
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        type(login, R.id.userNameET, "13800000000");
        type(login, R.id.passwordET, "123456");
        login.findViewById(R.id.login).performClick();
        // Logging in through ActivityLogin stores the user, so the feedback screen opened next
        // sees a member. Waiting for the login screen to finish makes sure the login is complete
        // before that screen is built.
        StandIn.waitFor(login::isFinishing);

        ActivitySuggest screen = Robolectric.setupActivity(ActivitySuggest.class);
        assertEquals(View.GONE, screen.findViewById(R.id.bottomLayout).getVisibility());
        // The count taken before the empty send is compared after the refusal. An equal count
        // shows that nothing reached the feedback list.
        int before = ((List<?>) StandIn.data("feedback")).size();
        screen.findViewById(R.id.service_ok_question).performClick();
        awaitMessage("请先输入您的宝贵意见！");
        assertEquals(before, ((List<?>) StandIn.data("feedback")).size());

        type(screen, R.id.service_suggestions, "车很干净");
        screen.findViewById(R.id.service_ok_question).performClick();
        awaitMessage(screen.getString(R.string.msg_feedback_success));
        // A member's request carries the stored member id, and no otherInfo is asserted.
        assertEquals(Utils.getUserEntity().getMemberId(), last("feedback").get("memberId"));
    }

    /** A guest's phone and email are checked in turn before anything is sent. */
    @Test
    public void aGuestsContactIsCheckedFirst() {
        ActivitySuggest screen = Robolectric.setupActivity(ActivitySuggest.class);
        type(screen, R.id.service_suggestions, "建议");
        // Each row holds a phone, an email and the expected refusal. The rows break the phone
        // check, then the presence of an email, then its format. The phone in the first row has
        // ten digits, one short of the eleven in the valid number.
        String[][] cases = {
                {"1371234567", "guest@example.com", "请输入正确的电话号码！"},
                {"13712345678", "", "请输入电子邮箱！"},
                {"13712345678", "guest@", "电子邮箱格式不正确！"},
        };
        // Each pass overwrites both fields, and the suggestion text set above stays in place. That
        // way every click reaches the contact checks, and each dialog is closed before the next
        // row.
        for (String[] c : cases) {
            type(screen, R.id.phoneET, c[0]);
            type(screen, R.id.emailET, c[1]);
            screen.findViewById(R.id.service_ok_question).performClick();
            awaitMessage(c[2]);
        }
    }

    /** No reply from the server: the send is reported failed and the screen stays. */
    @Test
    public void noReplyIsReportedAsFailed() {
        // Nothing answers on port 1 of the loopback address, so the send fails. That gives the
        // failure dialog, and the screen stays open.
        BaseRequest.setServerUrl("http://127.0.0.1:1");
        ActivitySuggest screen = Robolectric.setupActivity(ActivitySuggest.class);
        type(screen, R.id.service_suggestions, "建议");
        type(screen, R.id.phoneET, "13712345678");
        type(screen, R.id.emailET, "guest@example.com");
        screen.findViewById(R.id.service_ok_question).performClick();
        awaitMessage("提交失败！");
        assertTrue(!screen.isFinishing());
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> last(String list) {
        List<Map<String, Object>> all = (List<Map<String, Object>>) StandIn.data(list);
        // Takes the newest entry. An empty list would throw IndexOutOfBoundsException here.
        return all.get(all.size() - 1);
    }

    /** Waits for the message dialog with this text and closes it. */
    static void awaitMessage(final String text) {
        // Polls until the newest dialog is showing with exactly this text. String.valueOf turns a
        // null message into "null", which never matches a real text.
        StandIn.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking the button only posts its work. Idling the main looper runs it now, so a
        // finish() set off by the dialog is visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
