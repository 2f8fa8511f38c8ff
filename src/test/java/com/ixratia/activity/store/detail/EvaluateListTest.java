/*
 * A Robolectric test of the review list with its two tabs, all reviews and good ones only. First
 * it posts two reviews over HTTP to the server StandIn starts, then it opens the list for that
 * store and switches tabs. comment sends each review as a JSON body wrapped in XML, so the list
 * can only find them through the server.
 */
package com.ixratia.activity.store.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixratia.R;
import com.ixratia.model.Evaluate;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EvaluateListTest {

    /** As the store detail opens it: all reviews in one tab, the good ones in the other. */
    @Test
    public void readsAStoresReviewsInTwoTabs() throws Exception {
        String server = StandIn.start();
        // two reviews of 人民广场店 (SH001, NEW id 601) posted through the OLD comment operation (stars x 20)
        comment(server, 5, "停车方便，还车很快。");
        comment(server, 2, "等了半个小时才取到车。");
        // fromFlag is passed as the store detail passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateList.class)
                .putExtra("store_id", 601).putExtra("storeName", "人民广场店").putExtra("fromFlag", 1);
        final EvaluateList activity = Robolectric.buildActivity(EvaluateList.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.list);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        // The review posted second is first in the list, and totalCount matches the two posted.
        assertEquals("等了半个小时才取到车。", ((Evaluate) list.getAdapter().getItem(0)).content);
        assertEquals(2, activity.totalCount);

        RadioGroup tabs = activity.findViewById(R.id.evaluate_rg);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        // Checking the second tab reloads the list with only the good reviews; just the 5-star one
        // remains, and its score reads back as 5.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(5f, ((Evaluate) list.getAdapter().getItem(0)).score, 0);

        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
        // There is no wait here: switching back to all is expected to show both reviews at once.
        assertEquals(2, list.getAdapter().getCount());
    }

    private static void comment(String server, int score, String content) throws Exception {
        // Each call opens a fresh connection and posts one review.
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/CARSDK/services/service1").openConnection();
        c.setDoOutput(true);
        // The content goes into the JSON by plain concatenation, so it must not hold quotes or
        // characters that break the JSON or the XML.
        String body = "<addComment><comment>{\"MemberId\":\"100002\",\"DepId\":\"SH001\",\"Content\":\"" + content
                + "\",\"Score\":\"" + score * 20 + "\"}</comment></addComment>";
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response stream sends the request and waits for the reply, so the review
        // exists before the list opens; an error status makes getInputStream throw and fails the
        // test.
        c.getInputStream().close();
    }
}
