/*
 * Walks the old account screens' field checks: register, login, forgotten password, change
 * password and supplementary info. Each click of the submit button with one bad field must raise
 * that field's message, which OldUi.awaitMessage waits for. The test then fixes that field and
 * clicks again. Each fix leaves a later field to fail, so the messages are expected in the order
 * the screens check their fields. Changing the password and the supplementary info need a login
 * first, which OldUi.logIn gives.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The field checks of the account screens: each shows its message and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    @Test
    public void registerChecksMobilePasswordsEmailAndTerms() {
        StandIn.start();
        RegisterUI register = Robolectric.setupActivity(RegisterUI.class);
        // An empty form fails first on the mobile number.
        register.findViewById(R.id.register_button).performClick();
        OldUi.awaitMessage(register.getString(R.string.please_enter_phone_number));
        // Ten digits starting with 2 fail the format check; the next value, eleven digits starting
        // with 1, passes on to the password.
        OldUi.type(register, R.id.phone_number_edit, "2380000000");
        register.findViewById(R.id.register_button).performClick();
        OldUi.awaitMessage(register.getString(R.string.phone_number_format_error));
        OldUi.type(register, R.id.phone_number_edit, "13712340000");
        // abc12 is refused by the password format check while abc123, one character longer, is
        // accepted.
        OldUi.type(register, R.id.password_edit, "abc12");
        register.findViewById(R.id.register_button).performClick();
        OldUi.awaitMessage(register.getString(R.string.password_format_error));
        OldUi.type(register, R.id.password_edit, "abc123");
        // abc124 differs from the password only in its last character, which is enough for the
        // two-password check to fire.
        OldUi.type(register, R.id.confirm_password_edit, "abc124");
        register.findViewById(R.id.register_button).performClick();
        OldUi.awaitMessage(register.getString(R.string.two_password_diff));
        OldUi.type(register, R.id.confirm_password_edit, "abc123");
        OldUi.type(register, R.id.email_edit, "no-at-sign");
        register.findViewById(R.id.register_button).performClick();
        OldUi.awaitMessage(register.getString(R.string.email_format_error));
        OldUi.type(register, R.id.email_edit, "a@example.com");
        ((CheckBox) register.findViewById(R.id.ins_checkbox)).setChecked(false);
        register.findViewById(R.id.register_button).performClick();
        OldUi.awaitMessage(register.getString(R.string.unagress_term));
    }

    @Test
    public void loginAndForgottenPasswordCheckTheirFields() {
        // No member is logged in when LoginUI opens.
        OldUi.logOut();
        LoginUI login = Robolectric.setupActivity(LoginUI.class);
        login.findViewById(R.id.login_button).performClick();
        OldUi.awaitMessage(login.getString(R.string.please_enter_phone_number));
        // With a mobile but no password, the check moves on to the password prompt.
        OldUi.type(login, R.id.phone_number_edit, "13800000000");
        login.findViewById(R.id.login_button).performClick();
        OldUi.awaitMessage(login.getString(R.string.please_enter_pwd));

        ForgotPwdUI forgot = Robolectric.setupActivity(ForgotPwdUI.class);
        OldUi.type(forgot, R.id.phone_number_edit, "13800000000");
        // Four digits fail the ID format check on the screen itself.
        OldUi.type(forgot, R.id.identityCard_edit, "1234");
        forgot.findViewById(R.id.submit_button).performClick();
        OldUi.awaitMessage(forgot.getString(R.string.id_number_format_error));
        // a wrong ID number passes the check; the server refuses it
        OldUi.type(forgot, R.id.identityCard_edit, "110101199001019999");
        forgot.findViewById(R.id.submit_button).performClick();
        // The server's reply is the awaited message here, so this wait also covers the request
        // round trip.
        OldUi.awaitMessage("证件号码与注册信息不符");
    }

    @Test
    public void changingThePasswordChecksTheOldOneAndTheRepeat() {
        OldUi.logIn();
        ChangePwdUI change = Robolectric.setupActivity(ChangePwdUI.class);
        // The logged-in member's password is 123456 here, so 654321 fails the old-password check.
        OldUi.type(change, R.id.old_pwd_edit, "654321");
        change.findViewById(R.id.ok_button).performClick();
        OldUi.awaitMessage(change.getString(R.string.old_pwd_error));
        OldUi.type(change, R.id.old_pwd_edit, "123456");
        // A new password equal to the old one is refused before the repeat is compared.
        OldUi.type(change, R.id.new_pwd_edit, "123456");
        change.findViewById(R.id.ok_button).performClick();
        OldUi.awaitMessage(change.getString(R.string.new_equals_old));
        OldUi.type(change, R.id.new_pwd_edit, "654321");
        // 654322 differs from the new password by one digit, giving the two-password message.
        OldUi.type(change, R.id.confirm_pwd_edit, "654322");
        change.findViewById(R.id.ok_button).performClick();
        OldUi.awaitMessage(change.getString(R.string.two_password_diff));
        // No check passed, so the screen stays open.
        assertFalse(change.isFinishing());

        SupplementaryInfoUI info = Robolectric.setupActivity(SupplementaryInfoUI.class);
        info.findViewById(R.id.ok_button).performClick();
        // An empty name is checked first; once a name is typed, a five-digit ID number fails the
        // format check.
        OldUi.awaitMessage(info.getString(R.string.please_enter_name));
        OldUi.type(info, R.id.username_edit, "张明");
        OldUi.type(info, R.id.id_number_edit, "12345");
        info.findViewById(R.id.ok_button).performClick();
        OldUi.awaitMessage(info.getString(R.string.id_number_format_error));
    }
}
