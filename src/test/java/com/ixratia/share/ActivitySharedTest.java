/*
 * Robolectric tests of the share sheets: ActivityShared opened for the app ("homeshare") or for a
 * store ("storeshare"), and the older StoreShareActivity. In these grids positions 1 to 3 reach
 * WeChat, Weibo and QQ, each of which shows a not-installed toast when its app is absent, and
 * position 4 starts the SMS composer whose body begins with the store's name. Store sheets load
 * their texts asynchronously, so each test waits for them before tapping. clickItem taps a grid
 * item the way a user would.
 */
package com.ixratia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing the app (home) or a store: the share apps are not there here; SMS opens the message screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySharedTest {

    @Test
    public void sharesTheAppAndAStore() {
        StandIn.start();
        ActivityShared home = Robolectric.buildActivity(ActivityShared.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityShared.class).putExtra("shareType", "homeshare")).setup().get();
        GridView targets = home.findViewById(R.id.shared_list);
        // Five share targets in the home grid; position 0 is not tapped here.
        assertEquals(5, targets.getAdapter().getCount());
        clickItem(targets, 1);
        // Toasts are posted asynchronously, so the test waits for one before reading its text.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.share_notice_not_installed_wx), ShadowToast.getTextOfLatestToast());
        // Clearing the last toast keeps the next wait from being satisfied by the WeChat toast.
        ShadowToast.reset();
        clickItem(targets, 2);
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.share_notice_not_installed_wb), ShadowToast.getTextOfLatestToast());
        // Qzone (the home's QQ target), with the QQ session an earlier login kept: QQ is not there
        PreferenceUtil.putString("tx_access_token", "T0KEN");
        PreferenceUtil.putString("tx_expires_in", "7776000");
        PreferenceUtil.putString("tx_openid", "OPENID");
        ShadowToast.reset();
        clickItem(targets, 3);
        // Checked right after the click: the token, expiry and openid put in preferences above are
        // loaded as a valid session.
        assertTrue("the kept session is used: no new login", home.tencent.isSessionValid());
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        // a store, as the store detail opens it (its NEW id: Beijing store 1)
        final ActivityShared store = Robolectric.buildActivity(ActivityShared.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityShared.class).putExtra("shareType", "storeshare").putExtra("deptId", "101")).setup().get();
        // The store's texts arrive asynchronously; the test waits for shareEntry and its
        // smsContent before tapping SMS.
        StandIn.waitFor(() -> store.shareEntry != null && store.shareEntry.smsContent != null);
        clickItem((GridView) store.findViewById(R.id.shared_list), 4);
        // getNextStartedActivity returns the intent the click started, without running that
        // activity.
        Intent sms = shadowOf(store).getNextStartedActivity();
        // The vnd.android-dir/mms-sms type opens the platform's message composer, with the text in
        // sms_body.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").startsWith("北京站店："));
    }

    /** The older store sheet (started by intent with the store's id) loads the store's texts the same way. */
    @Test
    public void storeSheetSendsTheStoreBySms() {
        StandIn.start();
        final StoreShareActivity sheet = Robolectric.buildActivity(StoreShareActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), StoreShareActivity.class).putExtra("deptId", "BJ001")).setup().get();
        // shareInfo.smsBody being set shows that the store's texts have loaded.
        StandIn.waitFor(() -> sheet.shareInfo.smsBody != null);
        GridView targets = sheet.findViewById(R.id.shared_list);
        clickItem(targets, 3);
        // Idles the main looper so the QQ login's posted work runs and shows its toast before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ is not there: the login reports it", "未安装QQ", ShadowToast.getTextOfLatestToast());
        clickItem(targets, 4);
        Intent sms = shadowOf(sheet).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").startsWith("北京站店："));
        sheet.findViewById(R.id.cancel_share).performClick();
        // cancel_share finishes the sheet, which isFinishing reports at once.
        assertTrue(sheet.isFinishing());
    }

    /** WeChat is there, but the store's picture cannot be had (no address): the chat share goes on without a thumbnail. */
    @Test
    public void aStoreWithoutAPictureIsStillSharedToWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm makes WeChat appear installed, so this share takes the
        // installed path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        StandIn.start();
        final StoreShareActivity sheet = Robolectric.buildActivity(StoreShareActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), StoreShareActivity.class).putExtra("deptId", "BJ001")).setup().get();
        StandIn.waitFor(() -> sheet.shareInfo.smsBody != null);
        // Both the chat and the moments entries get an empty image address, so no thumbnail can be
        // fetched; the test passes when shareToWeixin(0) returns without throwing.
        sheet.shareInfo.wechat.imageUrl = sheet.shareInfo.moments.imageUrl = "";
        sheet.shareToWeixin(0);
    }

    private static void clickItem(GridView grid, int position) {
        // getView builds the item's view to pass along; performItemClick returns false when the
        // grid has no item click listener, which fails the test.
        assertTrue(grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position));
    }
}
