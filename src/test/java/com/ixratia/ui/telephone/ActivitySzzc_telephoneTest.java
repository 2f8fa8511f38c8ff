/*
 * Robolectric test that starts the telephone screen, clicks its submit button and checks that the
 * next activity it starts is an ACTION_CALL intent whose data is the fixed tel: URI of the
 * hotline.
 */
package com.ixratia.ui.telephone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixratia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySzzc_telephoneTest {

    @Test
    public void callButtonDialsTheHotline() {
        ActivitySzzc_telephone screen = Robolectric.setupActivity(ActivitySzzc_telephone.class);
        screen.findViewById(R.id.mychina_submit).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://4000000000", call.getDataString());
    }
}
