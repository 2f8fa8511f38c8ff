/*
 * Checks under Robolectric that each button of MainUI's composer menu points the tab host at the
 * expected screen. It also checks that logging in on the account tab swaps LoginUI for
 * PersonalCenterUI. The tab helper opens the menu, taps a button and reads the content intent of
 * the current tab spec through Robolectric shadows. The test logs out first, so the account tab
 * starts on the login screen.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.ixratia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainUITest {

    /** Opens the composer menu and taps one of its buttons; returns the intent of the tab shown. */
    static Intent tab(MainUI main, int button) {
        // The menu toggle is clicked on every call before the button is tapped.
        main.findViewById(R.id.show_hide_btn).performClick();
        main.findViewById(button).performClick();
        TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
        // The tab host starts no tab activities under Robolectric, so a tab is known only by the
        // class its content intent names.
        return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
    }

    @Test
    public void theTabsOpenBookingOneWayCarsGasStationsMyAccountAndMore() {
        // Stored user info is cleared, so the account tab offers LoginUI even after an earlier
        // login.
        OldUi.logOut();
        MainUI main = Robolectric.setupActivity(MainUI.class);
        assertEquals(ScheduledUI.class.getName(), tab(main, R.id.edit_btn).getComponent().getClassName());
        assertEquals(DownwideCarUI.class.getName(), tab(main, R.id.car_btn).getComponent().getClassName());
        assertEquals(GasStationUI.class.getName(), tab(main, R.id.station_btn).getComponent().getClassName());
        assertEquals(MoreUI.class.getName(), tab(main, R.id.more_btn).getComponent().getClassName());
        Intent account = tab(main, R.id.personal_btn);
        assertEquals(LoginUI.class.getName(), account.getComponent().getClassName());
        // The default of 0 makes a missing "type" extra fail this check, as a wrong value would.
        assertEquals(1, account.getIntExtra("type", 0));

        // logging in on that tab switches it to the personal centre
        LoginUI login = OldUi.startCurrentTab(main);
        OldUi.type(login, R.id.phone_number_edit, "13800000000");
        OldUi.type(login, R.id.password_edit, "123456");
        login.findViewById(R.id.login_button).performClick();
        TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
        // The login reply comes back asynchronously, so the test polls until the host's current
        // index becomes 3, where it then expects PersonalCenterUI.
        com.ixratia.testsupport.StandIn.waitFor(() -> host.getCurrentTab() == 3);
        assertEquals(PersonalCenterUI.class.getName(),
                shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
    }
}
