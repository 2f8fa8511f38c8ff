/*
 * Checks the My account screen opened from the home screen: the member's details, the gift-card
 * and points totals the server computes, the email change, the gift-card, points and coin logs,
 * and the password change. account opens the screen the same way in each test after setUp logs in.
 * Tests that change data either put it back, as the email test does, or work on a newly registered
 * member, as the password test does, so the other tests still see the shared member's values.
 */
package com.ixratia.ui.mychina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ActivityHome;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.V1;
import com.ixratia.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** "My account" (我的, V1): the member's data and totals, email, gift-card, points and coin logs, the password. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySzzc_mychinaTest {

    @Before
    public void setUp() {
        V1.logIn();
    }

    /** The account page as the home's 我的 button opens it, with the totals the server computed. */
    static ActivitySzzc_mychina account() {
        // A new home screen per call means each test reads the account screen as loaded after its
        // own login.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.menu_mysz).performClick();
        return V1.next(home, ActivitySzzc_mychina.class);
    }

    @Test
    public void showsTheMemberAndTheTotals() {
        ActivitySzzc_mychina a = account();
        assertEquals("张明", V1.text(a, R.id.name));
        assertEquals("金卡", V1.text(a, R.id.level));
        assertEquals("身份证/驾驶证", V1.text(a, R.id.cardtype));
        assertEquals("demo@example.com", V1.text(a, R.id.mail));
        // The totals are compared with the server's own figures for the member, so the check holds
        // whatever records that member has.
        assertEquals(V1.serverTotal("100001", "giftCardTotal"), V1.text(a, R.id.mychina_account_text));
        assertEquals(V1.serverTotal("100001", "scoreTotal"), V1.text(a, R.id.integral_text));
    }

    @Test
    public void changesTheEmail() {
        ActivitySzzc_mychina a = account();
        // An address with nothing after the @ must be rejected with the format message.
        V1.type(a, R.id.mail, "zhang@");
        a.findViewById(R.id.mailchange).performClick();
        V1.awaitMessage("电子邮箱格式不正确！");
        V1.type(a, R.id.mail, "zhangming@example.com");
        a.findViewById(R.id.mailchange).performClick();
        V1.awaitMessage("修改邮箱地址成功");
        assertEquals("zhangming@example.com", Utils.getUserEntity().getEmailaddress());
        // the server keeps it: the next login brings it back
        V1.logIn();
        assertEquals("zhangming@example.com", Utils.getUserEntity().getEmailaddress());
        // The old address is put back because the member-details test expects it.
        V1.type(a, R.id.mail, "demo@example.com");
        a.findViewById(R.id.mailchange).performClick();
        V1.awaitMessage("修改邮箱地址成功");
    }

    @Test
    public void giftCardBalanceAndItsLogForTheLastYear() {
        ActivitySzzc_mychina a = account();
        a.findViewById(R.id.mychina_account).performClick();
        ActivitySzzc_mychina_account cards = V1.next(a, ActivitySzzc_mychina_account.class);
        assertEquals(V1.serverTotal("100001", "giftCardTotal"), V1.text(cards, R.id.account));
        // The card spinner must have this card number selected when the page opens.
        assertEquals("GC1000000001", ((android.widget.Spinner) cards.findViewById(R.id.card)).getSelectedItem());
        cards.findViewById(R.id.accaount_inquires).performClick();
        List<String> rows = V1.logRows((ListView) cards.findViewById(R.id.listview), "");
        // The check runs on the joined rows, so the entry may sit in any row; the leading pipe
        // makes it start at a field boundary.
        assertTrue(rows.toString(), rows.toString().contains("|租车消费|-500"));
    }

    @Test
    public void pointsLog() {
        ActivitySzzc_mychina a = account();
        a.findViewById(R.id.integral).performClick();
        ActivitySzzc_mychina_integral points = V1.next(a, ActivitySzzc_mychina_integral.class);
        points.findViewById(R.id.accaount_inquires).performClick();
        List<String> rows = V1.logRows((ListView) points.findViewById(R.id.listview), "");
        assertTrue(rows.toString(), rows.toString().contains("|注册赠送|100"));
    }

    @Test
    public void coinsLog() {
        ActivitySzzc_mychina a = account();
        a.findViewById(R.id.mychina_money).performClick();
        ActivitySzzc_mychina_money coins = V1.next(a, ActivitySzzc_mychina_money.class);
        coins.findViewById(R.id.accaount_inquires).performClick();
        List<String> rows = V1.logRows((ListView) coins.findViewById(R.id.listview), "");
        assertTrue(rows.toString(), rows.toString().contains("|活动赠送|50"));
    }

    @Test
    public void changesThePasswordThatTheNextLoginUses() {
        // a new member, so that no other test's login changes
        String mobile = V1.newMobile();
        ActivityLogin register = Robolectric.setupActivity(ActivityLogin.class);
        register.findViewById(R.id.zhuceimage).performClick();
        V1.type(register, R.id.regPhoneET, mobile);
        V1.type(register, R.id.regPwdET, "abc123");
        V1.type(register, R.id.regPwdAgainET, "abc123");
        V1.type(register, R.id.regEmailET, "new@example.com");
        ((android.widget.CheckBox) register.findViewById(R.id.agree)).setChecked(true);
        register.findViewById(R.id.register).performClick();
        V1.awaitMessage("注册成功");

        ActivitySzzc_mychina a = account();
        a.findViewById(R.id.mychina_password).performClick();
        ActivitySzzc_mychina_information pw = V1.next(a, ActivitySzzc_mychina_information.class);
        V1.type(pw, R.id.oldpassword, "abc999");
        V1.type(pw, R.id.newpassword, "xyz789");
        V1.type(pw, R.id.newpassword1, "xyz789");
        pw.findViewById(R.id.mychina_submit).performClick();
        // The failures come in order: a wrong old password first, then, with the right one, a
        // mismatched repeat; only the third submit has both right.
        V1.awaitMessage("旧密码不正确！");
        V1.type(pw, R.id.oldpassword, "abc123");
        V1.type(pw, R.id.newpassword1, "xyz788");
        pw.findViewById(R.id.mychina_submit).performClick();
        V1.awaitMessage("两次输入的新密码必须相同！");
        V1.type(pw, R.id.newpassword1, "xyz789");
        pw.findViewById(R.id.mychina_submit).performClick();
        V1.awaitMessage("成功");
        // Waiting for the screen to finish makes sure the success path has ended before the logout
        // below.
        StandIn.waitFor(pw::isFinishing);

        // Logging out first makes each following login start with no session, so isLogin reflects
        // only that attempt.
        Utils.logOutUserEntity();
        V1.logIn(mobile, "abc123");
        assertFalse(Utils.isLogin());
        // The failed login leaves a dialog open, and it must be dismissed before the next login.
        V1.press(android.content.DialogInterface.BUTTON_POSITIVE);
        V1.logIn(mobile, "xyz789");
        assertTrue(Utils.isLogin());
    }
}
