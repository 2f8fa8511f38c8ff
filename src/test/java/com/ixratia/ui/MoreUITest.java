package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The more tab: version check (UpgradeService), help pages, about. */
@RunWith(RobolectricTestRunner.class)
public class MoreUITest {

    @Test
    public void anOlderVersionGetsTheUpdateOffer() {
        StandIn.start();
        MoreUI more = Robolectric.setupActivity(MoreUI.class);
        PackageInfo installed = shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName());
        installed.versionName = "0.9";
        more.findViewById(R.id.new_version_button).performClick();
        StandIn.waitFor(() -> OldUi.message() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.upgrade_title), shadowOf(offer).getTitle().toString());
        assertTrue(OldUi.message().contains("顺风车"));
    }

    @Test
    public void theCurrentVersionIsTheLatest() {
        StandIn.start();
        MoreUI more = Robolectric.setupActivity(MoreUI.class);
        assertEquals(more.getString(R.string.current_version) + " V1.0",
                ((TextView) more.findViewById(R.id.upgrade_msg)).getText().toString());
        more.findViewById(R.id.new_version_button).performClick();
        OldUi.awaitMessage("当前版本已经是最新版");
    }

    /** Opens a screen from a click and returns the intent it started. */
    static Intent open(android.app.Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    static String page(Intent intent) {
        WebViewUI web = Robolectric.buildActivity(WebViewUI.class, intent).setup().get();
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

        HelpCenterUI help = Robolectric.buildActivity(HelpCenterUI.class, open(more, R.id.help)).setup().get();
        assertTrue(page(open(help, R.id.newbie)).endsWith("/html/appinfo/webview.html"));
        assertTrue(page(open(help, R.id.faq)).endsWith("/html/appinfo/question.html"));

        ServiceRulesUI rules = Robolectric.buildActivity(ServiceRulesUI.class, open(help, R.id.service_rules)).setup().get();
        assertTrue(page(open(rules, R.id.service_time)).endsWith("/html/appinfo/service1.html"));
        assertTrue(page(open(rules, R.id.value_added_services)).endsWith("/html/appinfo/service8.html"));
    }

    /** All the text the screen shows. */
    static String shown(android.view.View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            all.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    static String shown(android.app.Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    @Test
    public void theStaticPagesShowTheirText() {
        OrderStatusDescUI status = Robolectric.setupActivity(OrderStatusDescUI.class);
        OrderPrecautionsUI precautions = Robolectric.setupActivity(OrderPrecautionsUI.class);
        AboutUsUI about = Robolectric.setupActivity(AboutUsUI.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_msg)).getText().toString());
        assertTrue(shown(about).contains("短租自驾、长租、代驾和顺风车"));
        assertTrue(shown(status).contains("订单状态说明") && shown(status).contains("待付款：订单需先付款"));
        assertTrue(shown(precautions).contains("订单注意事项") && shown(precautions).contains("取车时请携带本人身份证"));
        precautions.findViewById(R.id.back).performClick();
        assertTrue(precautions.isFinishing());
    }
}
