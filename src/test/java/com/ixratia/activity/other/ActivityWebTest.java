/*
 * Checks the web page screen. The title and URL come from extras, and links are loaded inside the
 * WebView. The share button passes the entry to the share sheet, and a VIEW intent from outside is
 * forwarded into a new page screen. Downloads go to the browser unless a given package is
 * installed. The WebView is inspected through Robolectric's shadow, which records the loaded URLs
 * and the client and listener that the screen set.
 */
package com.ixratia.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.StoreShareEntry;
import com.ixratia.share.ActivityShared;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebTest {

    /** A page with its title and share button; links stay in the page; a link from outside opens in a page. */
    @Test
    public void showsAPageWithShareAndOpensLinks() {
        // The page's requests are answered by the local server.
        StandIn.start();
        StoreShareEntry entry = new StoreShareEntry();
        entry.smsContent = "租车须知 http://events.example/html/appinfo/new1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class)
                .putExtra("web_url", "http://events.example/html/appinfo/new1.html")
                .putExtra("web_title", "租车须知").putExtra("StoreShareEntry", entry);
        ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
        assertEquals("租车须知", ((TextView) web.findViewById(R.id.base_title)).getText().toString());
        WebView page = web.findViewById(R.id.web);
        assertEquals("http://events.example/html/appinfo/new1.html", shadowOf(page).getLastLoadedUrl());
        // Calling the screen's WebViewClient directly acts as a tap on a link, and the last loaded
        // URL then shows the WebView loaded that link itself.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://events.example/html/appinfo/new3.html");
        assertEquals("http://events.example/html/appinfo/new3.html", shadowOf(page).getLastLoadedUrl());

        View share = web.findViewById(R.id.web_shareId);
        // The share button shows because a StoreShareEntry was passed.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent sheet = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityShared.class.getName(), sheet.getComponent().getClassName());
        // The share sheet receives the focusshare type and an entry with the same SMS text as the
        // one passed in.
        assertEquals("focusshare", sheet.getStringExtra("shareType"));
        assertEquals(entry.smsContent, ((StoreShareEntry) sheet.getSerializableExtra("StoreShareEntry")).smsContent);

        // A screen started by a plain VIEW intent that carries only a URI finishes at once.
        ActivityWeb link = Robolectric.buildActivity(ActivityWeb.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://events.example/html/appinfo/question.html"))).setup().get();
        assertTrue(link.isFinishing());
        // The forwarding start is read from the application's shadow, and it opens a new
        // ActivityWeb with the URI as its web_url extra.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://events.example/html/appinfo/question.html", opened.getStringExtra("web_url"));
    }

    /** A download link in the page (the chauffeur app's) goes to the browser, unless that app is installed. */
    @Test
    public void aDownloadLinkGoesToTheBrowserUnlessThePilotAppIsInstalled() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class)
                .putExtra("web_url", "http://promo.example/html5/2015/zcdown.html?cid=200310");
        ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
        // This is the download listener the screen registered on its WebView.
        DownloadListener downloads = shadowOf((WebView) web.findViewById(R.id.web)).getDownloadListener();
        String apk = "http://promo.example/download/pilot.apk";
        // With the pilot package absent, an apk download opens an ACTION_VIEW intent on the
        // download URL.
        downloads.onDownloadStart(apk, "Mozilla/5.0", "attachment", "application/vnd.android.package-archive", 1024);
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(apk, browser.getDataString());

        PackageInfo pilot = new PackageInfo();
        pilot.packageName = "com.ixratia.ucar.pilot";
        // Once the package is installed in the shadow package manager, the same download starts no
        // activity at all.
        shadowOf(web.getPackageManager()).installPackage(pilot);
        downloads.onDownloadStart(apk, "Mozilla/5.0", "attachment", "application/vnd.android.package-archive", 1024);
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
