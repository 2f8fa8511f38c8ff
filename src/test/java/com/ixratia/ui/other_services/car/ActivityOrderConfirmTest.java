package com.ixratia.ui.other_services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixratia.R;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_services.Chauffeur;
import com.ixratia.ui.other_services.pay.ActivtyPayHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityOrderConfirmTest {

    /** Job 7: the order is created; its number and prepaid amount go on to the payment screen. */
    @Test
    public void createsTheOrderAndGoesToPayment() {
        Intent pay = Chauffeur.bookHourly();
        assertEquals(ActivtyPayHome.class.getName(), pay.getComponent().getClassName());
        createPreOrderResponse order = (createPreOrderResponse) pay.getSerializableExtra("createPreOrderResponse");
        assertTrue(order.getOrderId().length() > 0);
        assertEquals("168", order.getPrepaid_amount());
        assertEquals("1", order.getNeedPay());

        ActivtyPayHome home = Chauffeur.start(ActivtyPayHome.class, pay.getExtras());
        assertEquals("时租服务", Chauffeur.text(home, R.id.cartype));
        assertEquals("经济型<3.6元/公里+48元/小时>", Chauffeur.text(home, R.id.carmodels));
    }

    /** Booked for business and paid by the company, the order needs no payment and awaits approval. */
    @Test
    public void companyPaidOrderAwaitsApproval() {
        Chauffeur.logIn(Chauffeur.CORPORATE);
        ActivityOrderConfirm confirm = Chauffeur.start(ActivityOrderConfirm.class, Chauffeur.hourlyOrder("1", "1"));
        Chauffeur.click(confirm, R.id.next);
        Chauffeur.awaitMessage("订单已提交，请等待审核");
        assertEquals(OtherOrder.class.getName(), Chauffeur.next(confirm).getComponent().getClassName());
    }
}
