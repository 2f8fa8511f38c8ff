/*
 * Drives the credit-card payment screen under Robolectric. One test binds a card as the logged-in
 * member, then reopens the screen and unbinds it. The other checks that the bank and term pickers
 * come back after the activity is re-created. Both tests launch the screen with the intent from
 * intent() and need Member.logIn to have run first. Pickers are found by their fragment tags and
 * closed with their complete button, and the main looper is then idled so posted work runs before
 * the next check.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityCreditPayTest {

    /** As the member's home opens it. */
    private static ActivityCreditPay open() {
        return Member.start(ActivityCreditPay.class, intent());
    }

    private static Intent intent() {
        // The extras mark the card as not related and carry the identity number, so every launch
        // in this class starts the screen in the same mode.
        return new Intent(RuntimeEnvironment.getApplication(), ActivityCreditPay.class)
                .putExtra("isRelatedCredit", false).putExtra("identifyNo", "330106199205203321");
    }

    /** Taps a row that opens a bottom picker and confirms what the picker shows. */
    private static void pick(ActivityCreditPay screen, int row, String tag) {
        Member.click(screen, row);
        Fragment picker = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Only the term picker is moved off its first item, so the chosen term differs from the
        // default; the bank picker keeps whatever it shows first.
        if (tag.equals("year_spinner")) {
            ((AbstractWheel) picker.getView().findViewById(R.id.date)).setCurrentItem(1);
        }
        picker.getView().findViewById(R.id.complete).performClick();
        // Idling runs the work the complete button posts, such as dismissing the picker, before
        // the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindsACardWithTheSmsCodeThenUnbindsIt() {
        Member.logIn();
        final ActivityCreditPay screen = open();
        // The name, phone and bank list are filled from replies that arrive after the screen
        // starts, so the pickers are touched only once the name is shown and banks is non-empty.
        StandIn.waitFor(() -> screen.userNameEdit != null && "王芳".equals(screen.userNameEdit.getText().toString()) && !screen.banks.isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bind_credit_layout).getVisibility());
        assertEquals("136 0000 0000", screen.phoneEdit.getText().toString());

        pick(screen, R.id.choose_bank_layout, "bank_choose_spinner");
        pick(screen, R.id.choose_term_layout, "year_spinner");
        ((EditText) screen.findViewById(R.id.credit_num)).setText("6225881234567890");
        // The card field regroups digits as they are entered, so the sixteen digits typed read
        // back as four groups of four separated by spaces.
        assertEquals("6225 8812 3456 7890", Member.text(screen, R.id.credit_num));
        ((EditText) screen.findViewById(R.id.security_code)).setText("123");
        // The lambda taps the obtain-code button, and the code sent to the member's mobile for
        // that request is returned to fill the code field.
        String code = Member.smsCode(Member.MOBILE, () -> Member.click(screen, R.id.tv_obtain_verificate_code));
        ((EditText) screen.findViewById(R.id.et_myself_yzm)).setText(code);
        Member.click(screen, R.id.next_button);
        StandIn.waitFor(() -> screen.isFinishing());
        assertEquals("信用卡绑定成功", ShadowToast.getTextOfLatestToast());

        // Reopening with the same intent after a successful bind puts the screen into unbind mode,
        // which isUnbind shows once the reply is handled.
        final ActivityCreditPay bound = open();
        StandIn.waitFor(() -> bound.isUnbind);
        assertEquals(View.VISIBLE, bound.findViewById(R.id.unbind_credit_layout).getVisibility());
        assertEquals(screen.selectedBank.name, Member.text(bound, R.id.for_unbind_bank));
        // The bound card is shown masked: the first and last four digits stay and the middle eight
        // become asterisks.
        assertEquals("6225 **** **** 7890", Member.text(bound, R.id.unbind_choose_bank));
        Member.click(bound, R.id.unbind_button);
        StandIn.waitFor(() -> bound.isFinishing());
        assertEquals("信用卡已解除绑定", ShadowToast.getTextOfLatestToast());
    }

    /** The system re-creates the screen while the bank picker, then the term picker, is open: each comes back and closes on 完成. */
    @Test
    public void thePickersComeBackWhenTheScreenIsRecreated() {
        Member.logIn();
        final ActivityController<ActivityCreditPay> controller = Robolectric.buildActivity(ActivityCreditPay.class, intent()).setup();
        for (String tag : new String[] { "bank_choose_spinner", "year_spinner" }) {
            // The condition reads controller.get() each time, so on the second pass it checks the
            // re-created instance rather than the first one.
            StandIn.waitFor(() -> controller.get().userNameEdit != null && !controller.get().banks.isEmpty());
            // A tag starting with "bank" taps the bank row; any other tag taps the term row.
            Member.click(controller.get(), tag.startsWith("bank") ? R.id.choose_bank_layout : R.id.choose_term_layout);
            // recreate replaces the activity, so the lookup below only finds the picker if the
            // fragment manager restored it into the new instance.
            controller.recreate();
            Fragment picker = controller.get().getSupportFragmentManager().findFragmentByTag(tag);
            picker.getView().findViewById(R.id.complete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After complete and idling, the tag no longer resolves, which shows the restored
            // picker dismisses itself like the original.
            assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(tag));
        }
    }
}
