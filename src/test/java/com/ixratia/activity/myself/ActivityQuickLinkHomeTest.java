/*
 * Walks through the quick-link account flow as the logged-in member. The home row opens the rules
 * web page, and the quick-link home leads to its terms. The information screen collects three
 * camera photos and submits the application. After approval, the same home opens the account and
 * then closes it. openHome returns only after the title is shown, because the title depends on the
 * reply; takePhoto plays the camera for one slot. The submit page's button must close the terms
 * screen and start the index screen, then the short-lease screen.
 */
package com.ixratia.activity.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.ixratia.R;
import com.ixratia.activity.index.ActivityIndex;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.request.ResultDialog;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.ApiConfig;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityQuickLinkHomeTest {

    private static ActivityQuickLinkHome openHome() {
        final ActivityQuickLinkHome home = Member.start(ActivityQuickLinkHome.class, null);
        // The reply fills in entry on the request's thread; the title is set on the main thread after it.
        StandIn.waitFor(() -> !Member.text(home, R.id.base_title_).isEmpty());
        return home;
    }

    /** Takes the photo of one slot with the camera the screen opens. */
    private static void takePhoto(final ActivityQulickLinkInformation screen, int slot) throws Exception {
        Member.click(screen, slot);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = Member.next(screen);
        // The slot's chooser item 1 must lead to an image-capture intent whose output file the
        // test then fills.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // pictureIndex is read before the result is handed back; the slot being filled is
        // pictureIndex minus one, and its entry in uploadedFlags must turn true.
        final int index = screen.pictureIndex - 1;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> screen.uploadedFlags[index]);
    }

    @Test
    public void appliesWithIdPhotosThenOpensAndClosesTheAccount() throws Exception {
        Member.logIn();
        final ActivityMySelfHome myself = Member.start(ActivityMySelfHome.class, null);
        StandIn.waitFor(() -> myself.homeEntry != null);
        Member.click(myself, R.id.kjt_layout);
        Intent entry = Member.next(myself);
        String url = entry.getStringExtra("web_url");
        // The rules URL is the configured base with something appended, and it must not carry the
        // member's mobile number in plain form.
        assertTrue(url.startsWith(ApiConfig.quickLinkUrl) && url.length() > ApiConfig.quickLinkUrl.length());
        assertFalse(url.contains(Member.MOBILE));
        ActivityQuickLinkWeb web = Member.start(ActivityQuickLinkWeb.class, entry);
        assertEquals(web.getString(R.string.myself_quicklink_rules), Member.text(web, R.id.base_title));
        // The web view must have loaded exactly the URL passed in the intent.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        ActivityQuickLinkHome home = openHome();
        assertEquals("申请快捷通", Member.text(home, R.id.base_title_));
        Member.click(home, R.id.base_title_right);
        Intent terms = Member.next(home);
        assertEquals(ActivityQuickLinkJavaScript.class.getName(), terms.getComponent().getClassName());
        ActivityQuickLinkJavaScript rules = Member.start(ActivityQuickLinkJavaScript.class, terms);
        assertEquals(rules.getString(R.string.myself_quicklink_rules), Member.text(rules, R.id.base_title));
        assertEquals("http://m.carrental.example/html5/quickpay/appservice.html",
                shadowOf((WebView) rules.findViewById(R.id.web)).getLastLoadedUrl());

        // The information screen takes the home's entry as an extra, and the ID field is checked
        // at once with no wait.
        Intent data = new Intent(home, ActivityQulickLinkInformation.class).putExtra("MySelfHomeEntry", home.entry);
        final ActivityQulickLinkInformation info = Member.start(ActivityQulickLinkInformation.class, data);
        assertEquals("330106199205203321", Member.text(info, R.id.idCard));
        takePhoto(info, R.id.imageView1);
        takePhoto(info, R.id.imageView2);
        takePhoto(info, R.id.imageView3);
        Member.click(info, R.id.quicklink_bottom_next);
        // Once the result dialog shows, idling two seconds of looper time runs the timed work that
        // leaves the screen finishing and the submit page started.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(info.isFinishing());
        Intent done = Member.next(info);
        assertEquals(ActivityQulickLinkSubmit.class.getName(), done.getComponent().getClassName());
        ActivityQulickLinkSubmit submitted = Member.start(ActivityQulickLinkSubmit.class, done);
        Member.click(submitted, R.id.next);
        // The signal (1026) closes the terms and takes this page back to the home page.
        assertTrue(rules.isFinishing());
        // The button starts two screens in order, index first and then the short-lease main
        // screen.
        assertEquals(ActivityIndex.class.getName(), Member.next(submitted).getComponent().getClassName());
        assertEquals(ShortleaseMainActivity.class.getName(), Member.next(submitted).getComponent().getClassName());

        // The application passed the audit: the account can be opened, then closed.
        final ActivityQuickLinkHome approved = openHome();
        // With the application approved, the right title button offers opening the account, and
        // tapping it finishes the screen.
        assertEquals("立即开通", Member.text(approved, R.id.base_title_right));
        Member.click(approved, R.id.base_title_right);
        StandIn.waitFor(() -> approved.isFinishing());
        // A new home is opened each time because each tap finishes the previous one; the button
        // now offers closing.
        final ActivityQuickLinkHome open = openHome();
        assertEquals("立即关闭", Member.text(open, R.id.base_title_right));
        Member.click(open, R.id.base_title_right);
        StandIn.waitFor(() -> open.isFinishing());
        // After closing, the home status read straight from the service must be 3.
        assertEquals(3, Integer.parseInt(Member.post("QuickLinkSubmit").getChild("home").getChildText("status")));
    }
}
