package com.ixratia.ui.other_services.pay;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_services.Chauffeur;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivtyPayHomeTest {

    /** The card's expiry is checked against the server clock; ten years on, the last year offered has passed. */
    @Test
    public void refusesAnExpiredCreditCard() {
        LocalDateTime now = LocalDateTime.now();
        StandIn.shiftClock(ChronoUnit.MINUTES.between(now, now.plusYears(10)));
        try {
            ActivtyPayHome home = Chauffeur.bookHourly();
            Chauffeur.click(home, R.id.user_card);
            ActivtyChooseBank bank = Chauffeur.follow(home, ActivtyChooseBank.class);
            Chauffeur.enterCard(bank);
            Chauffeur.awaitMessage("信用卡有效期不能小于当前年月");
        } finally {
            StandIn.shiftClock(0);
        }
    }

    /** At today's date the last year offered lies ahead, so the card guarantees the booking. */
    @Test
    public void booksWithACardToTheLastYearOffered() {
        try {
            ActivtyPayHome home = Chauffeur.bookHourly();
            Chauffeur.click(home, R.id.user_card);
            Chauffeur.enterCard(Chauffeur.follow(home, ActivtyChooseBank.class));
            Chauffeur.awaitMessage("预订成功");
        } finally {
            Chauffeur.clockBack();
        }
    }
}
