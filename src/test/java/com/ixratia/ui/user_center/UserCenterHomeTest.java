/*
 * Robolectric tests of the user centre, run as a member who is logged in before each test. They
 * cover the totals reached from the centre's three links, the checks the card-binding form makes,
 * the unbind path for a card already bound on the server, and logging out. Each test gets its
 * screen from center(), which returns only after the totals reply has filled the private field
 * that totals() reads. The card test moves ZuCheApp's clock offset and restores it in a finally
 * block.
 */
package com.ixratia.ui.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.createCreditCard;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ActivityHome;
import com.ixratia.ui.V1;
import com.ixratia.ui.mychina.ActivitySzzc_mychina_account;
import com.ixratia.ui.mychina.ActivitySzzc_mychina_integral;
import com.ixratia.ui.mychina.ActivitySzzc_mychina_money;
import com.ixratia.util.Utils;
import com.ixratia.xml.XMLParser;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The user centre: totals, gift cards, the bound credit card; binding and unbinding a card. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterHomeTest {

    @Before
    public void setUp() {
        V1.logInAs("13600000000");
    }

    /**
     * setup() takes the activity through create, start and resume, and the wait below keeps the
     * totals assertions from racing the load.
     */
    static UserCenterHome center() {
        final UserCenterHome c = Robolectric.buildActivity(UserCenterHome.class).setup().get();
        // the totals have come (the reply makes the holder first, then fills it)
        StandIn.waitFor(() -> totals(c) != null && totals(c).getScoreTotal() != null);
        return c;
    }

    /**
     * Reads the activity's private field by reflection; the wait in center() treats a null result
     * as not loaded yet.
     */
    static com.ixratia.bean.GetComputeAccountTotalMoney totals(UserCenterHome c) {
        return org.robolectric.util.ReflectionHelpers.getField(c, "getComputeAccountTotalMoney");
    }

    /**
     * Checks the greeting built from the member's name, then opens the three totals screens in
     * turn, comparing each figure with the server's value for member 100003 under the matching
     * key.
     */
    @Test
    public void totalsGiftCardsAndCoinsOfTheMember() {
        UserCenterHome c = center();
        assertEquals("欢迎您,王芳", V1.text(c, R.id.user));
        c.findViewById(R.id.mychinaAccount).performClick();
        ActivitySzzc_mychina_account cards = V1.next(c, ActivitySzzc_mychina_account.class);
        assertEquals(V1.serverTotal("100003", "giftCardTotal"), V1.text(cards, R.id.account));
        assertEquals("GC1000000003", ((Spinner) cards.findViewById(R.id.card)).getSelectedItem());
        c.findViewById(R.id.mychinaIntegral).performClick();
        ActivitySzzc_mychina_integral points = V1.next(c, ActivitySzzc_mychina_integral.class);
        assertEquals(V1.serverTotal("100003", "scoreTotal"), V1.text(points, R.id.mychina_integral));
        c.findViewById(R.id.mychinaMoney).performClick();
        ActivitySzzc_mychina_money coins = V1.next(c, ActivitySzzc_mychina_money.class);
        assertEquals(V1.serverTotal("100003", "rentautoCoinTotal"), V1.text(coins, R.id.mychina_money));
    }

    /**
     * The form's checks are met one at a time, in this order: empty card number, two-digit
     * security code, five-digit phone, then an expiry before the current month; each message
     * appears only once the fields before it pass.
     */
    @Test
    public void aCardIsAskedForWithTheCodesChecks() {
        UserCenterHome c = center();
        c.findViewById(R.id.user_card_binding).performClick();
        UserCardChooseBank bank = V1.next(c, UserCardChooseBank.class);
        assertEquals("王芳", V1.text(bank, R.id.name));
        bank.findViewById(R.id.next).performClick();
        V1.awaitMessage("请输入信用卡号！");
        V1.type(bank, R.id.card_number, "6225880112345678");
        V1.type(bank, R.id.security_code, "12");
        bank.findViewById(R.id.next).performClick();
        V1.awaitMessage("请输入正确安全验证码！");
        V1.type(bank, R.id.security_code, "123");
        V1.type(bank, R.id.phone, "12345");
        bank.findViewById(R.id.next).performClick();
        V1.awaitMessage("请输入正确的手机号码！");
        V1.type(bank, R.id.phone, "13600000000");
        // ten years on, the last year that the screen offers lies before the server's today
        long difference = ZuCheApp.getTimeDifference();
        LocalDateTime now = LocalDateTime.now();
        // MILLIS.between counts the true span of ten calendar years, leap days included (3,652 or
        // 3,653 days), so the app's today moves exactly ten years on.
        ZuCheApp.setTimeDifference(difference + ChronoUnit.MILLIS.between(now, now.plusYears(10)));
        try {
            ((Spinner) bank.findViewById(R.id.yearSpinner)).setSelection(9);
            bank.findViewById(R.id.next).performClick();
            V1.awaitMessage("信用卡有效期不能小于当前年月");
        } finally {
            ZuCheApp.setTimeDifference(difference);
        }
    }

    /**
     * Binds a card on the server before the screen opens, so the binding link leads to the unbind
     * screen instead of the bank chooser; after unbinding, a fresh centre must lead to the chooser
     * again.
     */
    @Test
    public void theBoundCardIsShownAndUnbound() throws Exception {
        // a card bound earlier
        createCreditCard card = new createCreditCard();
        card.setMemberId(Utils.getUserEntity().getMemberId());
        card.setBankId("ICBC");
        card.setCardNo("6222020200112233");
        card.setCvv2("123");
        card.setMonth("12");
        card.setYear("35");
        card.setCardName("王芳");
        card.setIdentityCard(Utils.getUserEntity().getIdentitycard());
        card.setCardMobile("13600000000");
        String reply = V1.post(XMLParser.getRequestData("queryString", card));
        // The reply itself is the failure message, so a reply without ACK is shown in full.
        assertTrue(reply, reply.contains("ACK"));

        UserCenterHome c = center();
        c.findViewById(R.id.user_card_binding).performClick();
        UserCardUnbind unbind = V1.next(c, UserCardUnbind.class);
        assertEquals("中国工商银行", V1.text(unbind, R.id.bank_name));
        // Of 6222020200112233 only the first and last four digits show; the eight between them
        // become two groups of asterisks.
        assertEquals("6222 **** **** 2233", V1.text(unbind, R.id.bank_number));
        unbind.findViewById(R.id.next).performClick();
        V1.awaitMessage("信用卡已解绑");
        V1.next(unbind, UserCenterHome.class);

        UserCenterHome again = center();
        again.findViewById(R.id.user_card_binding).performClick();
        V1.next(again, UserCardChooseBank.class);
    }

    /**
     * The centre's next button asks for confirmation; only after its positive button is pressed
     * must the login be cleared and the home screen follow.
     */
    @Test
    public void logsOut() {
        UserCenterHome c = center();
        c.findViewById(R.id.next).performClick();
        V1.press(android.content.DialogInterface.BUTTON_POSITIVE);
        org.junit.Assert.assertFalse(Utils.isLogin());
        V1.next(c, ActivityHome.class);
    }

}
