package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.ServiceData;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectServiceActivityTest {

    /** Required services preset, an optional one ticked, an invoice filled in: the order goes on to confirmation with them. */
    @Test
    public void picksServicesAndInvoice() {
        StandIn.start();
        Shortlease.logIn();
        OrderInfo2 order = Shortlease.carChosen("104", "103");
        order.priceCode = "STD";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectServiceActivity.class).putExtra("car_info", order);
        final SelectServiceActivity activity = Robolectric.buildActivity(SelectServiceActivity.class, intent).setup().get();
        final ListView optional = activity.findViewById(R.id.service_list2);
        StandIn.waitFor(() -> optional.getAdapter() != null);
        ListView preset = activity.findViewById(R.id.service_list);
        assertEquals("基本保险费", ((ServiceData.ServiceItem) preset.getAdapter().getItem(0)).serviceName);

        ServiceData.ServiceItem gps = (ServiceData.ServiceItem) optional.getAdapter().getItem(0);
        View row = optional.getAdapter().getView(0, null, optional);
        ((CheckBox) row.findViewById(R.id.service_btn)).setChecked(true);

        activity.findViewById(R.id.receipt_btn).performClick();
        ((EditText) activity.findViewById(R.id.receipt_user)).setText("示例科技有限公司");
        ((EditText) activity.findViewById(R.id.receipt_location)).setText("北京市海淀区中关村大街1号");
        ((EditText) activity.findViewById(R.id.postalcode)).setText("100080");
        activity.findViewById(R.id.shortlease_bottom_next).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        OrderInfo2 sent = (OrderInfo2) next.getSerializableExtra("order_info");
        assertTrue(sent.serviceIds.contains(200));
        assertTrue(sent.serviceIds.contains(gps.serviceId));
        assertTrue(sent.needInvoice);
        assertEquals("示例科技有限公司", sent.invoice.title);
        assertEquals("张明", sent.invoice.recipient);
    }
}
