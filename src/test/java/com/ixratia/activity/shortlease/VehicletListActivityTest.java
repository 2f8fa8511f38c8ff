package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.model.CalendarDay;
import com.ixratia.model.FilterCondition;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicletListActivityTest {

    /** The cars of the booking sorted by price high to low, filtered by type, then one chosen by the logged-in member: its price table opens. */
    @Test
    public void sortsByPriceAndChoosesACar() {
        StandIn.start();
        Shortlease.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicletListActivity.class)
                .putExtra("select_car", Shortlease.booking("104", 2, 0));
        final VehicletListActivity activity = Robolectric.buildActivity(VehicletListActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.sticky_vehicle_list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        activity.findViewById(R.id.filter_car_price).performClick();
        ListAdapter sorted = list.getAdapter();
        int first = Integer.parseInt(((CalendarDay) sorted.getItem(0)).priceInfo.price);
        int last = Integer.parseInt(((CalendarDay) sorted.getItem(sorted.getCount() - 1)).priceInfo.price);
        assertTrue(first >= last);

        // filter by car type: only that type is listed
        FilterCondition filter = new FilterCondition();
        FilterCondition.CarTypeItem comfort = new FilterCondition.CarTypeItem();
        comfort.code = "4";
        filter.carTypes.add(comfort);
        activity.onFilterResult(filter);
        StandIn.waitFor(() -> "FILTER_TYPE".equals(list.getTag(R.id.sticky_vehicle_list)));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals("4", ((CalendarDay) list.getAdapter().getItem(i)).vehicles.get(0).carModelType);
        }

        sorted = list.getAdapter();
        sorted.getView(sorted.getCount() - 1, null, list).performClick();
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("car_price") != null);
        CarPriceFragment price = (CarPriceFragment) activity.getSupportFragmentManager().findFragmentByTag("car_price");
        assertNotNull(price.orderInfo.carInfo.priceList);
        assertEquals(((CalendarDay) sorted.getItem(sorted.getCount() - 1)).title, price.orderInfo.carInfo.name);
    }
}
