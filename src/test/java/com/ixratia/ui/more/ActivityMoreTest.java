/*
 * Checks that each of the three entries on the More screen starts its own screen.
 */
package com.ixratia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixratia.R;
import com.ixratia.ui.telephone.ActivitySzzc_telephone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** More: help, about and the hotline. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMoreTest {

    @Test
    public void helpAboutAndHotlineOpenTheirScreens() {
        ActivityMore more = Robolectric.setupActivity(ActivityMore.class);
        Object[][] cases = {
                {R.id.helpmange, ActivityHelpCenter.class},
                {R.id.aboutmy, ActivityAbout.class},
                {R.id.menu_tel, ActivitySzzc_telephone.class},
        };
        for (Object[] c : cases) {
            more.findViewById((Integer) c[0]).performClick();
            // Each read takes the intent started by the click just made, so every case checks its
            // own target, not an earlier one.
            Intent next = shadowOf(more).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
        }
    }
}
