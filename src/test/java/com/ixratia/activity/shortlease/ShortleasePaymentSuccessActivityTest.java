/*
 * Follows a prepaid order's payment attempts, where every payment answers unpaid. The shared
 * prepaidOrder helper logs in the demo member, books a 宝马5系 at 中关村店 with price code "PRE" and
 * returns the intent for the pay screen. The first test pays from that screen, then from the order
 * detail's pay centre by Alipay, the web page and card, checking each result screen and where its
 * buttons lead. The second destroys the pay screen while a payment is pending and checks nothing
 * is started afterwards.
 */
package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.ixratia.R;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.paycenter.ActivityPayCenter;
import com.ixratia.paycenter.ActivityPayCenterWeb;
import com.ixratia.paycenter.ActivityPayResult;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShortleasePaymentSuccessActivityTest {

    /** A member's prepaid order of a 宝马5系 from 中关村店: the intent that opens its pay screen. */
    private static Intent prepaidOrder() {
        // Each test rebuilds its own order, so the two tests share nothing but this setup.
        StandIn.start();
        Shortlease.logIn();
        VehicletListActivity cars = Shortlease.cars(ShortleaseMainActivity.class, 104, "中关村店");
        Shortlease.chooseCar(cars, "宝马5系");
        return Shortlease.submit(Shortlease.services(cars, Shortlease.priceTable(cars), "PRE"));
    }

    /**
     * A prepaid order, paid with 99bill and later from its detail with Alipay or on the web page:
     * the payment stand-in answers unpaid, the result screen says so and its buttons go back to pay again.
     */
    @Test
    public void payingLeavesTheOrderUnpaidAndSaysSo() {
        Intent toPay = prepaidOrder();
        assertEquals(ShortleasePaymentSuccessActivity.class.getName(), toPay.getComponent().getClassName());
        final ShortleasePaymentSuccessActivity pay = Robolectric.buildActivity(ShortleasePaymentSuccessActivity.class, toPay).setup().get();
        assertTrue(Shortlease.text(pay, R.id.order_tip).startsWith("您需支付"));

        // Choosing the quick-money option leaves the pay-link checkbox unticked.
        pay.findViewById(R.id.pay_quick_money).performClick();
        assertFalse(((CheckBox) pay.findViewById(R.id.pay_link_check)).isChecked());
        pay.findViewById(R.id.confirm_pay_button).performClick();
        ActivityPayResult result = Shortlease.follow(pay, ActivityPayResult.class);
        // A failed payment opened from the pay screen shows the error text, and its button offers
        // to go back to the previous screen.
        assertEquals(result.getString(R.string.pay_result_error), Shortlease.text(result, R.id.pay_result_des));
        assertEquals(result.getString(R.string.pay_result_btn_goto_last), Shortlease.text(result, R.id.pay_result_btn));
        result.findViewById(R.id.pay_result_btn).performClick();
        // That button only finishes the result screen, so the pay screen behind it stays usable.
        assertTrue(result.isFinishing());

        // the order, still to pay, from its detail: the pay centre
        pay.findViewById(R.id.order_detail).performClick();
        final ActivityZiDrivingOrderDetail detail = Shortlease.follow(pay, ActivityZiDrivingOrderDetail.class);
        StandIn.waitFor(() -> detail.findViewById(R.id.zidriving_content).getVisibility() == View.VISIBLE);
        // The failed payment leaves the order at 待付款, and only then is the detail's pay button
        // used.
        assertEquals("待付款", Shortlease.text(detail, R.id.zidriving_order_state));
        detail.findViewById(R.id.zidriving_pay).performClick();
        ActivityPayCenter center = Shortlease.follow(detail, ActivityPayCenter.class);

        center.findViewById(R.id.pay_alipay).performClick();
        center.findViewById(R.id.confirm_pay_button).performClick();
        // From the pay centre, the result's button is the order-detail one instead of go-back, and
        // it too finishes the result.
        ActivityPayResult again = Shortlease.follow(center, ActivityPayResult.class);
        assertEquals(again.getString(R.string.pay_result_error), Shortlease.text(again, R.id.pay_result_des));
        assertEquals(again.getString(R.string.myself_order_detail), Shortlease.text(again, R.id.order_detail__btn));
        again.findViewById(R.id.order_detail__btn).performClick();
        assertTrue(again.isFinishing());

        // on the web page
        center.findViewById(R.id.pay_link_btn).performClick();
        center.findViewById(R.id.confirm_pay_button).performClick();
        ActivityPayCenterWeb web = Shortlease.follow(center, ActivityPayCenterWeb.class);
        assertEquals(web.getString(R.string.pay_center_title), Shortlease.text(web, R.id.base_title));
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        // The loaded URL ends with the quick-pay page and the detail's "id" extra as orderId. The
        // URL is also the assertion message.
        assertTrue(url, url.endsWith("/html5/quickpay/webpay.html?orderId=" + detail.getIntent().getStringExtra("id")));

        // back from the web page, then by card: the result also shows the web page's amount; back closes it
        web.onBackPressed();
        center.findViewById(R.id.pay_credit_card).performClick();
        center.findViewById(R.id.confirm_pay_button).performClick();
        ActivityPayResult byCard = Shortlease.follow(center, ActivityPayResult.class);
        assertEquals(byCard.getString(R.string.pay_result_error), Shortlease.text(byCard, R.id.pay_result_des));
        String fee = center.getIntent().getStringExtra("cost_fee");
        // The card result's tip ends with ¥ and the "cost_fee" extra the pay centre was opened
        // with.
        assertTrue(fee, Shortlease.text(byCard, R.id.order_tip).endsWith("¥" + fee));
        byCard.onBackPressed();
        assertTrue(byCard.isFinishing());
        // Backing out of an unpaid result starts no other screen.
        assertNull("unpaid: not sent home", shadowOf(byCard).getNextStartedActivity());
    }

    /** Leaving the pay screen before the payment answers: the answer finds no screen and is let go. */
    @Test
    public void leavingBeforeThePaymentAnswersIsHarmless() {
        Intent toPay = prepaidOrder();
        ActivityController<ShortleasePaymentSuccessActivity> screen = Robolectric.buildActivity(ShortleasePaymentSuccessActivity.class, toPay).setup();
        final ShortleasePaymentSuccessActivity pay = screen.get();

        pay.findViewById(R.id.pay_quick_money).performClick();
        // The payment is started, and then the screen is paused, stopped and destroyed before its
        // answer comes in.
        pay.findViewById(R.id.confirm_pay_button).performClick();
        screen.pause().stop().destroy();
        // The loading view going GONE marks that the answer arrived, after the destroy.
        StandIn.waitFor(() -> pay.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        // The late answer starts no activity from the destroyed screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
