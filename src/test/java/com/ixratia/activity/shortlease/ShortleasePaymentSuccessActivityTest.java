package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.OrderInfo2;
import com.ixratia.paycenter.ActivityPayResult;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortleasePaymentSuccessActivityTest {

    /** A prepaid order is submitted and paid with 99bill: the payment stand-in answers unpaid and the result screen says so. */
    @Test
    public void payingLeavesTheOrderUnpaidAndSaysSo() {
        StandIn.start();
        Shortlease.logIn();
        OrderInfo2 order = Shortlease.carChosen("104", "105");
        order.priceCode = "PRE";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("order_info", order);
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        final LinearLayout fees = confirm.findViewById(R.id.add_fee_layout);
        StandIn.waitFor(() -> fees.getChildCount() > 0);
        confirm.findViewById(R.id.confirm_bottom_next).performClick();
        StandIn.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ShortleasePaymentSuccessActivity.class.getName(), toPay.getComponent().getClassName());

        final ShortleasePaymentSuccessActivity pay = Robolectric.buildActivity(ShortleasePaymentSuccessActivity.class, toPay).setup().get();
        assertTrue(((TextView) pay.findViewById(R.id.order_tip)).getText().toString().startsWith("您需支付"));
        pay.findViewById(R.id.pay_quick_money).performClick();
        assertFalse(((CheckBox) pay.findViewById(R.id.pay_link_check)).isChecked());
        pay.findViewById(R.id.confirm_pay_button).performClick();
        StandIn.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(ActivityPayResult.class.getName(), result.getComponent().getClassName());

        ActivityPayResult shown = Robolectric.buildActivity(ActivityPayResult.class, result).setup().get();
        assertEquals(shown.getString(R.string.pay_result_error),
                ((TextView) shown.findViewById(R.id.pay_result_des)).getText().toString());
    }
}
