/*
 * Reaches the old account tab as a user does: MainUI, its personal button, PersonalCenterUI and
 * its switch button. Each tab's activity is started through OldUi.startCurrentTab. The totals are
 * compared with what V1.serverTotal reads for member 100001. An email change must show on screen
 * and be stored in UserInfoSharedPreferences. Logging out sets the stored member id to "0", and
 * the personal tab then starts LoginUI. Each test logs in or registers before openAccount, since
 * the tab shown depends on the login.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerUITest {

    /** Logged in: MainUI -> my account -> the account tab of PersonalCenterUI. */
    static AccountManagerUI openAccount() {
        MainUI main = Robolectric.setupActivity(MainUI.class);
        main.findViewById(R.id.personal_btn).performClick();
        PersonalCenterUI personal = OldUi.startCurrentTab(main);
        personal.findViewById(R.id.switch_btn).performClick();
        // The account tab is itself a tab of PersonalCenterUI, so it is started from that
        // activity's current tab.
        return OldUi.startCurrentTab(personal);
    }

    static String text(AccountManagerUI a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountTotals() {
        OldUi.logIn();
        final AccountManagerUI account = openAccount();
        // The expected totals are read from the server's own data for member 100001, not written
        // as numbers, so they follow whatever the seed gives that member.
        final String score = V1.serverTotal("100001", "scoreTotal");
        // the reply sets all three totals at once (the layout's own texts stand there until then)
        StandIn.waitFor(() -> score.equals(text(account, R.id.account_credits_text)));
        assertEquals("13800000000", text(account, R.id.phone_number_text));
        assertEquals(account.getString(R.string.gold_card), text(account, R.id.level_text));
        assertEquals(V1.serverTotal("100001", "giftCardTotal"), text(account, R.id.account_balance_text));
        assertEquals(V1.serverTotal("100001", "rentautoCoinTotal"), text(account, R.id.shenzhou_currency_text));
    }

    @Test
    public void changesTheEmail() {
        // Registers a new member and logs in as that member before opening the tab.
        OldUi.registerNewMember();
        final AccountManagerUI account = openAccount();
        account.findViewById(R.id.modify_email_button).performClick();
        OldUi.type(account, R.id.email_edit, "zhang.ming@example.com");
        account.findViewById(R.id.save_email_button).performClick();
        OldUi.awaitMessage("修改邮箱地址成功");
        // The new email must show on screen and be stored in the preferences.
        assertEquals("zhang.ming@example.com", text(account, R.id.email_text));
        assertEquals("zhang.ming@example.com",
                UserInfoSharedPreferences.getInstance(account).getUserInfo().getEmailaddress());
    }

    @Test
    public void logsOutAndMyAccountThenShowsTheLogin() {
        OldUi.logIn();
        AccountManagerUI account = openAccount();
        account.findViewById(R.id.logout_button).performClick();
        // The logout takes effect through the dialog's positive button; idle then runs what that
        // posts to the main looper before the member id is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", UserInfoSharedPreferences.getInstance(account).getMemberId());

        // getInstance gives the MainUI built in openAccount; edit_btn and then personal_btn bring
        // back the personal tab, which now starts LoginUI.
        MainUI main = MainUI.getInstance();
        main.findViewById(R.id.edit_btn).performClick();
        main.findViewById(R.id.personal_btn).performClick();
        assertTrue(OldUi.startCurrentTab(main) instanceof LoginUI);
    }
}
