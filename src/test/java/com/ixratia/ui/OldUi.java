package com.ixratia.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.testsupport.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the OLD screens' tests share: typing, the screens' message dialogs, logging in. */
final class OldUi {

    private static long sNext = System.currentTimeMillis() % 100000000L;

    private OldUi() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the message dialog shown last (ToastUtil shows its messages as dialogs), or null. */
    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null
                : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a message dialog with this text, then closes it. */
    static void awaitMessage(final String text) {
        StandIn.waitFor(() -> text.equals(message()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity of the tab the host shows now, from the tab's intent. (Robolectric's
     * TabHost keeps the tabs but starts no tab activities itself.)
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startCurrentTab(TabActivity host) {
        TabHost.TabSpec spec = shadowOf((TabHost) host.findViewById(android.R.id.tabhost)).getCurrentTabSpec();
        Intent intent = shadowOf(spec).getContentAsIntent();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the demo user through LoginUI, remembering the login. */
    static void logIn() {
        StandIn.start();
        final LoginUI login = Robolectric.setupActivity(LoginUI.class);
        type(login, R.id.phone_number_edit, "13800000000");
        type(login, R.id.password_edit, "123456");
        ((CheckBox) login.findViewById(R.id.auto_checkbox)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        StandIn.waitFor(() -> login.isFinishing());
    }

    /** No one logged in (each test starts so; this undoes a login earlier in the test). */
    static void logOut() {
        StandIn.start();
        UserInfoSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).clearAllItem();
    }

    /** Registers a new member (no name, no ID number) through RegisterUI and returns the mobile. */
    static String registerNewMember() {
        StandIn.start();
        String mobile = "137" + String.format("%08d", sNext++ % 100000000L);
        RegisterUI register = Robolectric.setupActivity(RegisterUI.class);
        type(register, R.id.phone_number_edit, mobile);
        type(register, R.id.password_edit, "abc123");
        type(register, R.id.confirm_password_edit, "abc123");
        type(register, R.id.email_edit, "new@example.com");
        ((CheckBox) register.findViewById(R.id.ins_checkbox)).setChecked(true);
        register.findViewById(R.id.register_button).performClick();
        awaitMessage(register.getString(R.string.regster_success));
        return mobile;
    }
}
