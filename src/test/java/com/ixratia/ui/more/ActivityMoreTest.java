package com.ixratia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.MoreUITest;
import com.ixratia.ui.SplashUI;
import com.ixratia.ui.telephone.ActivitySzzc_telephone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** More: help, about and the hotline; the version check of the start offers a newer version. */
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
            Intent next = shadowOf(more).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
        }
    }

    /** The server's latest version is newer than the app's VERSION_NUM (1.0): the start offers it, downloads and installs it. */
    @Test
    @SuppressWarnings("unchecked")
    public void aNewerVersionOnTheServerIsOfferedAtTheStart() {
        Map<String, Object> update = (Map<String, Object>) StandIn.data("update");
        Object latest = update.put("version", "1.1");
        try {
            final SplashUI splash = Robolectric.setupActivity(SplashUI.class);
            StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.getString(R.string.upgrade_title), shadowOf(offer).getTitle().toString());
            assertEquals(update.get("description"), shadowOf(offer).getMessage().toString());
            assertEquals(splash.getString(R.string.upgrade_btn),
                    offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertNull("no home while the offer stands", shadowOf(splash).getNextStartedActivity());

            MoreUITest.assertDownloadedAndInstalled(splash, offer, "App_update.apk", "1.1");
            assertTrue(splash.isFinishing());
        } finally {
            update.put("version", latest);
        }
    }
}
