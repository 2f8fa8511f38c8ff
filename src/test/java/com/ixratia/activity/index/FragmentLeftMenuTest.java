/*
 * Opens the home's side menu and walks each of its four rows. It then opens the help centre, its
 * services list and the about page on their own, checking which pages and web addresses they load.
 * Started activities are taken one at a time from the activity's shadow, so each check reads the
 * start caused by the click just before it.
 */
package com.ixratia.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home's side menu: help (and its lists), feedback, about, rating. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLeftMenuTest {

    @Test
    public void sideMenuOpensHelpFeedbackAboutAndRating() {
        StandIn.start();
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        // IndexSteps.click clears the tiles' click throttle before clicking, so the menu button's
        // click is not dropped.
        IndexSteps.click(home.findViewById(R.id.index_left_menu_btn));
        assertTrue(home.getSlidingMenu().isMenuShowing());
        assertEquals("版本 1.0", ((TextView) home.findViewById(R.id.index_version)).getText().toString());
        ListView menu = home.findViewById(R.id.left_menu_list);
        // Rows 0 to 2 open these screens in this order. Row 3 opens no activity; it shows the
        // rating dialog.
        Class<?>[] screens = {ActivityHelpCenter.class, ActivityFeedback.class, ActivityAbout.class};
        for (int i = 0; i < screens.length; i++) {
            clickItem(menu, i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        clickItem(menu, 3);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof EvaluateDialog);
        // Submitting the rating opens the store page for this package through a market: URI.
        rate.findViewById(R.id.evaluate_submit).performClick();
        assertEquals("market://details?id=com.ixratia", shadowOf(home).getNextStartedActivity().getDataString());

        // help centre: three pages, then the services list and its pages
        ActivityHelpCenter help = Robolectric.setupActivity(ActivityHelpCenter.class);
        ListView topics = help.findViewById(R.id.help_center_list);
        clickItem(topics, 0);
        Intent newbie = shadowOf(help).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), newbie.getComponent().getClassName());
        assertEquals("http://events.example/html/appinfo/webview.html", newbie.getStringExtra("web_url"));
        clickItem(topics, 3);
        Intent services = shadowOf(help).getNextStartedActivity();
        ActivityHelpServices list = Robolectric.buildActivity(ActivityHelpServices.class, services).setup().get();
        assertEquals("服务说明", ((TextView) list.findViewById(R.id.base_title)).getText().toString());
        ListView items = list.findViewById(R.id.help_center_list);
        assertEquals(7, items.getAdapter().getCount());
        // Position 5 is the sixth of the seven items, and its page is service6.html with the title
        // checked below.
        clickItem(items, 5);
        Intent process = shadowOf(list).getNextStartedActivity();
        assertEquals("租车流程", process.getStringExtra("web_title"));
        assertEquals("http://events.example/html/appinfo/service6.html", process.getStringExtra("web_url"));

        ActivityAbout about = Robolectric.setupActivity(ActivityAbout.class);
        assertEquals("http://events.example/html/appinfo/aboutus.html",
                shadowOf((WebView) about.findViewById(R.id.index_about_web)).getLastLoadedUrl());
    }

    /**
     * The adapter's row view for the position is built and passed along, so the item click
     * listener gets a real row. performItemClick returns true only when a listener was called,
     * which the assert requires.
     */
    private static void clickItem(ListView list, int position) {
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
    }
}
