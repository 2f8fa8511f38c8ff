/*
 * Helpers for the index tests: booking a car by posting a SOAP request to the local server,
 * clicking past the tiles' click throttle, and saving a PNG of an activity's whole window.
 * bookACar must run before the home is built, so that the home finds the open order.
 */
package com.ixratia.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.AppInstallChecker;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;

/** Steps the index area's tests share. */
final class IndexSteps {

    private IndexSteps() {
    }

    /** Books a car for the demo user through the OLD booking operation (as ScheduledUI sends it). */
    static void bookACar() throws Exception {
        // The booking runs from today plus 3 days to today plus 5 days, both at 10:00, each
        // written as yyyy-MM-dd followed by the time.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        String from = f.format(day.getTime()) + " 10:00";
        day.add(Calendar.DAY_OF_MONTH, 2);
        String to = f.format(day.getTime()) + " 10:00";
        String body = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><AddSelfDriveOrder>"
                + "<MemberId>100001</MemberId><UserName>张明</UserName><Mobile>13800000000</Mobile><FromCity>1</FromCity>"
                + "<FromStore>BJ001</FromStore><fromDate>" + from + "</fromDate><toDate>" + to + "</toDate>"
                + "<ModeCode>101</ModeCode></AddSelfDriveOrder></soap:Body></soap:Envelope>";
        // The envelope is posted to the root path of the URL StandIn.start returns. A reply
        // containing confNo is taken as a made booking.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.start() + "/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes the whole reply a single token, so next returns all of it.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertTrue(s.next().contains("confNo"));
        }
    }

    /** The home's tiles take a click only 0.8 s after the one before; tests click at once. */
    static void click(View view) {
        // With lastClickTime at 0, the gap since the last click is far above 0.8 s, so the
        // throttle lets this click through. performClick is true only when a click listener ran.
        ReflectionHelpers.setStaticField(AppInstallChecker.class, "lastClickTime", 0L);
        assertTrue(view.performClick());
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which must be above zero for
        // createBitmap to succeed.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertEquals(true, file.length() > 0);
    }
}
