package com.ixratia.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kankan.wheel.widget.WheelView;

/** Steps the V1 screens' tests share: typing, message dialogs, wheels, logging in through ActivityLogin. */
public final class V1 {

    private static Intent sLastStarted;

    private V1() {
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the alert dialog showing last (the screens' tips and ToastUtil messages), or null. */
    public static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for an alert whose message contains the text, then presses its positive button. */
    public static String awaitMessage(final String part) {
        StandIn.waitFor(() -> message() != null && message().contains(part));
        String shown = message();
        press(DialogInterface.BUTTON_POSITIVE);
        return shown;
    }

    public static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one (for a result or not) and builds that one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Activity from, Class<T> type) {
        try {
            StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            Dialog d = ShadowDialog.getLatestDialog();
            throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName()
                    + "; message: " + message() + (d != null && d.isShowing() ? " (dialog " + d.getClass().getSimpleName() + " showing)" : ""));
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        sLastStarted = intent;
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        boolean forResult = false;
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(from).getNextStartedActivityForResult()) != null) {
            forResult |= r.requestCode >= 0 && r.intent.filterEquals(intent);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        if (forResult) {
            shadowOf(c.get()).setCallingActivity(from.getComponentName());
        }
        return c.setup().get();
    }

    /** Hands the finished activity's result back to the one that started it for a result. */
    public static void returnResult(Activity from, final Activity finished) {
        try {
            StandIn.waitFor(finished::isFinishing);
        } catch (AssertionError e) {
            Intent started = shadowOf(finished).peekNextStartedActivity();
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish; message: " + message()
                    + (started != null ? "; started " + started.getComponent().getClassName() : ""));
        }
        shadowOf(from).receiveResult(sLastStarted, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheel by steps rows as a finger does (down, move, up), so its scroll listeners run. */
    public static void spin(WheelView wheel, int steps) {
        int row = Math.max(1, wheel.getHeight() / 5);
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - steps * row - row / 2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - steps * row - row / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the ZucheTimeDialog showing now, turned to the given day (null: as it opened). */
    public static void pickTime(Integer dayIndex, Integer hourIndex) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dayIndex != null) {
            ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(dayIndex);
        }
        if (hourIndex != null) {
            ((WheelView) dialog.findViewById(R.id.hourmins)).setCurrentItem(hourIndex);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the V1 login screen (remembering the password when asked). */
    public static ActivityLogin logIn(String mobile, String password) {
        StandIn.start();
        Utils.logOutUserEntity();
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        type(login, R.id.userNameET, mobile);
        type(login, R.id.passwordET, password);
        login.findViewById(R.id.login).performClick();
        StandIn.waitFor(() -> login.isFinishing() || message() != null);
        return login;
    }

    public static void logIn() {
        logInAs("13800000000");
    }

    /** Logs in one of the stand-in's members (password 123456); fails if the server refuses. */
    public static void logInAs(String mobile) {
        logIn(mobile, "123456");
        if (!Utils.isLogin()) {
            throw new AssertionError("login of " + mobile + " failed: " + message());
        }
    }

    public static void logOut() {
        StandIn.start();
        Utils.logOutUserEntity();
    }

    /** The state each order showed in the last orderNumbers call. */
    public static final java.util.Map<String, String> sStates = new java.util.HashMap<String, String>();

    /** The order numbers that "My orders" (MyOrdersUI) shows, once its list has loaded. */
    public static java.util.List<String> orderNumbers(final com.ixratia.ui.order.MyOrdersUI orders) {
        final android.widget.ListView list = ((com.itotem.view.pullrefreshview.PullToRefreshListView)
                orders.findViewById(R.id.orders_list)).getRefreshableView();
        // loaded: rows, or the empty list hidden behind the no-data tip
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0
                || orders.findViewById(R.id.orders_list).getVisibility() == View.INVISIBLE);
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView no = (TextView) row.findViewById(R.id.order_number_text);
            if (no != null) {
                out.add(no.getText().toString());
                sStates.put(no.getText().toString(), ((TextView) row.findViewById(R.id.order_status_text)).getText().toString());
            }
        }
        return out;
    }

    /** The rows a mychina log list shows (each row: number, date, project, amount joined by "|"), once loaded. */
    public static java.util.List<String> logRows(final android.widget.ListView list, String waitForNonEmpty) {
        if (waitForNonEmpty != null) {
            StandIn.waitFor(() -> list.getAdapter() != null
                    && list.getAdapter().getClass().getSimpleName().equals("Mychina_adapter"));
        }
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.date)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.project)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.type)).getText());
        }
        return out;
    }

    /** Posts an OLD request body (as XMLParser builds it) to the stand-in; returns the reply. */
    public static String post(String body) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                    StandIn.start() + "/CARSDK/services/service1").openConnection();
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            try (java.io.OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The member's totals as the server computes them now (giftCardTotal, rentautoCoinTotal, scoreTotal). */
    public static String serverTotal(String memberId, String key) {
        com.ixratia.bean.ComputeAccountTotalMoney q = new com.ixratia.bean.ComputeAccountTotalMoney();
        q.setMemberId(memberId);
        String json = com.ixratia.xml.XMLParser.getResponseJSON(post(com.ixratia.xml.XMLParser.getRequestXMLData(q)),
                "ComputeAccountTotalMoneyResult");
        try {
            return com.ixratia.util.Utils.formatString2int(new org.json.JSONObject(json).getString(key));
        } catch (org.json.JSONException e) {
            throw new AssertionError(json);
        }
    }

    /** A number in the stand-in's data: the field what of the first record of the list whose key has the value (key null: of the record itself). */
    public static double data(String field, String key, Object value, String what) {
        Object d = StandIn.data(field);
        for (Object o : d instanceof java.util.List ? (java.util.List<?>) d : java.util.Collections.singletonList(d)) {
            java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
            if (key == null || String.valueOf(value).equals(String.valueOf(m.get(key)))) {
                return Double.parseDouble(String.valueOf(m.get(what)));
            }
        }
        throw new AssertionError(field + " has no " + key + " " + value);
    }

    /** The car's rent for days from the date (yyyy-MM-dd...): its day rate a day, its weekend rate on Saturdays and Sundays. */
    public static double rent(String modeId, String from, int days) {
        java.time.LocalDate day = java.time.LocalDate.parse(from.substring(0, 10));
        double sum = 0;
        for (int i = 0; i < days; i++, day = day.plusDays(1)) {
            boolean weekend = day.getDayOfWeek().getValue() >= 6;
            sum += data("cars", "modeId", modeId, weekend ? "weekendRate" : "dayRate");
        }
        return sum;
    }

    /** A mobile number no account has yet (one per call). */
    public static String newMobile() {
        return "15" + String.format("%09d", (System.nanoTime() / 1000 + (sMobiles++)) % 1000000000L);
    }

    private static int sMobiles;

    /** The first view showing exactly this text under root, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text. */
    public static void tap(Activity activity, String text) {
        TextView t = withText(activity.getWindow().getDecorView(), text);
        if (t == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        t.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }
}
