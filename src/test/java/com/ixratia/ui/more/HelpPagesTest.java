/*
 * Checks the help centre, its sub-pages, the service rules and the about screen: each WebView is
 * asked to load a fixed URL, and StandIn must serve that URL's path. open follows a click to the
 * screen it starts and builds it from the started intent. assertPage then compares the loaded URL,
 * fetches the same path over HTTP and checks the page title when one is given.
 */
package com.ixratia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Help centre, its pages, the service rules and about: each WebView gets its page, which the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Test
    public void helpCentreOpensEachPage() throws Exception {
        ActivityHelpCenter help = Robolectric.setupActivity(ActivityHelpCenter.class);
        assertPage(open(help, R.id.newplayer, ActivityNewPlayer.class),
                "http://www.rental.example/html/appinfo/webview.html", "新用户必看");
        assertPage(open(help, R.id.question, ActivityQuestion.class),
                "http://www.rental.example/html/appinfo/question.html", "常见问题");
        assertPage(open(help, R.id.order_stateLayout, ActivitySzzc_order_state.class),
                "http://www.carhire.example/html/appinfo/new4.html", "服务条款");
        assertPage(Robolectric.setupActivity(ActivityAbout.class),
                "http://www.rental.example/html/appinfo/aboutus.html", "关于我们");
    }

    @Test
    public void eachServiceRuleShowsItsTitleAndPage() throws Exception {
        ActivityHelpCenter help = Robolectric.setupActivity(ActivityHelpCenter.class);
        ActivityServiceRules rules = open(help, R.id.servicerules, ActivityServiceRules.class);
        // Each row pairs the rule's clickable row, its label and the number in its page name; the
        // numbers run 1 to 6 and then 8.
        int[][] rows = {
                {R.id.serviceTime, R.id.serviceTimeTV, 1}, {R.id.timeLimit, R.id.timeLimitTV, 2},
                {R.id.numLimit, R.id.numLimitTV, 3}, {R.id.carSeniority, R.id.carSeniorityTV, 4},
                {R.id.creditRule, R.id.creditRuleTV, 5}, {R.id.carflow, R.id.carflowTV, 6},
                {R.id.valueAdd, R.id.valueAddTV, 8},
        };
        for (int[] row : rows) {
            ActivityServiceRuleDetail detail = open(rules, row[0], ActivityServiceRuleDetail.class);
            // The label is read from the rules screen at run time, so the detail title must match
            // whatever text that row shows.
            String label = ((TextView) rules.findViewById(row[1])).getText().toString();
            assertEquals(label, ((TextView) detail.findViewById(R.id.title)).getText().toString());
            assertPage(detail, "http://www.carhire.example/html/appinfo/service" + row[2] + ".html", null);
        }
    }

    /** Clicks the view and starts the screen the click asked for. */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the started intent gives the new screen the extras the click put in it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The screen's WebView was given the URL, and the stand-in serves that path (with the title, if given). */
    public static void assertPage(Activity screen, String url, String title) throws Exception {
        WebView web = (WebView) screen.findViewById(R.id.web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Only the URL's path is kept, prefixed with the address StandIn.start returns, so pages
        // under either host name are fetched from the same server.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.start() + new URL(url).getPath())
                .openConnection();
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns 0 or less; -1 marks the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            page.write(buf, 0, n);
        }
        in.close();
        if (title != null) {
            // The page is decoded as UTF-8 so that the Chinese title compares correctly.
            assertTrue(page.toString("UTF-8").contains("<title>" + title + "</title>"));
        }
    }
}
