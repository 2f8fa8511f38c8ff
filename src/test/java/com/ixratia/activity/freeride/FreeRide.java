package com.ixratia.activity.freeride;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.model.CityInfo;
import com.ixratia.testsupport.StandIn;

import org.robolectric.Robolectric;

/** What the free-ride and long-lease tests share. */
final class FreeRide {

    private FreeRide() {
    }

    /** Waits until the activity starts one of the given class, and returns its intent. */
    static Intent waitForStart(final Activity activity, final Class<?> started) {
        StandIn.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(started.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the city picker the screen started and taps the city once its list is there. */
    static ActivitySelectCity pickCity(Intent pick, String name) {
        StandIn.start();
        ActivitySelectCity select = Robolectric.buildActivity(ActivitySelectCity.class, pick).setup().get();
        final ListView list = select.findViewById(R.id.sticky_list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter cities = list.getAdapter();
        int i = 0;
        while (!name.equals(((CityInfo) cities.getItem(i)).name)) i++;
        list.performItemClick(null, i, i);
        return select;
    }
}
