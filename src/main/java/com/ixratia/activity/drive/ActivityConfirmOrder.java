/*
 * Shows a read-only summary of a chauffeur order built from the "drive_info" extra, asks the
 * server for an itemized price and submits the order. onCreate binds the views and fills them from
 * driveInfo in bindOrder. initServices then sends the order price request, whose callback can add
 * rows through addFeeItem. The confirm button and the invoice tip row are handled by listener
 * classes that hold this activity. An OK result for request 1000 calls submitOrder, which sends
 * the same DriveInfo to the server.
 */
package com.ixratia.activity.drive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.FeeItem;
import com.ixratia.request.OrderPriceRequest;
import com.ixratia.request.SubmitOrderRequest;
import com.ixratia.application.ActivityHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityConfirmOrder extends BaseFragmentActivity {
    private TextView locationRentText;
    private Button confirmButton;
    private TextView rentCarTypeText;
    private TextView rentTimeText;
    private TextView getLocationText;
    private TextView offLocationText;
    private TextView timePartText;
    private TextView carCompanyText;
    private TextView rentUseText;
    private TextView payForText;
    private TextView rentUserText;
    private TextView phoneNumText;
    private LinearLayout timePartLayout;
    TextView expectPriceText;
    private LinearLayout companyLayout;
    private TextView locationAppendText;
    private LinearLayout drivingInvoiceLayout;
    private LinearLayout locationAppendLayout;
    private LinearLayout addFeeLayout;
    private TextView serviceNoteText;
    private TextView invoiceTitleText;
    private TextView invoiceAddressText;
    private TextView invoicePostcodeText;
    private TextView invoiceReceiptsText;
    private TextView invoicePhoneNumText;
    LinearLayout invoiceInfoLayout;
    TextView invoiceTipText;
    private LinearLayout invoiceTipLayout; //提示点击框




    DriveInfo driveInfo;
    /**
     * needsInvoice records whether invoice details are shown; bindOrder resets it to false with
     * the details hidden. Like invoiceInfoLayout and invoiceTipText, it is package-visible, so
     * other classes in this package can read and change it.
     */
    boolean needsInvoice = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_info_confirm);
        locationRentText = (TextView) findViewById(R.id.location_rent);
        confirmButton = (Button) findViewById(R.id.confirm_commit);
        rentCarTypeText = (TextView) findViewById(R.id.rent_car_type);
        rentTimeText = (TextView) findViewById(R.id.rent_time);
        getLocationText = (TextView) findViewById(R.id.get_location);
        offLocationText = (TextView) findViewById(R.id.off_location);
        timePartText = (TextView) findViewById(R.id.time_part_confirm);
        carCompanyText = (TextView) findViewById(R.id.car_company_value);
        rentUseText = (TextView) findViewById(R.id.rent_use_value);
        payForText = (TextView) findViewById(R.id.pay_for_value);
        rentUserText = (TextView) findViewById(R.id.rent_user_value);
        phoneNumText = (TextView) findViewById(R.id.phone_num_value);
        timePartLayout = (LinearLayout) findViewById(R.id.time_part_layout);
        expectPriceText = (TextView) findViewById(R.id.expect_price);
        companyLayout = (LinearLayout) findViewById(R.id.compony_layout);
        locationAppendText = (TextView) findViewById(R.id.location_append);
        drivingInvoiceLayout = (LinearLayout) findViewById(R.id.driving_invoice_layout);
        locationAppendLayout = (LinearLayout) findViewById(R.id.location_append_layout);
        addFeeLayout = (LinearLayout) findViewById(R.id.add_fee_layout);
        serviceNoteText = (TextView) findViewById(R.id.service_note);

        invoiceTitleText = (TextView) findViewById(R.id.invoice_title);
        invoiceAddressText = (TextView) findViewById(R.id.invoice_address);
        invoicePostcodeText = (TextView) findViewById(R.id.invoice_postcode);
        invoiceReceiptsText = (TextView) findViewById(R.id.invoice_receipts);

        invoiceInfoLayout = (LinearLayout) findViewById(R.id.invoice_info_layout);
        invoiceTipText = (TextView) findViewById(R.id.invoice_tip);
        invoiceTipLayout = (LinearLayout) findViewById(R.id.invoice_tip_layout);
        invoiceTipLayout.setOnClickListener(new InvoiceTipClickListener(this)); //添加点击事件

        invoicePhoneNumText = (TextView) findViewById(R.id.invoice_phone_num);


        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        // Without a DriveInfo extra the views keep their layout defaults and initServices sends no
        // price request.
        Serializable s = getIntent().getSerializableExtra("drive_info");
        if (s != null && s instanceof DriveInfo) {
            driveInfo = (DriveInfo) s;
            bindOrder();
        }

        showTitleRes(R.string.confirm_order_title);

        ActivityHelper.registerHandler(1024, new ConfirmOrderLoginListener(this));

        initServices();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 with RESULT_OK submits the order; every other request or result code
        // is ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            submitOrder();
        }
    }

    private void initServices() {

        OrderPriceRequest orderPriceRequest = new OrderPriceRequest(context);
        // The price request needs a DriveInfo with a rent time; otherwise no fee rows are ever
        // added.
        if (driveInfo != null && driveInfo.rentTime != null) {
            orderPriceRequest.setDriveInfo(driveInfo);
            orderPriceRequest.send(new OrderPriceCallback(this, orderPriceRequest));
        }
    }

    /**
     * Inflates one fee row and appends it to addFeeLayout. Level 2 reveals the second sub-layout,
     * while level 1 and every other level use the first. For example a FeeItem with level 2 and
     * price 30 fills fee_title_level2 and shows the RMB string followed by "30" in
     * fee_value_level2.
     */
    void addFeeItem(FeeItem feeItem) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View convertView = inflater.inflate(R.layout.daidriving_order_detail_fee, null);
        TextView feeTitleView = null;
        TextView feeValueView = null;
        addFeeLayout.addView(convertView);
        switch (feeItem.level) {
            case 1:
                convertView.findViewById(R.id.layout_level1).setVisibility(View.VISIBLE);
                feeTitleView = (TextView) convertView.findViewById(R.id.fee_title_level1);
                feeValueView = (TextView) convertView.findViewById(R.id.fee_value_level1);
                break;
            case 2:
                convertView.findViewById(R.id.layout_level2).setVisibility(View.VISIBLE);
                feeTitleView = (TextView) convertView.findViewById(R.id.fee_title_level2);
                feeValueView = (TextView) convertView.findViewById(R.id.fee_value_level2);
                break;
            default:
                convertView.findViewById(R.id.layout_level1).setVisibility(View.VISIBLE);
                feeTitleView = (TextView) convertView.findViewById(R.id.fee_title_level1);
                feeValueView = (TextView) convertView.findViewById(R.id.fee_value_level1);
                break;
        }

        feeTitleView.setText(feeItem.title);
        // The price is concatenated after the RMB string without formatting, so it appears exactly
        // as FeeItem.price turns into text.
        feeValueView.setText(getString(R.string.RMB) + feeItem.price);
    }

    private void bindOrder() {
        // The header line is the city name, then the metal_rule separator string, then the service
        // name.
        locationRentText.setText(driveInfo.city.name + getString(R.string.metal_rule) + driveInfo.serverCity.serviceName);
        rentCarTypeText.setText(driveInfo.car.typeName);
        if (driveInfo.rentTime != null) {
            // The pattern gives month and day, five spaces, the weekday name, and then 24-hour
            // time, in the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日     E HH:mm", Locale.getDefault());
            rentTimeText.setText(sdf.format(driveInfo.rentTime));
        }
        // Pickup comes from the flight's airport for service type "7" and from pickupLocation
        // otherwise. Drop-off uses deliverAirport for "8" and dropoffLocation otherwise, so each
        // field must be non-null for its matching type.
        if (driveInfo.serverCity.serviceType.equals("7")) {
            getLocationText.setText(driveInfo.flight.airport.name);
        }
        else {
            getLocationText.setText(driveInfo.pickupLocation.name);
        }
        if (driveInfo.serverCity.serviceType.equals("8")) {
            offLocationText.setText(driveInfo.deliverAirport.name);
        }
        else {
            offLocationText.setText(driveInfo.dropoffLocation.name);
        }

        // Only service type "1" shows the hours row; for example hours 4 shows "4" followed by the
        // myself_hours string.
        if (driveInfo.serverCity.serviceType.equals("1")) {
            timePartLayout.setVisibility(View.VISIBLE);
            timePartText.setText(driveInfo.hours + getString(R.string.myself_hours));
        }

        // The extra location row stays hidden for both null and empty text.
        if (!TextUtils.isEmpty(driveInfo.locationAppend)) {
            locationAppendLayout.setVisibility(View.VISIBLE);
            locationAppendText.setText(driveInfo.locationAppend);
        }

        rentUserText.setText(driveInfo.userName);
        phoneNumText.setText(driveInfo.userPhone);
        // When message notification is on, a notice string is appended after the phone number.
        if (driveInfo.messageNotify) {
            phoneNumText.append(getString(R.string.already_message_notify));
        }

        // Company, use type and pay-for rows appear only for company users.
        if (app.isCompanyUser()) {
            companyLayout.setVisibility(View.VISIBLE);
            carCompanyText.setText(driveInfo.company);
            rentUseText.setText(driveInfo.useType);
            payForText.setText(driveInfo.payFor);
        }

        serviceNoteText.setText(driveInfo.serviceNote);

        //设置发票信息
        if (driveInfo.invoice.needed) {
            drivingInvoiceLayout.setVisibility(View.VISIBLE);
            //默认隐藏发票信息
            needsInvoice = false;
            invoiceInfoLayout.setVisibility(View.GONE);
            invoiceTipText.setBackgroundResource(R.drawable.shortlease_confirm_price_up);


            // Invoice details are filled here while their layout is still hidden.
            invoiceTitleText.setText(driveInfo.invoice.title);
            invoiceAddressText.setText(driveInfo.invoice.address);
            invoicePostcodeText.setText(driveInfo.invoice.postcode);
            invoiceReceiptsText.setText(driveInfo.invoice.recipients);
            invoicePhoneNumText.setText(driveInfo.invoice.phone);
        }


    }

    /**
     * Sends the current driveInfo as the order; SubmitOrderCallback, which holds this activity,
     * handles the response.
     */
    final void submitOrder() {
        SubmitOrderRequest submitOrderRequest = new SubmitOrderRequest(context);
        submitOrderRequest.setDriveInfo(driveInfo);
        submitOrderRequest.send(new SubmitOrderCallback(this, submitOrderRequest));
    }
}
