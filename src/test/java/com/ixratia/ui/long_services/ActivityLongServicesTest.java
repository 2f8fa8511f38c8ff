/*
 * Checks the long-rent enquiry form: the valid path stores a lead and returns to the home screen,
 * and each invalid field shows its own dialog while no lead is stored. The fill, type and
 * awaitMessage helpers enter the four contact fields and then wait for and dismiss the message
 * dialog, so every submit is followed by one awaited message.
 */
package com.ixratia.ui.long_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** Long rent: a business customer's enquiry (addBusinessCustomer). */
@RunWith(RobolectricTestRunner.class)
public class ActivityLongServicesTest {

    @Test
    public void aBusinessCustomerSendsAnEnquiry() {
        StandIn.start();
        ActivityLongServices screen = Robolectric.setupActivity(ActivityLongServices.class);
        screen.findViewById(R.id.submit_button).performClick();
        // The first button only swaps the product panel for the form; the form's own submit sends
        // the enquiry.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.product_layout).getVisibility());
        fill(screen, "示例科技有限公司", "王经理", "13912345678", "wang@example.com");
        type(screen, R.id.other__code_edit, "商务车5辆，租期一年");
        screen.findViewById(R.id.submit).performClick();
        awaitMessage("提交成功");
        assertTrue(screen.isFinishing());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> leads = (List<Map<String, Object>>) StandIn.data("leads");
        Map<String, Object> lead = leads.get(leads.size() - 1);
        assertEquals("示例科技有限公司", lead.get("fullName"));
        assertEquals("商务车5辆，租期一年", lead.get("otherThing"));
        assertEquals("1", lead.get("type"));
    }

    /** A mobile number on a 17x prefix is a valid one: the enquiry is sent. */
    @Test
    public void anEnquiryFromA17xMobileIsSent() {
        StandIn.start();
        ActivityLongServices screen = Robolectric.setupActivity(ActivityLongServices.class);
        fill(screen, "示例科技有限公司", "王经理", "17712345678", "wang@example.com");
        screen.findViewById(R.id.submit).performClick();
        awaitMessage("提交成功");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> leads = (List<Map<String, Object>>) StandIn.data("leads");
        assertEquals("17712345678", leads.get(leads.size() - 1).get("mobile"));
    }

    /** Each field is checked in turn; nothing is sent until all pass. */
    @Test
    public void theFieldChecksShowTheirMessages() {
        StandIn.start();
        ActivityLongServices screen = Robolectric.setupActivity(ActivityLongServices.class);
        int before = ((List<?>) StandIn.data("leads")).size();
        // Rows run in order, each fixing the field the row before broke and breaking the next, so
        // every row reaches one more check; the first row's single space shows that a blank
        // company name counts as missing, and the 12x number is one the mobile check rejects.
        String[][] cases = {
                {" ", "王经理", "13912345678", "wang@example.com", "请输入企业名称"},
                {"示例公司", "", "13912345678", "wang@example.com", "请输入姓名"},
                {"示例公司", "王经理", "", "wang@example.com", "请输入手机号"},
                {"示例公司", "王经理", "12912345678", "wang@example.com", "请输入正确的手机号码！"},
                {"示例公司", "王经理", "13912345678", "", "请输入邮箱"},
                {"示例公司", "王经理", "13912345678", "wang@example", "电子邮箱格式不正确！"},
        };
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2], c[3]);
            screen.findViewById(R.id.submit).performClick();
            awaitMessage(c[4]);
        }
        // No failed check may send anything, so the lead count is unchanged after all six rows.
        assertEquals(before, ((List<?>) StandIn.data("leads")).size());
    }

    private static void fill(Activity screen, String company, String name, String mobile, String email) {
        type(screen, R.id.enterprise_code_edit, company);
        type(screen, R.id.name_code_edit, name);
        type(screen, R.id.phone_code_edit, mobile);
        type(screen, R.id.mail_code_edit, email);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void awaitMessage(final String text) {
        StandIn.waitFor(() -> {
            // The latest dialog may be an earlier one, already dismissed, so the wait matches both
            // the showing state and the exact message text.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        // Pressing OK and then idling the main looper runs the dismissal and whatever it posts
        // before the next field is typed, so the next wait cannot match this dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
