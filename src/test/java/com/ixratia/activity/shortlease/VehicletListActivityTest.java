package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ixratia.R;
import com.ixratia.model.CalendarDay;
import com.ixratia.model.FilterCondition;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VehicletListActivityTest {

    /** The cars of the booking sorted by price high to low, then filtered by type on the filter's car-type page. */
    @Test
    public void sortsByPriceAndFiltersByType() {
        StandIn.start();
        final VehicletListActivity activity = Shortlease.cars(ShortleaseMainActivity.class, 104, "中关村店");
        final ListView list = activity.findViewById(R.id.sticky_vehicle_list);

        activity.findViewById(R.id.filter_car_price).performClick();
        ListAdapter sorted = list.getAdapter();
        int first = Integer.parseInt(((CalendarDay) sorted.getItem(0)).priceInfo.price);
        int last = Integer.parseInt(((CalendarDay) sorted.getItem(sorted.getCount() - 1)).priceInfo.price);
        assertTrue(first > last);

        // the filter's car-type page: 舒适型, done
        activity.findViewById(R.id.filter_car).performClick();
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("filter_fragment") != null);
        Fragment filter = activity.getSupportFragmentManager().findFragmentByTag("filter_fragment");
        RadioGroup bar = filter.getView().findViewById(R.id.filter_bar);
        bar.getChildAt(1).performClick();
        StandIn.waitFor(() -> typePage(activity) != null && typePage(activity).getView() != null);
        final ListView types = typePage(activity).getView().findViewById(R.id.filter_car_type_list);
        StandIn.waitFor(() -> types.getAdapter() != null);
        int comfort = 0;
        while (!"舒适型".equals(((FilterCondition.CarTypeItem) types.getAdapter().getItem(comfort)).name)) {
            comfort++;
        }
        types.performItemClick(types.getAdapter().getView(comfort, null, types), comfort, comfort);
        typePage(activity).getView().findViewById(R.id.complete).performClick();

        StandIn.waitFor(() -> "FILTER_TYPE".equals(list.getTag(R.id.sticky_vehicle_list)));
        assertTrue(list.getAdapter().getCount() > 0 && list.getAdapter().getCount() < sorted.getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals("4", ((CalendarDay) list.getAdapter().getItem(i)).vehicles.get(0).carModelType);
        }
    }

    private static FilterCarFragment typePage(VehicletListActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FilterCarFragment) {
                return (FilterCarFragment) f;
            }
        }
        return null;
    }
}
