/*
 * Covers a company member booking at 中关村店 (store 104) through the shared Shortlease steps. One
 * test follows a company-paid business booking to its submit screen and on to the order detail,
 * which shows it waiting for approval. The other replaces the logged-in user with one whose XML
 * carries no type field and checks the service screen still shows the usage options and its
 * content.
 */
package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.ixratia.R;
import com.ixratia.activity.myself.ActivityZiDrivingOrderDetail;
import com.ixratia.application.ZuCheApp;
import com.ixratia.request.XmlNode;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortRentOrderSubmitActivityTest {

    /** A company's administrator books for business, paid by the company: the order is submitted for approval and opens from there. */
    @Test
    public void aCompanyPaidOrderWaitsForApproval() {
        StandIn.start();
        // logIn returns at once if someone is already logged in, otherwise it logs in this mobile.
        Shortlease.logIn("13900000000");
        // cars opens the booking screen with store 104 as "store_info", presses next and waits for
        // a non-empty car list.
        VehicletListActivity cars = Shortlease.cars(ShortleaseMainActivity.class, 104, "中关村店");
        Shortlease.chooseCar(cars, "大众朗逸");
        SelectServiceActivity services = Shortlease.services(cars, Shortlease.priceTable(cars), "STD");
        // For this member the usage-type block is shown, with business use and company payment
        // already ticked.
        assertEquals(View.VISIBLE, services.findViewById(R.id.short_rent_type_layout).getVisibility());
        assertTrue(((RadioButton) services.findViewById(R.id.public_use)).isChecked());
        assertTrue(((RadioButton) services.findViewById(R.id.pay_company)).isChecked());
        Intent next = Shortlease.submit(services);
        // A company-paid order goes to ShortRentOrderSubmitActivity instead of a pay or success
        // screen.
        assertEquals(ShortRentOrderSubmitActivity.class.getName(), next.getComponent().getClassName());

        ShortRentOrderSubmitActivity submitted = Robolectric.buildActivity(ShortRentOrderSubmitActivity.class, next).setup().get();
        submitted.findViewById(R.id.short_rent_order_detail).performClick();
        final ActivityZiDrivingOrderDetail detail = Shortlease.follow(submitted, ActivityZiDrivingOrderDetail.class);
        // The submit screen closes itself when it opens the order detail.
        assertTrue(submitted.isFinishing());
        StandIn.waitFor(() -> detail.findViewById(R.id.zidriving_content).getVisibility() == View.VISIBLE);
        assertEquals("待审核", Shortlease.text(detail, R.id.zidriving_order_state));
    }

    /** The company member's account type is unknown (0): nothing is ticked, and the services are still listed. */
    @Test
    public void anUnknownAccountTypeStillListsTheServices() throws Exception {
        StandIn.start();
        Shortlease.logIn("13900000000");
        ZuCheApp app = ZuCheApp.getInstance();
        // The user is rebuilt from XML that keeps the same uid, token and name and adds only
        // cardNo, so the session stays valid while no other field is set.
        app.setUser(XmlNode.parse("<user><uid>" + app.getUid() + "</uid><token>" + app.getToken() + "</token><name>"
                + app.getUserName() + "</name><cardNo>310101198805052345</cardNo></user>"));
        VehicletListActivity cars = Shortlease.cars(ShortleaseMainActivity.class, 104, "中关村店");
        Shortlease.chooseCar(cars, "大众朗逸");
        SelectServiceActivity services = Shortlease.services(cars, Shortlease.priceTable(cars), "STD");
        assertEquals(View.VISIBLE, services.findViewById(R.id.short_rent_type_layout).getVisibility());
        // With no type, business use stays unticked, yet base_content_ is still visible.
        assertFalse(((RadioButton) services.findViewById(R.id.public_use)).isChecked());
        assertEquals(View.VISIBLE, services.findViewById(R.id.base_content_).getVisibility());
    }
}
