/*
 * Shows the signed-in user's profile, read from the launching intent, and offers an email change,
 * a password change screen and logout. onCreate sets the layout, runs initServices to read the
 * user and find the views, and then runs bindData to fill them and attach click handling. The
 * email is checked only for being non-blank before it is sent with AddMessageRequest. Logout goes
 * through a confirmation dialog whose buttons are handled by listeners built with this activity.
 * When the soft keyboard opens, the layout is shifted up by negative top padding.
 */
package com.ixratia.activity.myself;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.AddMessageRequest;
import com.ixratia.utils.EditTextWithDel;
import com.ixratia.widget.InputKeyboardCoverRLayout;

public class ActivityUser extends BaseFragmentActivity implements
        OnClickListener {
    private MySelfHomeEntry user;
    private TextView nameView;
    private TextView phoneView;
    private EditTextWithDel emailEdit;
    private TextView emailChangeView;
    private TextView cardTypeView;
    private TextView carNumberView;
    private TextView changePasswordView;
    private TextView exitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_user);
        showTitleRes(R.string.myself_user_title);
        initServices();
        // Must follow initServices, since it uses both the views and the user found there.
        bindData();
        // Looked up after setContentView, which is when the layout's views exist.
        keyboardCoverLayout = (InputKeyboardCoverRLayout) findViewById(R.id.myselfInputKeyRLayoutId);
        keyboardCoverLayout.setOnKeyboardStateListener(this);
    }

    protected void initServices() {
        Intent intent = getIntent();
        // The "MySelfHomeEntry" extra is required, because bindData reads its fields without a
        // null check.
        user = (MySelfHomeEntry) intent.getSerializableExtra("MySelfHomeEntry");
        changePasswordView = (TextView) findViewById(R.id.changepassword_layout);
        nameView = (TextView) findViewById(R.id.name);
        cardTypeView = (TextView) findViewById(R.id.cardtype);
        carNumberView = (TextView) findViewById(R.id.carnumber);
        phoneView = (TextView) findViewById(R.id.phone);
        emailChangeView = (TextView) findViewById(R.id.emailchange);
        exitButton = (TextView) findViewById(R.id.myself_exitId);
        emailEdit = (EditTextWithDel) findViewById(R.id.email);
    }

    protected void bindData() {
        changePasswordView.setOnClickListener(this);
        emailChangeView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        nameView.setText(user.name);
        phoneView.setText(user.phone);
        emailEdit.setText(user.email);
        cardTypeView.setText(user.cardType);
        carNumberView.setText(user.carNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emailchange:
                if (checkEmail()) {
                    submitEmail();
                }
                break;
            case R.id.changepassword_layout:
                Intent intent = new Intent(context,
                        ActivityUserChangePassword.class);
                startActivity(intent);
                break;
            case R.id.myself_exitId:
                confirmLogout();
                break;
        }
    }

    /**
     * Only blank input is rejected: "  " trims to empty and shows a toast, while any other text
     * passes with no format check.
     */
    private boolean checkEmail() {
        boolean isEmailRight = false;
        if (emailEdit.getText().toString().trim().equals("")) {
            showToast(getString(R.string.myself_user_check_emailnull));
        } else {
            isEmailRight = true;
        }

        return isEmailRight;
    }

    /**
     * The text is sent untrimmed, together with the fixed second argument 0.
     */
    private void submitEmail() {
        AddMessageRequest addMessageRequest = new AddMessageRequest(context);
        addMessageRequest.setParams(emailEdit.getText().toString(), 0);
        addMessageRequest.send(new EmailSubmitCallback(this));
    }

    /**
     * The dialog does nothing by itself; what each button does is left to the listener built with
     * this activity.
     */
    private void confirmLogout() {
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle(R.string.myself_user_logout_note);
        ad.setMessage(R.string.myself_user_logout_user);
        ad.setPositiveButton(R.string.action_sure,
                new LogoutConfirmListener(this));
        ad.setNegativeButton(R.string.action_cancel,
                new LogoutCancelListener(this));
        ad.show();
    }

    @Override
    public void onKeyboardStateChanged(boolean open) {
        if (open) {
            keyboardCoverLayout.setPadding(0, -100, 0, 0);
        } else {
            keyboardCoverLayout.setPadding(0, 0, 0, 0);
        }
    }
}
