/*
 * Checks that once a user is logged in, PersonalCenterUI's switch button moves its tab host from
 * MyOrdersUI to AccountManagerUI and back.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.ui.order.MyOrdersUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterUITest {

    /**
     * This returns the class named by the current tab spec's content intent.
     */
    static String tab(PersonalCenterUI personal) {
        TabHost host = (TabHost) personal.findViewById(android.R.id.tabhost);
        return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
    }

    @Test
    public void switchesBetweenMyOrdersAndTheAccount() {
        // Logging in first means the screen is built while a login is stored.
        OldUi.logIn();
        PersonalCenterUI personal = Robolectric.setupActivity(PersonalCenterUI.class);
        assertEquals(MyOrdersUI.class.getName(), tab(personal));
        personal.findViewById(R.id.switch_btn).performClick();
        assertEquals(AccountManagerUI.class.getName(), tab(personal));
        // On the account side, the right-hand label turns color_black.
        assertEquals(personal.getResources().getColor(R.color.color_black),
                ((TextView) personal.findViewById(R.id.right)).getCurrentTextColor());
        personal.findViewById(R.id.switch_btn).performClick();
        assertEquals(MyOrdersUI.class.getName(), tab(personal));
    }
}
