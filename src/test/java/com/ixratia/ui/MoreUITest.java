/*
 * Drives MoreUI and the screens it opens against StandIn, started at the head of most tests. One
 * test lowers the installed version name so the version check offers an update, which is then
 * accepted, downloaded and installed. The shared helper for that flow is also called from
 * StartTest. Other tests check that an up-to-date app gets the latest-version message and that the
 * hotline, about, help and rule buttons start the expected intents. The small helpers open a
 * screen from a click, load a WebViewUI page, and gather all the text a screen shows.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.common.AppConfig;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/** The more tab: version check (UpgradeService), help pages, about. */
@RunWith(RobolectricTestRunner.class)
public class MoreUITest {

    @Test
    public void anOlderVersionGetsTheUpdateOffer() {
        StandIn.start();
        MoreUI more = Robolectric.setupActivity(MoreUI.class);
        PackageInfo installed = shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName());
        // Setting the installed version name below the version the download must carry makes the
        // check report an update.
        installed.versionName = "0.9";
        more.findViewById(R.id.new_version_button).performClick();
        // The check replies asynchronously, so the test waits until a message dialog is showing.
        StandIn.waitFor(() -> OldUi.message() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.upgrade_title), shadowOf(offer).getTitle().toString());
        // The offer text is checked only for a known fragment, not in full.
        assertTrue(OldUi.message().contains("顺风车"));

        // MoreUI saves the package as ZuChe_update.apk, and the package must carry version 1.0.
        assertDownloadedAndInstalled(more, offer, "ZuChe_update.apk", "1.0");
    }

    /**
     * Accepts the update offer and the download off wifi; the package the stand-in serves is
     * saved on the SD card and handed to the installer. (The stand-in's package is unsigned: the
     * package manager is told it is signed like the app, so that the app's signature check passes.)
     */
    public static void assertDownloadedAndInstalled(final android.app.Activity screen, AlertDialog offer,
            String fileName, String version) {
        // External storage is reported as mounted before AppConfig.initPath runs, and the expected
        // file lies under AppConfig.DOWNLOAD_SD_PATH.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConfig.initPath();
        ShadowPackageManager pm = shadowOf(screen.getPackageManager());
        PackageInfo own = pm.getInternalMutablePackageInfo(screen.getPackageName());
        // The app's package info and the archive registered at the download path get the same
        // signature array, so comparing them gives a match.
        own.signatures = new Signature[] {new Signature("0a0b0c0d")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = own.packageName;
        archive.signatures = own.signatures;
        pm.setPackageArchiveInfo(new File(AppConfig.DOWNLOAD_SD_PATH, fileName).getAbsolutePath(), archive);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the offer posts work to the main looper, and idling it brings up the next
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offWifi = ShadowAlertDialog.getLatestAlertDialog();
        // The second dialog is the off-wifi question, and its message must be the download_apk
        // string.
        assertEquals(screen.getString(R.string.download_apk), shadowOf(offWifi).getMessage().toString());
        offWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The download finishes off the main thread, so the test polls until an activity start has
        // been recorded.
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The installer must be pointed at exactly the saved file, not just any file with that
        // name.
        assertEquals(new File(AppConfig.DOWNLOAD_SD_PATH, fileName), apk);
        // The package's assets/update.txt must begin with "update package " plus the version, for
        // example "update package 1.0". An IOException is rethrown as an AssertionError, so the
        // helper declares no checked exception.
        try (ZipFile zip = new ZipFile(apk)) {
            String text = new String(zip.getInputStream(zip.getEntry("assets/update.txt")).readAllBytes(), "UTF-8");
            assertTrue(text, text.startsWith("update package " + version));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theCurrentVersionIsTheLatest() {
        StandIn.start();
        MoreUI more = Robolectric.setupActivity(MoreUI.class);
        // The label is the current_version string followed by " V1.0".
        assertEquals(more.getString(R.string.current_version) + " V1.0",
                ((TextView) more.findViewById(R.id.upgrade_msg)).getText().toString());
        more.findViewById(R.id.new_version_button).performClick();
        // This waits for the latest-version message and then dismisses it.
        OldUi.awaitMessage("当前版本已经是最新版");
    }

    /** Opens a screen from a click and returns the intent it started. */
    static Intent open(android.app.Activity from, int id) {
        from.findViewById(id).performClick();
        // Each call consumes the recorded start, so calls made one after another each see their
        // own intent. The result is null if the click started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    static String page(Intent intent) {
        // The page is built from the very intent that was started, so its extras are the ones the
        // app passes.
        WebViewUI web = Robolectric.buildActivity(WebViewUI.class, intent).setup().get();
        // The title bar must show the intent's "title" extra, and the method returns the URL the
        // WebView loaded last.
        assertEquals(intent.getStringExtra("title"), ((TextView) web.findViewById(R.id.title)).getText().toString());
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void hotlineHelpRulesAndAboutOpenTheirPages() {
        StandIn.start();
        MoreUI more = Robolectric.setupActivity(MoreUI.class);
        Intent dial = open(more, R.id.call_hotline);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        assertTrue(page(open(more, R.id.about)).endsWith("/html/appinfo/aboutus.html"));

        // Help and the service rules are built from the intents the previous screen started, so
        // the buttons they contain are checked as the app wires them.
        HelpCenterUI help = Robolectric.buildActivity(HelpCenterUI.class, open(more, R.id.help)).setup().get();
        assertTrue(page(open(help, R.id.newbie)).endsWith("/html/appinfo/webview.html"));
        assertTrue(page(open(help, R.id.faq)).endsWith("/html/appinfo/question.html"));

        ServiceRulesUI rules = Robolectric.buildActivity(ServiceRulesUI.class, open(help, R.id.service_rules)).setup().get();
        assertTrue(page(open(rules, R.id.service_time)).endsWith("/html/appinfo/service1.html"));
        assertTrue(page(open(rules, R.id.value_added_services)).endsWith("/html/appinfo/service8.html"));
    }

    /** All the text the screen shows. */
    static String shown(android.view.View v) {
        // A TextView, which includes buttons, adds its text and a newline, and its children are
        // not visited.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // The loop runs only for a ViewGroup, so any other view adds nothing. Children are visited
        // depth-first in their order.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            all.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    static String shown(android.app.Activity a) {
        // Starting at the decor view takes in everything in the window, not just the content
        // frame.
        return shown(a.getWindow().getDecorView());
    }

    @Test
    public void theStaticPagesShowTheirText() {
        OrderStatusDescUI status = Robolectric.setupActivity(OrderStatusDescUI.class);
        OrderPrecautionsUI precautions = Robolectric.setupActivity(OrderPrecautionsUI.class);
        AboutUsUI about = Robolectric.setupActivity(AboutUsUI.class);
        // The about page's version label shows the bare "V1.0".
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_msg)).getText().toString());
        assertTrue(shown(about).contains("短租自驾、长租、代驾和顺风车"));
        assertTrue(shown(status).contains("订单状态说明") && shown(status).contains("待付款：订单需先付款"));
        assertTrue(shown(precautions).contains("订单注意事项") && shown(precautions).contains("取车时请携带本人身份证"));
        precautions.findViewById(R.id.back).performClick();
        // The back button finishes the activity.
        assertTrue(precautions.isFinishing());
    }
}
