package com.ixratia.activity.myself;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.request.XmlNode;
import com.ixratia.testsupport.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The member these tests act as (王芳, 13600000000, member 100003 of the stand-in's seed, with
 * past self-drive and one-way orders), and the steps they share.
 */
final class Member {

    static final String MOBILE = "13600000000";
    static final String PASSWORD = "123456";

    private static String server;

    private Member() {
    }

    /** Logs the member in (as the login screen does: the reply's user is kept by the app). */
    static void logIn() {
        server = StandIn.start();
        ZuCheApp.getInstance().setUser(null);
        ZuCheApp.getInstance().setUser(post("Login", "mobile", MOBILE, "password", PASSWORD).getChild("user"));
    }

    /** Sends a NEW operation as the member logged in; returns the reply (which must succeed). */
    static XmlNode post(String op, String... fields) {
        try {
            StringBuilder body = new StringBuilder("<request op=\"" + op + "\">");
            ZuCheApp app = ZuCheApp.getInstance();
            if (app.isLogin()) {
                body.append("<uid>").append(app.getUid()).append("</uid><token>").append(app.getToken()).append("</token>");
            }
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.append('<').append(fields[i]).append('>').append(fields[i + 1]).append("</").append(fields[i]).append('>');
            }
            body.append("</request>");
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/request").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
            }
            XmlNode node = XmlNode.parse(reply.toString("UTF-8"));
            if (!"200".equals(node.getChildText("code"))) {
                throw new AssertionError(op + ": " + node.getChildText("message"));
            }
            return node;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the SMS code the stand-in prints for the mobile (it has no SMS gateway), and for the card
     * screen's code-sent toast: that reply comes on its own thread, so a later request's toast could
     * otherwise be followed by it.
     */
    static String smsCode(final String mobile, Runnable send) {
        final PrintStream stdout = System.out;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            send.run();
            final Pattern p = Pattern.compile("SMS code for " + mobile + " \\(\\w+\\): (\\d{6})");
            final String sent = RuntimeEnvironment.getApplication().getString(R.string.myself_credit_code_sent);
            StandIn.waitFor(() -> p.matcher(out.toString()).find() && sent.equals(ShadowToast.getTextOfLatestToast()));
            Matcher m = p.matcher(out.toString());
            m.find();
            return m.group(1);
        } finally {
            System.setOut(stdout);
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last (and forgets it). */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
