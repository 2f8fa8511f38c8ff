package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixratia.activity.shortlease.Shortlease.follow;
import static com.ixratia.activity.shortlease.Shortlease.text;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.model.PoiDataInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoicePositionFromMapActivityTest {

    /**
     * The booking's door delivery opens the map in the city's service area; a place is searched by
     * name, found again from the search history and taken; the booking shows it and goes on to the car list.
     */
    @Test
    public void doorAddressFoundBySearchAndHistoryGoesOnToTheCars() {
        final ChoicePositionFromMapActivity map = mapOfTheDoorDelivery();
        Intent mapIntent = map.getIntent();
        assertEquals(1, map.serviceFences.size());
        assertTrue(map.selectEnabled);

        // searched on the keyboard: found, and kept in the history
        map.findViewById(R.id.ed_search_car).performClick();
        map.poiSearchInput.setText("中关村");
        map.poiSearchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = map.findViewById(R.id.lv_search_poi_position);
        StandIn.waitFor(() -> results.isShown() && results.getAdapter().getCount() > 0);
        assertEquals("中关村", map.historyKeywords.get(0));

        // cleared, the history shows; its keyword searches again
        map.poiSearchInput.setText("");
        ListView history = map.findViewById(R.id.lv_history_poi_data);
        assertTrue(history.isShown());
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        StandIn.waitFor(() -> results.isShown() && results.getAdapter().getCount() > 0);
        assertEquals("中关村", map.searchResults.get(0).title);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        StandIn.waitFor(() -> map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PoiDataInfo poi = shadowOf(map).getResultIntent().getParcelableExtra("poiDataInfo");
        assertEquals("中关村", poi.title);

        shadowOf(booking).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("中关村(北京市海淀区中关村大街)", text(booking, R.id.take_car_edit_id));
        booking.findViewById(R.id.shortlease_bottom_next).performClick();
        VehicletListActivity cars = follow(booking, VehicletListActivity.class);
        final ListView carList = cars.findViewById(R.id.sticky_vehicle_list);
        StandIn.waitFor(() -> carList.getAdapter() != null && carList.getAdapter().getCount() > 0);
        assertEquals("-1", cars.selectedCar.bookingInfo.takeDeptId);
        assertEquals("中关村(北京市海淀区中关村大街)", cars.selectedCar.bookingInfo.takeAddress);
    }

    /** The door delivery's map dragged out of the city's service area: the place is refused and nothing is handed back. */
    @Test
    public void refusesAPlaceOutsideTheServiceArea() {
        final ChoicePositionFromMapActivity map = mapOfTheDoorDelivery();

        drag(map.mapView, 10000);
        StandIn.waitFor(() -> !map.selectEnabled);
        assertFalse(map.isInServiceArea(map.centerMarker.getPosition()));
        assertEquals("您的定位点，已经超出送取车服务范围啦", ShadowToast.getTextOfLatestToast());

        map.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(() -> true);
        assertFalse(map.isFinishing());
        assertEquals("您的定位点，已经超出送取车服务范围啦", ShadowToast.getTextOfLatestToast());
    }

    private ShortleaseMainActivity booking;

    /** The booking at a Beijing store switched to door delivery; its address opens the map, loaded. */
    private ChoicePositionFromMapActivity mapOfTheDoorDelivery() {
        StandIn.start();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShortleaseMainActivity.class)
                .putExtra("store_info", Shortlease.store(104, "中关村店"));
        booking = Robolectric.buildActivity(ShortleaseMainActivity.class, start).setup().get();
        booking.findViewById(R.id.takeCarAddrButton).performClick();
        StandIn.waitFor(() -> booking.findViewById(R.id.take_car_edit_id).isShown());
        booking.findViewById(R.id.take_car_edit_id).performClick();
        final ChoicePositionFromMapActivity map = follow(booking, ChoicePositionFromMapActivity.class);
        StandIn.waitFor(() -> !map.nearbyPoiList.isEmpty() && map.nearbyPoiList.get(0).checked);
        return map;
    }

    /** A finger drags the map this many pixels to the left. */
    private static void drag(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 - dx, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 - dx, 200, 0));
    }
}
