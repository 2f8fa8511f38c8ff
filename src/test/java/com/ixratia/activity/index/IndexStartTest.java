package com.ixratia.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.fragment.ZCChildViewPager;
import com.ixratia.services.ServiceBackground;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * NEW's own start chain: ActivitySplash (started by intent; the launcher is ui.SplashUI) reports
 * the device, or shows the guide after an upgrade, then opens the home ActivityIndex.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexStartTest {

    /** The README's command: the splash reports the device and opens the home; target/index-home.png. */
    @Test
    public void splashReportsTheDeviceAndOpensTheHome() throws Exception {
        StandIn.start();
        PreferenceUtil.putString("version_name", "1.0");
        final ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(ServiceBackground.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        StandIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                && !PreferenceUtil.getString("key_uuid", "").isEmpty());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityIndex.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(((ZuCheApp) splash.getApplication()).updateInfo.hasUpdate);

        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class, next).setup().get();
        final ZCChildViewPager banners = home.findViewById(R.id.main_pager);
        StandIn.waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0
                && ((ImageView) banners.getChildAt(0)).getDrawable() != null);
        assertEquals(3, banners.getAdapter().getCount());
        // the start-up config gives the package text under the long-lease tile
        assertEquals("APP预订每天立减10元", ((TextView) home.findViewById(R.id.text_descript)).getText().toString());
        IndexSteps.screenshot(home, new File("target/index-home.png"));
    }

    /** After an upgrade the 4-page guide shows instead; a tap turns the page, the last one opens the home. */
    @Test
    public void guideAfterAnUpgradeLeadsToTheHome() {
        StandIn.start();
        PreferenceUtil.putString("version_name", "0.9");
        final ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals("1.0", PreferenceUtil.getString("version_name", ""));
        final ViewPager guide = splash.findViewById(R.id.view_pager);
        StandIn.waitFor(() -> guide.getAdapter() != null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_view_pager).getVisibility());
        assertEquals(4, guide.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(page, guide.getCurrentItem());
            shadowOf(Looper.getMainLooper()).idle();
            pageView(guide, page).findViewById(R.id.img).performClick();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityIndex.class.getName(), next.getComponent().getClassName());
        // no device report on this path
        assertEquals("", PreferenceUtil.getString("key_uuid", ""));
    }

    /** The view of the pager's page at position (ViewPager keeps it in its layout params). */
    private static View pageView(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }
}
