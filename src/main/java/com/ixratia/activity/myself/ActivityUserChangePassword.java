/*
 * Lets the user change their password by entering the old password, a new one and a confirmation.
 * The activity listens to the text of all three fields and turns the submit button on or off
 * depending on whether each one has text. A click on submit runs validateInput, which checks the
 * fields in a fixed order and shows a toast for the first failure. Only when every check passes is
 * a PasswordChangeRequest sent, and its callback gets this activity.
 */
package com.ixratia.activity.myself;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.PasswordChangeRequest;
import com.ixratia.utils.EditTextWithDel;

public class ActivityUserChangePassword extends BaseFragmentActivity implements
        TextWatcher, OnClickListener {
    private EditTextWithDel oldPassword;
    private EditTextWithDel newPassword;
    private EditTextWithDel confirmPassword;
    private TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_user_changpassword);
        showTitleRes(R.string.myself_user_changepassword);
        initServices();
        initListeners();
    }

    protected void initServices() {
        oldPassword = (EditTextWithDel) findViewById(R.id.old_password);
        newPassword = (EditTextWithDel) findViewById(R.id.new_password);
        confirmPassword = (EditTextWithDel) findViewById(R.id.confirm_password);
        submitButton = (TextView) findViewById(R.id.login_submit);
    }

    protected void initListeners() {
        // setOnClickListener makes the button clickable, so it stays clickable until the first
        // text change runs afterTextChanged; validateInput still guards the submit.
        submitButton.setOnClickListener(this);
        // All three fields share this watcher, so any edit rechecks all of them.
        oldPassword.addTextChangedListener(this);
        newPassword.addTextChangedListener(this);
        confirmPassword.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                if (validateInput()) {
                    submitPassword();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: old password blank, new password blank,
     * new password length, confirmation blank, mismatch. Lengths are counted after trimming, so
     * the allowed range is 6 to 16. For example, "abcde" (5) or a 17-character password shows the
     * length message.
     */
    private boolean validateInput() {
        boolean isValidate = false;
        String oldPasswordText = oldPassword.getText().toString().trim();
        String newPasswordText = newPassword.getText().toString().trim();
        String confirmPasswordText = confirmPassword.getText().toString()
                .trim();

        if (oldPasswordText.equals("")) {
            showToast(getString(R.string.myself_user_check_old_passwordnull));
        } else if (newPasswordText.equals("")) {
            showToast(getString(R.string.myself_user_check_new_passwordnull));
        } else if (newPasswordText.length() < 6
                || newPasswordText.length() > 16) {
            showToast(getString(R.string.myself_user_check_new_password));
        } else if (confirmPasswordText.equals("")) {
            showToast(getString(R.string.myself_user_check_confirm_passwordnull));
        } else if (!newPasswordText.equals(confirmPasswordText)) {
            showToast(getString(R.string.myself_user_check_confirm_password));
        } else {
            isValidate = true;
        }

        return isValidate;
    }

    private void submitPassword() {
        PasswordChangeRequest passwordChangeRequest = new PasswordChangeRequest(
                context);
        // The old password is sent as typed; the new password and its confirmation are sent
        // trimmed, as validateInput checked them.
        passwordChangeRequest.setParams(oldPassword.getText().toString(),
                newPassword.getText().toString().trim(), confirmPassword.getText()
                        .toString().trim());
        passwordChangeRequest
                .execute(new PasswordChangeCallback(this));
    }

    @Override
    public void afterTextChanged(Editable s) {
        String oldPasswordText = oldPassword.getText().toString();
        String newPasswordText = newPassword.getText().toString();
        String confirmPasswordText = confirmPassword.getText().toString();

        if (TextUtils.isEmpty(oldPasswordText)
                || TextUtils.isEmpty(newPasswordText)
                || TextUtils.isEmpty(confirmPasswordText)) {
            submitButton.setBackgroundResource(R.drawable.account_new_register_border);
            submitButton.setClickable(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.account_new_login_border);
            submitButton.setClickable(true);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
