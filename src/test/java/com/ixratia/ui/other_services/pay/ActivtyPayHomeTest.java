package com.ixratia.ui.other_services.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixratia.R;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_services.Chauffeur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivtyPayHomeTest {

    /** Job 8: the gift cards covering the amount are offered and the order is paid with one. */
    @Test
    public void paysTheOrderWithAGiftCard() {
        Intent pay = Chauffeur.bookHourly();
        final ActivtyPayHome home = Chauffeur.start(ActivtyPayHome.class, pay.getExtras());
        Chauffeur.click(home, R.id.user_account);
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = Chauffeur.next(home)) != null);
        assertEquals(ActivtyAccountPay.class.getName(), next[0].getComponent().getClassName());

        ActivtyAccountPay account = Chauffeur.start(ActivtyAccountPay.class, next[0].getExtras());
        assertEquals("您需要支付金额为:168元", Chauffeur.text(account, R.id.money));
        assertEquals("GC1000000001", ((Spinner) account.findViewById(R.id.car_number)).getSelectedItem());
        Chauffeur.click(account, R.id.next);
        Chauffeur.awaitMessage("预订成功");
        assertEquals(OtherOrder.class.getName(), Chauffeur.next(account).getComponent().getClassName());
    }

    /** Without a card that covers the amount, none is offered. */
    @Test
    public void saysWhenNoGiftCardCoversTheAmount() {
        Intent pay = Chauffeur.bookHourly();
        Bundle extras = pay.getExtras();
        ((createPreOrderResponse) extras.getSerializable("createPreOrderResponse")).setPrepaid_amount("5000");
        ActivtyPayHome home = Chauffeur.start(ActivtyPayHome.class, extras);
        Chauffeur.click(home, R.id.user_account);
        Chauffeur.awaitMessage("您没有可用储值卡");
        assertNull(Chauffeur.next(home));
    }

    /** The card's expiry is checked against the server clock; the year list ends in 2022, so it is refused. */
    @Test
    public void refusesAnExpiredCreditCard() {
        Intent pay = Chauffeur.bookHourly();
        ActivtyPayHome home = Chauffeur.start(ActivtyPayHome.class, pay.getExtras());
        Chauffeur.click(home, R.id.user_card);
        Intent toBank = Chauffeur.next(home);
        assertEquals(ActivtyChooseBank.class.getName(), toBank.getComponent().getClassName());
        ActivtyChooseBank bank = Chauffeur.start(ActivtyChooseBank.class, toBank.getExtras());
        assertEquals("张明", Chauffeur.text(bank, R.id.name));
        ((EditText) bank.findViewById(R.id.card_number)).setText("6225880112345678");
        ((EditText) bank.findViewById(R.id.security_code)).setText("123");
        ((EditText) bank.findViewById(R.id.phone)).setText("13800000000");
        ((Spinner) bank.findViewById(R.id.yearSpinner)).setSelection(9);
        Chauffeur.click(bank, R.id.next);
        Chauffeur.awaitMessage("信用卡有效期不能小于当前年月");
    }
}
