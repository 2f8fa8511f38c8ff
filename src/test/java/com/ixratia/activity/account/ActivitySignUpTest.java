/*
 * Robolectric tests of ActivitySignUp, plus helpers the other account tests share. StandIn prints
 * each SMS code, so captureStdout copies stdout into a buffer while still echoing it. sentCode
 * then finds the code in that buffer with a regex, and restoreStdout puts System.out back after
 * every test. One test registers a fresh mobile end to end and checks that the promo code is kept
 * in StandIn's "users" data. Another checks that a wrong code is refused by the server. The last
 * checks that the form's own length checks show their messages before anything is sent.
 */
package com.ixratia.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.application.ZuCheApp;
import com.ixratia.testsupport.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ActivitySignUpTest {

    /** Reads the SMS code the stand-in prints for the mobile (it has no SMS gateway). */
    static String sentCode(final ByteArrayOutputStream out, String mobile) {
        // Matches a line of the form "SMS code for <mobile> (<word>): <six digits>". Group 1 is
        // the six digits.
        final Pattern p = Pattern.compile("SMS code for " + mobile + " \\(\\w+\\): (\\d{6})");
        // The code is printed only once the request reaches StandIn, so the test waits until the
        // pattern appears in the buffer.
        StandIn.waitFor(() -> p.matcher(out.toString()).find());
        // A fresh matcher on the current text, since the lambda's matcher is not kept. find takes
        // the first match in the buffer.
        Matcher m = p.matcher(out.toString());
        m.find();
        return m.group(1);
    }

    /**
     * Captured when the class loads, before any capture runs, so restoreStdout can always put the
     * real stream back.
     */
    static final PrintStream STDOUT = System.out;

    /** Copies what is printed to stdout until the test ends (restoreStdout). */
    static ByteArrayOutputStream captureStdout() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on. Each write lands both in out, for sentCode, and on the real stdout, so
        // the run's log still shows the output.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                STDOUT.write(buf, off, len);
            }
        });
        return out;
    }

    @After
    public void restoreStdout() {
        System.setOut(STDOUT);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Reads the terms, then registers with a promo code (the stand-in keeps it with the member) and is logged in. */
    @Test
    public void registersWithTheSmsCodeAndLogsIn() {
        StandIn.start();
        // "137" plus the first eight digits of nanoTime gives an eleven-digit mobile that differs
        // from run to run, so registration should not meet an existing member.
        final String mobile = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        ByteArrayOutputStream out = captureStdout();
        final ActivitySignUp activity = Robolectric.setupActivity(ActivitySignUp.class);
        activity.findViewById(R.id.tv_service_link).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), terms.getComponent().getClassName());
        // The service link opens the terms in ActivityWeb with this URL.
        assertEquals("http://m.rental.example/html5/newversion/info/policy.html", terms.getStringExtra("web_url"));

        type(activity, R.id.et_account_tel, mobile);
        activity.findViewById(R.id.tv_obtain_verification_code).performClick();
        String code = sentCode(out, mobile);
        // phoneText shows the mobile once the code request succeeds. Typing the code before that
        // would not match the screen's state.
        StandIn.waitFor(() -> mobile.equals(activity.phoneText.getText().toString()));

        type(activity, R.id.et_account_yzm, code);
        type(activity, R.id.et_account_password, "abc123");
        type(activity, R.id.et_account_confirm_password, "abc123");
        type(activity, R.id.et_account_promocode, "SPRING88");
        activity.findViewById(R.id.btn_register).performClick();

        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(mobile, ZuCheApp.getInstance().getUserPhone());
        // Looks up the member StandIn stored for this mobile in its "users" list. If several
        // match, the last one is kept.
        Map<?, ?> member = null;
        for (Object u : (List<?>) StandIn.data("users")) {
            if (mobile.equals(((Map<?, ?>) u).get("mobile"))) {
                member = (Map<?, ?>) u;
            }
        }
        assertEquals("SPRING88", member.get("promoCode"));
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() {
        StandIn.start();
        String mobile = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
        ByteArrayOutputStream out = captureStdout();
        final ActivitySignUp activity = Robolectric.setupActivity(ActivitySignUp.class);
        type(activity, R.id.et_account_tel, mobile);
        activity.findViewById(R.id.tv_obtain_verification_code).performClick();
        String code = sentCode(out, mobile);

        // Any code other than the one sent: "000000", or "111111" when the sent code is "000000".
        type(activity, R.id.et_account_yzm, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.et_account_password, "abc123");
        type(activity, R.id.et_account_confirm_password, "abc123");
        activity.findViewById(R.id.btn_register).performClick();

        // This message comes from the server, so the test waits for it instead of just idling the
        // looper.
        StandIn.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing() && !ZuCheApp.getInstance().isLogin());
    }

    /** The form's checks before anything is sent: a mobile cut short, a code too short, a password too short. */
    @Test
    public void theFieldChecksShowTheirMessages() {
        StandIn.start();
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.btn_register).performClick();
        ActivitySignUp activity = Robolectric.buildActivity(ActivitySignUp.class, shadowOf(login).getNextStartedActivity()).setup().get();

        type(activity, R.id.et_account_tel, "13712345678");
        // The second call replaces the first with ten digits, one short, so the code request is
        // refused with login_phone_null_tip.
        type(activity, R.id.et_account_tel, "1371234567");
        activity.findViewById(R.id.tv_obtain_verification_code).performClick();
        assertEquals(activity.getString(R.string.login_phone_null_tip), toast());

        type(activity, R.id.et_account_tel, "13712345678");
        // Mobile and passwords are valid here, so the three-digit code is the only check that
        // fails.
        type(activity, R.id.et_account_yzm, "123");
        type(activity, R.id.et_account_password, "abc123");
        type(activity, R.id.et_account_confirm_password, "abc123");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals(activity.getString(R.string.login_code_length_error_tip), toast());

        type(activity, R.id.et_account_yzm, "123456");
        // Now the code has six digits and the password only three, so only the password length
        // check fails.
        type(activity, R.id.et_account_password, "abc");
        type(activity, R.id.et_account_confirm_password, "abc");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals(activity.getString(R.string.login_pwd_length_error_tip), toast());
        assertTrue(!activity.isFinishing() && !ZuCheApp.getInstance().isLogin());
    }

    /**
     * These checks run without the server. Idling the main looper lets the toast be posted before
     * it is read.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
