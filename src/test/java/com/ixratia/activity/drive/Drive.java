package com.ixratia.activity.drive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.CityInfo;
import com.ixratia.model.DriveCarItem.ServerCity;
import com.ixratia.model.DriveInfo;
import com.ixratia.testsupport.StandIn;

import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the chauffeur tests share: logging in, the draft an earlier screen hands on, starting screens. */
final class Drive {

    static final String PERSONAL = "13800000000";
    static final String CORPORATE = "13900000000";

    private Drive() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A service as DaiListRequest lists it. */
    static ServerCity service(String type, String name) {
        ServerCity s = new ServerCity();
        s.serviceType = type;
        s.serviceName = name;
        s.cityCode = "1,6,14,15,8,11";
        return s;
    }

    /** Beijing as ActivitySelectCity hands it back. */
    static CityInfo beijing() {
        CityInfo c = new CityInfo();
        c.id = c.cityId = 1;
        c.name = c.cityName = "北京";
        c.cityCode = c.airportCode = "bj";
        return c;
    }

    /** The draft as ActivityAllRent hands it on: a service in Beijing with the economy car. */
    static DriveInfo draft(String type, String name) {
        DriveInfo d = new DriveInfo();
        d.serverCity = service(type, name);
        d.rentType.code = type;
        d.city = d.cityInfo = beijing();
        d.car = new DriveInfo.Car();
        d.car.typeId = "2";
        d.car.typeName = "经济型";
        d.car.price = "120";
        return d;
    }

    static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static <T extends Activity> T start(Class<T> screen, DriveInfo info) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("drive_info", info), screen);
    }

    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        StandIn.start();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen this one started last (forgotten afterwards). */
    static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static DriveInfo info(Intent intent) {
        return (DriveInfo) intent.getSerializableExtra("drive_info");
    }

    /** The fragment shown under the tag, once its view is there. */
    static Fragment shown(final FragmentActivity activity, final String tag) {
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
