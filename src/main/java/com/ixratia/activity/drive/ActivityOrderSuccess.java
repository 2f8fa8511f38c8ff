/*
 * Shows the order id of a placed order from the "drive_info" extra and opens its detail through
 * OrderDetailClickListener. It sets the ActivityHelper flag for key 1028 when created.
 */
package com.ixratia.activity.drive;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.DriveInfo;
import com.ixratia.application.ActivityHelper;

public class ActivityOrderSuccess extends BaseFragmentActivity {
    private TextView orderIdText;
    private Button detailButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        showTitleRes(R.string.driving_order_success_t);
        ActivityHelper.setFlag(true, 1028);

        // The extra is cast without a check, so it must be present, must be a DriveInfo and must
        // have orderId set.
        DriveInfo driveInfo = (DriveInfo) getIntent().getSerializableExtra("drive_info");
        orderIdText = (TextView) findViewById(R.id.order_id);
        orderIdText.setText(driveInfo.orderId);
        detailButton = (Button) findViewById(R.id.goto_order_detail);
        detailButton.setOnClickListener(new OrderDetailClickListener(this, driveInfo));
    }
}
