/*
 * Opens each old account log screen logged in, with the total passed in the content extra as
 * AccountManagerUI passes it. The test clicks query and waits for the server's rows. row() skips
 * the list's header views and joins the two text columns with a bar. The gift-card screen first
 * waits for the chosen card and its balance to load. The points and coins screens only await at
 * least two rows, so they read rows counted from the end.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three account logs AccountManagerUI opens, each with the total it passes as "content". */
@RunWith(RobolectricTestRunner.class)
public class AccountLogsTest {

    /**
     * Logs in before the activity is built, since each screen's query is for the logged-in member.
     */
    static <T extends android.app.Activity> T open(Class<T> type, String total) {
        OldUi.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("content", total);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Rows of a log list below its header, as "column|column|..." */
    static String row(ListView list, int index) {
        // Adapter positions include the header rows, so the index is shifted by
        // getHeaderViewsCount; index 0 is the first data row.
        android.view.View v = list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(R.id.textView8)).getText() + "|"
                + ((TextView) v.findViewById(R.id.textView9)).getText();
    }

    @Test
    public void giftCardBalanceAndUseLogOfTheChosenCard() {
        final BalanceInquiryUI activity = open(BalanceInquiryUI.class, "700.00");
        StandIn.waitFor(() -> "GC1000000001".equals(
                ((TextView) activity.findViewById(R.id.stored_value_card_text)).getText().toString()));
        // 500 is the chosen card's balance, not the 700.00 total passed in.
        assertEquals("500", ((TextView) activity.findViewById(R.id.curr_balance_text)).getText().toString());
        activity.findViewById(R.id.query_button).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.log_list);
        // Exactly two data rows: the spend, then the top-up.
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        assertEquals("租车消费|-500", row(list, 0));
        assertEquals("充值|1000", row(list, 1));
    }

    @Test
    public void pointsLogOfTheLastYear() {
        final PointInquiryUI activity = open(PointInquiryUI.class, "186");
        // The points total is the passed content, shown without waiting on the server.
        assertEquals("186", ((TextView) activity.findViewById(R.id.curr_points_text)).getText().toString());
        activity.findViewById(R.id.query_button).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.log_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() >= 2);
        // Counted from the end: with 6 adapter rows and 1 header there are 5 data rows, and 6 - 1
        // - 2 = 3 is the second-to-last of them.
        assertEquals("租车订单|86", row(list, list.getAdapter().getCount() - list.getHeaderViewsCount() - 2));
    }

    @Test
    public void coinsLogOfTheDateRange() {
        final ShenzhouCurrencyInquiryUI activity = open(ShenzhouCurrencyInquiryUI.class, "55");
        activity.findViewById(R.id.query_button).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.log_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() >= 2);
        // Count minus headers minus 1 is the last data row.
        assertEquals("活动赠送|50", row(list, list.getAdapter().getCount() - list.getHeaderViewsCount() - 1));
    }
}
