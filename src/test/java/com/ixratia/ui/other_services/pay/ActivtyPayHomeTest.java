package com.ixratia.ui.other_services.pay;

import com.ixratia.R;
import com.ixratia.ui.other_services.Chauffeur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivtyPayHomeTest {

    /** The card's expiry is checked against the server clock; at today's date a card to 2022 is refused. */
    @Test
    public void refusesAnExpiredCreditCard() {
        ActivtyPayHome home = Chauffeur.bookHourly();
        Chauffeur.click(home, R.id.user_card);
        ActivtyChooseBank bank = Chauffeur.follow(home, ActivtyChooseBank.class);
        Chauffeur.enterCard(bank);
        Chauffeur.awaitMessage("信用卡有效期不能小于当前年月");
    }
}
