/*
 * Checks the coupon and stored-value card screens opened from the member home. Each row tap is
 * followed by a wait for the intent it starts, and the test then launches that intent and inspects
 * the screen.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.model.Coupon;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTheCardTest {

    @Test
    public void listsTheCouponsAndTheCardsWithTheirLog() {
        Member.logIn();
        final ActivityMySelfHome home = Member.start(ActivityMySelfHome.class, null);
        StandIn.waitFor(() -> home.homeEntry != null);

        // A one-slot array lets the lambda keep the intent it finds, since a lambda may only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        Member.click(home, R.id.coupons_layout);
        StandIn.waitFor(() -> (next[0] = Member.next(home)) != null);
        ActivityCoupons coupons = Member.start(ActivityCoupons.class, next[0]);
        ListView list = coupons.findViewById(R.id.coupons_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("新会员租车券", ((Coupon) list.getAdapter().getItem(0)).name);

        Member.click(home, R.id.thecard_layout);
        StandIn.waitFor(() -> (next[0] = Member.next(home)) != null);
        final ActivityTheCard cards = Member.start(ActivityTheCard.class, next[0]);
        // The card group is there as soon as the screen starts, but the log under the first card
        // arrives later, hence the wait on its child count.
        assertEquals(1, cards.cardAdapter.getGroupCount());
        assertEquals("300", cards.cardAdapter.getGroup(0).balance);
        StandIn.waitFor(() -> cards.cardAdapter.getChildrenCount(0) == 2);
        // The first log entry of the card, whose balance is 300, is a deduction of 200.
        assertEquals("-200", cards.cardAdapter.getChild(0, 0).amount);
    }
}
