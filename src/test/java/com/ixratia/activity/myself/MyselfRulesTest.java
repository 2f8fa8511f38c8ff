/*
 * Checks the rules that screens enforce on input and on server replies. They are the new
 * password's length and match, the review's ratings, text length and order state, and paying an
 * unpaid chauffeur order by binding a card. Local checks are asserted straight after the click,
 * while server refusals are waited for with awaitToast because their replies arrive later. The
 * card test's finally block unbinds whatever card the member ends up holding.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.model.CommentDataPass;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.OrderEntry;
import com.ixratia.testsupport.StandIn;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyselfRulesTest {

    /**
     * Fills an EditText on the given screen.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Only the most recent toast is compared, so the wait ends once that text is the newest toast
     * shown.
     */
    private static void awaitToast(final String text) {
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewPasswordIsCheckedBeforeItIsSent() {
        Member.logIn();
        ActivityUserChangePassword screen = Member.start(ActivityUserChangePassword.class, null);
        type(screen, R.id.old_password, Member.PASSWORD);
        type(screen, R.id.new_password, "12345");
        type(screen, R.id.confirm_password, "12345");
        Member.click(screen, R.id.login_submit);
        // New and confirm are both "12345", five characters and one short of the minimum. Only the
        // length rule can fire, and it fires before anything else.
        assertEquals("新密码长度为6到16位", ShadowToast.getTextOfLatestToast());
        // "123456789" has a valid length of nine but no longer matches the confirmation "12345",
        // so the mismatch toast shows next.
        type(screen, R.id.new_password, "123456789");
        Member.click(screen, R.id.login_submit);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aReviewNeedsEveryRatingEnoughWordsAndACompletedOrder() {
        Member.logIn();
        OrderEntry cancelled = new OrderEntry();
        // The test expects the server to refuse a review for this order key because the order is
        // not completed, which the last toast checks.
        cancelled.orderKey = "ZC00000102";
        CommentDataPass pass = new CommentDataPass();
        pass.commentStatus = 1;
        pass.orderKey = cancelled.orderKey;
        pass.commentSource = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderComment.class)
                .putExtra("OrderEntry", cancelled).putExtra("CommentDataPass", pass);
        final ActivityOrderComment screen = Member.start(ActivityOrderComment.class, intent);
        // The submit checks below depend on minCommentLength, so the test waits until the screen
        // has set it to a positive value.
        StandIn.waitFor(() -> screen.minCommentLength > 0);

        // With no rating given, submitting is refused on the overall rating first.
        Member.click(screen, R.id.base_title_right);
        assertEquals("请为总体评价评分", ShadowToast.getTextOfLatestToast());
        // tap, shared with ActivityOrderCommentTest, picks one star or face inside a rating group.
        ActivityOrderCommentTest.tap(screen, R.id.order_total_rating, R.id.rating_three);
        ActivityOrderCommentTest.tap(screen, R.id.order_attitude_rating, R.id.face_two);
        ActivityOrderCommentTest.tap(screen, R.id.deal_formalities_rating, R.id.face_three);
        ActivityOrderCommentTest.tap(screen, R.id.clean_car_rating, R.id.face_four);
        ActivityOrderCommentTest.tap(screen, R.id.vehicle_condition_rating, R.id.face_four);
        // two faces below four ask for the general hint
        assertEquals(screen.defaultHint + "\n" + screen.hintSuffix, screen.ratingInfoEdit.getHint().toString());
        // "还行" is two characters, below the ten the toast requires, so the submit is refused
        // locally.
        type(screen, R.id.rating_info, "还行");
        Member.click(screen, R.id.base_title_right);
        assertEquals("点评内容至少10个字", ShadowToast.getTextOfLatestToast());

        // This text passes every local check, so the submit reaches the server, whose refusal is
        // awaited rather than read at once.
        type(screen, R.id.rating_info, "订单取消了，但是客服处理得很及时。");
        Member.click(screen, R.id.base_title_right);
        awaitToast("订单完成后才能点评");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void payingAChauffeurOrderWithoutACardBindsOneAndGuaranteesTheOrder() {
        Member.logIn();
        // ActivityDriveOrderListTest.bookChauffeur supplies the id of the chauffeur order that the
        // detail screen opens.
        String id = ActivityDriveOrderListTest.bookChauffeur();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDaiDrivingOrderDetail.class).putExtra("orderId", id);
        final ActivityDaiDrivingOrderDetail detail = Member.start(ActivityDaiDrivingOrderDetail.class, intent);
        // The test waits until the order is loaded and shown as awaiting payment, so the pay
        // button acts on that state.
        StandIn.waitFor(() -> detail.order != null && "待付款".equals(Member.text(detail, R.id.order_state)));
        Member.click(detail, R.id.goto_pay_order);
        // With no card bound, paying shows this toast and starts the binding screen, carrying the
        // order in the drive_info extra.
        awaitToast("请先关联信用卡，关联后以信用卡担保订单");
        Intent bind = Member.next(detail);
        assertEquals(id, ((DriveInfo) bind.getSerializableExtra("drive_info")).orderId);

        final ActivityCreditPay screen = Member.start(ActivityCreditPay.class, bind);
        // The form is ready once the name field is prefilled from the member's profile and the
        // bank list has loaded, which the bank picker needs.
        StandIn.waitFor(() -> screen.userNameEdit != null && "王芳".equals(screen.userNameEdit.getText().toString()) && !screen.banks.isEmpty());
        try {
            Member.click(screen, R.id.choose_bank_layout);
            // Pickers are fragments found by tag, and pressing complete without turning the wheel
            // keeps its first bank.
            Fragment picker = screen.getSupportFragmentManager().findFragmentByTag("bank_choose_spinner");
            picker.getView().findViewById(R.id.complete).performClick();
            Member.click(screen, R.id.choose_term_layout);
            picker = screen.getSupportFragmentManager().findFragmentByTag("year_spinner");
            ((AbstractWheel) picker.getView().findViewById(R.id.date)).setCurrentItem(1);
            picker.getView().findViewById(R.id.complete).performClick();
            // Idling lets the pickers' posted results reach the form before the card fields are
            // typed.
            shadowOf(Looper.getMainLooper()).idle();
            type(screen, R.id.credit_num, "4392 2600 1234 5678");
            type(screen, R.id.security_code, "321");
            Member.click(screen, R.id.next_button);
            // Card number and security code alone are refused until an SMS code is entered.
            assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
            // smsCode captures standard output while the obtain-code button is clicked and returns
            // the six-digit code printed for this mobile. It also waits for the code-sent toast,
            // so that toast cannot land after the ones checked below.
            String code = Member.smsCode(Member.MOBILE, () -> Member.click(screen, R.id.tv_obtain_verificate_code));
            // This picks a code that is sure to differ from the real one: 111111 when the real
            // code is 000000, and 000000 otherwise.
            type(screen, R.id.et_myself_yzm, code.equals("000000") ? "111111" : "000000");
            Member.click(screen, R.id.next_button);
            awaitToast("验证码错误，请重新输入");
            type(screen, R.id.et_myself_yzm, code);
            Member.click(screen, R.id.next_button);
            StandIn.waitFor(() -> screen.isFinishing());
            // The toast names the last four digits of the typed number "4392 2600 1234 5678",
            // which are 5678.
            assertEquals("已使用尾号5678的信用卡担保订单", ShadowToast.getTextOfLatestToast());
            // The server now reports the order as awaiting confirmation rather than payment.
            assertEquals("等待确认", Member.post("DriveOrderDetail", "orderId", id).getChild("order").getChildText("orderState"));
        } finally {
            // The finally block runs even if a step above fails, so any card bound here is removed
            // and the next run again starts without a card. When the CreditCardInfo reply has no
            // card node, nothing is unbound.
            String bindId = Member.post("CreditCardInfo").getChild("card") == null ? null
                    : Member.post("CreditCardInfo").getChild("card").getChildText("bindId");
            if (bindId != null) {
                Member.post("UnbindCreditCard", "bindId", bindId);
            }
        }
    }
}
