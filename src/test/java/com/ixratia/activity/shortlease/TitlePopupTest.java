/*
 * Opens the short-lease booking screen and uses its title popup, first from the title and then
 * from the arrow. Picking the first item only closes the popup. Picking the second starts the
 * special-package booking screen, finishes this one, and leaves the new screen with its arrow
 * hidden.
 */
package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitlePopupTest {

    /** The title opens the business switch: short lease stays here, the special package opens its own booking screen. */
    @Test
    public void switchesFromShortLeaseToTheSpecialPackage() {
        StandIn.start();
        ShortleaseMainActivity booking = Robolectric.setupActivity(ShortleaseMainActivity.class);

        booking.findViewById(R.id.base_title).performClick();
        // mTitlePopup is read directly from the activity to see whether it is showing.
        assertTrue(booking.mTitlePopup.isShowing());
        ListView items = booking.mTitlePopup.getContentView().findViewById(R.id.title_popup_list);
        assertEquals("短租自驾", items.getAdapter().getItem(0));
        // Choosing short lease, the current business, closes the popup without starting or
        // finishing anything.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertFalse(booking.mTitlePopup.isShowing());
        assertNull(shadowOf(booking).getNextStartedActivity());
        assertFalse(booking.isFinishing());

        // The arrow reopens the same popup, so the items list found earlier is still valid.
        booking.findViewById(R.id.imageview_arraw).performClick();
        assertTrue(booking.mTitlePopup.isShowing());
        assertEquals("特惠套餐", items.getAdapter().getItem(1));
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        SpecialPriceSetMainActivity special = Shortlease.follow(booking, SpecialPriceSetMainActivity.class);
        // Switching to the package screen finishes the short-lease screen.
        assertTrue(booking.isFinishing());
        // the package screen shows no switch of its own (its code hides the title's arrow)
        assertEquals(View.GONE, special.findViewById(R.id.imageview_arraw).getVisibility());
    }
}
