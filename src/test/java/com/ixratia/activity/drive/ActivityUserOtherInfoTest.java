package com.ixratia.activity.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.ixratia.R;
import com.ixratia.model.DriveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserOtherInfoTest {

    @Test
    public void takesPassengerUseTypePayerAndInvoice() {
        Drive.logIn(Drive.PERSONAL);
        ActivityUserOtherInfo activity = Drive.start(ActivityUserOtherInfo.class, Drive.draft("1", "市内用车"));
        // the member is the passenger unless changed
        assertEquals("张明", activity.getUserText.getText().toString());
        assertEquals(Drive.PERSONAL, activity.phoneNumText.getText().toString());

        ((CheckBox) activity.findViewById(R.id.receipt_swich)).setChecked(true);
        Drive.type(activity, R.id.invoice_user, "示例科技有限公司");
        Drive.type(activity, R.id.invoice_location, "北京市朝阳区建国路88号");
        Drive.type(activity, R.id.invoice_postalcode, "100022");
        activity.findViewById(R.id.next_button).performClick();

        Intent next = Drive.next(activity);
        assertEquals(ActivityConfirmOrder.class.getName(), next.getComponent().getClassName());
        DriveInfo info = Drive.info(next);
        assertEquals("张明", info.userName);
        assertEquals(Drive.PERSONAL, info.userPhone);
        assertEquals("因私", info.useType);
        assertEquals("个人支付", info.payFor);
        assertTrue(info.invoice.needed);
        assertEquals("示例科技有限公司", info.invoice.title);
        assertEquals("张明", info.invoice.recipients);
    }
}
