/*
 * Starts the order-information screen directly with the extras of a Beijing car booking and checks
 * what it passes on or refuses. fromCarInformation builds those extras with the service time a
 * chosen number of minutes from now. corporateBusinessOrder fills in the company-paid form for a
 * corporate member and presses next. The tests then follow the confirmation screen that next
 * starts, or read the message shown when the server refuses.
 */
package com.ixratia.ui.other_services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.Invoice;
import com.ixratia.bean.ServicePrice;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_services.Chauffeur;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityOrderInformationTest {

    /** The extras ActivityCarInformation hands on, the service time minutesAhead from now. */
    static Bundle fromCarInformation(int minutesAhead) {
        Calendar c = Calendar.getInstance();
        // The time is taken from the device clock plus this offset, and the server's check judges
        // it: 180 minutes ahead passes, while 30 is refused.
        c.add(Calendar.MINUTE, minutesAhead);
        Bundle b = new Bundle();
        b.putSerializable("ServicePrice", Chauffeur.economyBeijing());
        b.putSerializable("goAddress_Result", Chauffeur.place("国贸大厦", "朝阳区建国门外大街1号", "39.9087", "116.4605"));
        b.putSerializable("getAddress_Result", Chauffeur.place("北京站", "东城区毛家湾胡同甲13号", "39.9029", "116.4270"));
        b.putString("carType", "1");
        b.putString("cityName", "bj");
        b.putString("cityNameChinese", "北京");
        // The time is formatted to the minute in the default time zone.
        b.putString("getTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()));
        b.putInt("index", 2);
        b.putString("supplement", "B座门口");
        return b;
    }

    /** A corporate member books for business, paid by the company: the server checks the order first. */
    static ActivityOrderInformation corporateBusinessOrder(int minutesAhead) {
        Chauffeur.logIn(Chauffeur.CORPORATE);
        ActivityOrderInformation screen = Chauffeur.start(ActivityOrderInformation.class, fromCarInformation(minutesAhead));
        // The business-type choice must be visible for the corporate member, otherwise the test
        // stops here before touching the company-paid fields.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.businesstype).getVisibility());
        ((RadioButton) screen.findViewById(R.id.RadioButtonPublic)).setChecked(true);
        ((TextView) screen.findViewById(R.id.invoice_addr_edit)).setText("浦东新区世纪大道100号");
        ((TextView) screen.findViewById(R.id.zip_code_edit)).setText("200120");
        // Next sends the order to the server's check, and the outcome depends on the service time
        // given.
        Chauffeur.click(screen, R.id.next);
        return screen;
    }

    /** Job 6: passenger and invoice details pass the server's check; the company-paid order then awaits approval. */
    @Test
    public void passesTheServersCheckAndAwaitsApproval() {
        ActivityOrderInformation screen = corporateBusinessOrder(3 * 60);
        ActivityOrderConfirm confirm = Chauffeur.follow(screen, ActivityOrderConfirm.class);
        assertEquals("李华", confirm.getIntent().getStringExtra("passenger_name"));
        // The invoice reaches the confirmation as a serialized extra, carrying the zip code typed
        // on the form.
        Invoice invoice = (Invoice) confirm.getIntent().getSerializableExtra("mInvoice");
        assertEquals("个人", invoice.getCompanyTitle());
        assertEquals("200120", invoice.getZip());
        Chauffeur.click(confirm, R.id.next);
        Chauffeur.awaitMessage("订单已提交，请等待审核");
        // A company-paid order leads to the order list instead of a pay screen.
        assertEquals(OtherOrder.class.getName(), Chauffeur.next(confirm).getComponent().getClassName());
    }

    /** A refusal of the check is shown, and confirming it falls back to paying in person. */
    @Test
    public void showsTheRefusalAndFallsBackToPayingInPerson() {
        ActivityOrderInformation screen = corporateBusinessOrder(30);
        Chauffeur.awaitMessage("请在用车前1个小时完成订车");
        assertTrue(((RadioButton) screen.findViewById(R.id.private_pay)).isChecked());
        // Thirty minutes is under the one hour the message asks for, so the form falls back to
        // private payment and no next screen is started.
        assertEquals(null, Chauffeur.next(screen));
    }

    /** A passenger mobile number beginning 17 is taken, and the order goes on to its confirmation. */
    @Test
    public void takesAMobileNumberBeginning17() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        ActivityOrderInformation screen = Chauffeur.start(ActivityOrderInformation.class, fromCarInformation(3 * 60));
        ((TextView) screen.findViewById(R.id.user_nember)).setText("17712345678");
        Chauffeur.click(screen, R.id.next);
        ActivityOrderConfirm confirm = Chauffeur.follow(screen, ActivityOrderConfirm.class);
        // The typed number reaches the confirmation unchanged as passenger_phone.
        assertEquals("17712345678", confirm.getIntent().getStringExtra("passenger_phone"));
    }

    /** The confirmation shows the half-hour price of an odd hourly fee in full. */
    @Test
    public void showsTheHalfHourPriceOfAnOddHourlyFee() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        Bundle extras = fromCarInformation(3 * 60);
        ((ServicePrice) extras.getSerializable("ServicePrice")).setFee_per_hour("45");
        ActivityOrderInformation screen = Chauffeur.start(ActivityOrderInformation.class, extras);
        Chauffeur.click(screen, R.id.next);
        ActivityOrderConfirm confirm = Chauffeur.follow(screen, ActivityOrderConfirm.class);
        assertTrue(Chauffeur.text(confirm, R.id.cardescribe1).contains("每半小时22.5元"));
    }
}
