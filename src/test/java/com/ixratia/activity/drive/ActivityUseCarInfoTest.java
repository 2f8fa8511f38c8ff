package com.ixratia.activity.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.ixratia.R;
import com.ixratia.model.DriveInfo;
import com.ixratia.testsupport.StandIn;
import com.ixratia.third.spinnerwheel.AbstractWheel;
import com.ixratia.util.HistoryStore;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityUseCarInfoTest {

    @Test
    public void setsTimeDurationAndPlacesThenGoesOn() {
        final ActivityUseCarInfo activity = Drive.start(ActivityUseCarInfo.class, Drive.draft("1", "市内用车"));

        // the time: tomorrow 10:30
        activity.findViewById(R.id.car_time_layout).performClick();
        Fragment time = Drive.shown(activity, "fragment_get_time");
        Calendar at = Drive.tomorrowAt(10, 30);
        ((DatePicker) time.getView().findViewById(R.id.date_picker))
                .updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = time.getView().findViewById(R.id.time_picker);
        timePicker.setHour(10);
        timePicker.setMinute(30);
        time.getView().findViewById(R.id.btn_ok).performClick();

        // four hours
        activity.findViewById(R.id.car_long_layout).performClick();
        Fragment hours = Drive.shown(activity, "fragment_driving_car_long");
        ((AbstractWheel) hours.getView().findViewById(R.id.spinner)).b(2);
        hours.getView().findViewById(R.id.complete).performClick();

        pickPlace(activity, R.id.get_location_layout, "国贸");
        pickPlace(activity, R.id.off_location_layout, "北京站");
        assertEquals("朝阳区建国门外大街1号", activity.locationAppendText.getText().toString());
        activity.locationAppendText.setText("A座大堂");
        assertTrue(HistoryStore.getHistory("key_drive").contains("北京站"));

        activity.findViewById(R.id.drive_next).performClick();
        Intent next = Drive.next(activity);
        assertEquals(ActivityUserOtherInfo.class.getName(), next.getComponent().getClassName());
        DriveInfo info = Drive.info(next);
        assertEquals(at.getTime(), info.rentTime);
        assertEquals("4", info.hours);
        assertEquals("国贸大厦", info.pickupLocation.name);
        assertEquals("A座大堂", info.locationAppend);
        assertEquals("北京站", info.dropoffLocation.name);
    }

    /** Searches the place in ActivitySearchLocation and takes its first result back. */
    private static void pickPlace(ActivityUseCarInfo activity, int row, String keyword) {
        activity.findViewById(row).performClick();
        Intent search = Drive.next(activity);
        final ActivitySearchLocation screen = Drive.start(search, ActivitySearchLocation.class);
        screen.locationInput.setText(keyword);
        screen.findViewById(R.id.search_go).performClick();
        final ListView results = screen.findViewById(R.id.result_list);
        StandIn.waitFor(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }
}
