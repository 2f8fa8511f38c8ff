package com.ixratia.testsupport;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.AMapNavi;
import com.ixratia.activity.navi.TTSController;
import com.ixratia.application.ActivityHelper;
import com.ixratia.application.ZuCheApp;
import com.ixratia.common.AppConfig;
import com.ixratia.common.LbsEntity;
import com.ixratia.db.CitySharedPreferences;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.map.location.GaoDeLocationHelper;
import com.ixratia.model.RouteHolder;
import com.ixratia.paycenter.ActivityPayCenterWeb;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.request.GlobalState;
import com.ixratia.service.UpgradeService;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.MainUI;
import com.ixratia.ui.PersonalCenterUI;
import com.ixratia.ui.ScheduledUI;
import com.ixratia.ui.enterprise_reserve.ActivityEnterpriseReserve;
import com.ixratia.ui.other_services.plane.ActivityPickUpInformation;
import com.ixratia.util.BitmapCache;
import com.ixratia.util.ImageLoader;
import com.ixratia.util.Utils;
import com.ixratia.util.ZucheTimeDialog;
import com.ixratia.utils.AppInstallChecker;
import com.ixratia.utils.CmsRouter;
import com.ixratia.utils.ToastUtil;
import com.ixratia.widget.CalendarCard;
import com.qmoney.ui.MyMainActivity;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test starts the app as a fresh process would, against the stand-in's seed data (see
 * {@link StandIn#reseed}): Robolectric gives every test a new
 * Application with empty preferences, but the app's statics live as long as the sandbox (the
 * JVM). Before each test this puts them back as a process start finds them: no login, no
 * preferences, context, activity or listener kept from an earlier test, no screen choice
 * (times, wheel positions, picked route, etc.) carried over. Registered in
 * META-INF/services; Robolectric runs it in the test's sandbox before the Application is made.
 * A sandbox's first test finds the statics untouched, and is left alone: so early in the set-up
 * no app class is initialised before the environment exists.
 */
public final class ResetAppState implements TestEnvironmentLifecyclePlugin {

    /** One per sandbox (each has its own copy of this class). */
    private static boolean sandboxUsed;

    @Override
    public void onSetupApplicationState() {
        StandIn.reseed(); // the server outlives sandboxes: its data go back before every test
        if (!sandboxUsed) {
            sandboxUsed = true;
            return;
        }
        // login and the last booking choices (OLD screens share them through Utils)
        Utils.logOutUserEntity();
        set(Utils.class, "carBrandId", null, "carBrandName", null, "carLevelId", null, "carLevelName", null,
                "lbs", new LbsEntity(), "cityListEntity", null, "cityDj", "", "datetime", "",
                "calendarStart", null, "calendarEnd", null, "givetimetext", null, "hourIndexFrom", 0,
                "dayIndexFrom", 0, "hourIndexTo", 0, "dayIndexTo", 0, "daysCount", 0);
        set(ZucheTimeDialog.class, "timeHourIndex", 0, "timeDayIndex", 0);
        set(ScheduledUI.class, "maxFromDay", 30, "maxRentDay", 89);
        set(ActivityEnterpriseReserve.class, "takeCar", false, "returnCar", false, "takeCarText", "",
                "returnCarText", "", "maxFromDay", 30, "maxRentDay", 89);
        set(ActivityPickUpInformation.class, "hourWheel", false);
        set(CalendarCard.class, "dayList", new ArrayList<Object>());
        set(RouteHolder.class, "busRouteResult", null, "driveRouteResult", null, "walkRouteResult", null,
                "roadList", null);
        set(ActivityPayCenterWeb.class, "orderInfo", null);
        set(AppConfig.class, "CamerPhotoFile", null);
        set(AppInstallChecker.class, "lastClickTime", 0L);
        // preferences, contexts, activities and listeners of the earlier test's Application
        for (Class<?> prefs : new Class<?>[] { PreOrderSharedPreferences.class,
                UserInfoSharedPreferences.class, CitySharedPreferences.class }) {
            set(prefs, "saveInfo", null, "mSaveEditor", null, "mContext", null);
        }
        set(NetworkManager.class, "sInstance", null);
        set(GaoDeLocationHelper.class, "instance", null);
        set(LocationManagerProxy.class, "instance", null);
        set(AMapNavi.class, "instance", null);
        set(TTSController.class, "instance", null);
        set(ImageLoader.class, "instance", null);
        set(BitmapCache.class, "bitmapCache", null);
        set(CmsRouter.class, "instance", null);
        set(ToastUtil.class, "toast", null);
        set(UpgradeService.class, "mContext", null, "mUpgradeService", null);
        set(MainUI.class, "sMainUI", null);
        set(PersonalCenterUI.class, "mPersonalCenter", null);
        set(BaseUI.MyApplication.class, "instance", null);
        set(AuthHelper.class, "listener", null);
        set(MyMainActivity.class, "resultState", false);
        // NEW screens' shared state and event centre
        set(ActivityHelper.class, "homeActivity", null, "registered", false, "currentCity", null,
                "listeners", new HashMap<Integer, ArrayList<Object>>());
        set(GlobalState.class, "networkDialogShowing", false);
        ZuCheApp.getConfigMap().clear();
    }

    private static void set(Class<?> type, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            ReflectionHelpers.setStaticField(type, (String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }
}
