/*
 * Checks the points and coin screens reached from the member home. The home summary must load
 * before its rows are tapped; each row's intent is then started, and its list is checked once the
 * adapter is set. The last assertion ties the coin count in the home summary to the value stored
 * in preferences under that key.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityIntegralTest {

    @Test
    public void showsThePointsWithTheirRulesAndTheCoinLog() {
        Member.logIn();
        final ActivityMySelfHome home = Member.start(ActivityMySelfHome.class, null);
        StandIn.waitFor(() -> home.homeEntry != null);

        Member.click(home, R.id.integral_layout);
        final ActivityIntegral points = Member.start(ActivityIntegral.class, Member.next(home));
        // The adapter is set only when the points reply is handled, so its presence means the
        // labels below are filled.
        StandIn.waitFor(() -> points.integralList.getAdapter() != null);
        assertEquals("164分", Member.text(points, R.id.integral));
        assertEquals("每消费满¥100元，可获赠1个租车币", Member.text(points, R.id.gold));
        assertEquals("每消费满¥50元，可获赠1个租车币", Member.text(points, R.id.pt));
        // The points list holds exactly two entries for this member.
        assertEquals(2, points.integralList.getAdapter().getCount());

        Member.click(home, R.id.chinacoin_layout);
        final ActivityChinaCoin coins = Member.start(ActivityChinaCoin.class, Member.next(home));
        StandIn.waitFor(() -> coins.listView.getAdapter() != null);
        assertTrue(coins.listView.getAdapter().getCount() >= 1);
        assertEquals("租车币明细", coins.detailsText.getText().toString());
        // With -1 as the default, a missing preference makes this fail unless the coin count is
        // itself -1.
        assertEquals(home.homeEntry.coinCount, PreferenceUtil.getInt("spredtagkey", -1));
    }
}
