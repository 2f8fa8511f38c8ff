package com.ixratia.ui.other_services.pay;

import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixratia.R;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.ui.other_services.Chauffeur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivtyPayHomeTest {

    /** Without a gift card that covers the amount, none is offered. */
    @Test
    public void saysWhenNoGiftCardCoversTheAmount() {
        Bundle extras = Chauffeur.bookHourly().getIntent().getExtras();
        ((createPreOrderResponse) extras.getSerializable("createPreOrderResponse")).setPrepaid_amount("5000");
        ActivtyPayHome home = Chauffeur.start(ActivtyPayHome.class, extras);
        Chauffeur.click(home, R.id.user_account);
        Chauffeur.awaitMessage("您没有可用储值卡");
        assertNull(Chauffeur.next(home));
    }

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
