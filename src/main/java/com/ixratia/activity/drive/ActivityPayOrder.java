/*
 * Shows the page after an order is locked, choosing a company or normal layout, and supplies the
 * pay order id as an OrderIdProvider. The DriveInfo from the intent decides the layout. Both
 * detail listeners receive this activity and can reach the order through getDriveInfo.
 */
package com.ixratia.activity.drive;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.DriveInfo;
import com.ixratia.paycenter.OrderIdProvider;
import com.ixratia.application.ActivityHelper;

public class ActivityPayOrder extends BaseFragmentActivity implements OrderIdProvider {
    private LinearLayout companyOrderLayout;
    private LinearLayout normalOrderLayout;
    private TextView detailLink;
    private Button companyDetailButton;

    DriveInfo driveInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        showTitleRes(R.string.locked_order_title);
        ActivityHelper.setFlag(true, 1024);

        driveInfo = (DriveInfo) getIntent().getSerializableExtra("drive_info");
        companyOrderLayout = (LinearLayout) findViewById(R.id.company_order_layout);
        normalOrderLayout = (LinearLayout) findViewById(R.id.normal_order_success_layout);

        // The company layout shows only for a company user whose order is both for public use and
        // paid by the company. The checks compare against localized strings, and useType and
        // payFor must be non-null.
        boolean isCompany = driveInfo.useType.equals(getString(R.string.driving_public_use))
                && driveInfo.payFor.equals(getString(R.string.pay_by_compony));
        if (app.isCompanyUser() && isCompany) {
            normalOrderLayout.setVisibility(View.GONE);
            companyOrderLayout.setVisibility(View.VISIBLE);
        }

        detailLink = (TextView) findViewById(R.id.goto_order_detail);
        detailLink.setOnClickListener(new PayOrderDetailListener(this));

        companyDetailButton = (Button) findViewById(R.id.goto_order_detail_com);
        companyDetailButton.setOnClickListener(new PayOrderCompanyDetailListener(this));
    }

    @Override
    public String initServices() {
        // Returns the pay order id for the OrderIdProvider contract, or an empty string when
        // driveInfo is null.
        return driveInfo == null ? "" : driveInfo.payOrderId;
    }

    public DriveInfo getDriveInfo() {
        return driveInfo == null ? null : driveInfo;
    }
}
