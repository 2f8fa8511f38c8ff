/*
 * Confirmation page shown after the quick link details are submitted. The title-bar back view, and
 * any message to the handler registered under 1026, open the index screen as the only activity of
 * a fresh task; the hardware back key does nothing. The next button sets flag 1026 through
 * ActivityHelper and opens the short-lease main screen.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.index.ActivityIndex;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.application.ActivityHelper;

/**
 * 快易联资料提交成功页
 */
public class ActivityQulickLinkSubmit extends BaseFragmentActivity implements View.OnClickListener {
    private TextView backView;
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_quicklinksubmit);
        showTitleRes(R.string.myself_quicklink_submit_title);
        initServices();
        bindListeners();
    }

    protected void initServices() {
        ActivityHelper.registerHandler(1026, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                openIndex();
            }
        });
        backView = (TextView) findViewById(R.id.base_title_left);
        nextButton = (Button) findViewById(R.id.next);

    }

    protected void bindListeners() {
        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_left:
                openIndex();
                break;
            case R.id.next:
                // Sets flag 1026 before starting the short-lease screen; this page is not finished
                // here and stays beneath it.
                ActivityHelper.setFlag(true, 1026);
                startActivity(new Intent(context, ShortleaseMainActivity.class));
                break;
        }
    }


    private void openIndex() {
        Intent intent = new Intent(context, ActivityIndex.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task with the index screen, so none of the
        // quick link screens remain underneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Hardware back is ignored; the page is left only through the back view, the next button or
     * the 1026 handler.
     */
    @Override
    public void onBackPressed() {
    }
}
