/*
 * Books out the last 宝马5系 at 国贸店 (store 102) with a standard-price order. It then picks the same
 * car on the package booking screen, which leads to SpecialChangeStoreActivity listing other
 * stores. The first listed store's row, price table and service screen are then checked, ending
 * with the order's pick-up store and day type.
 */
package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo2;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialChangeStoreActivityTest {

    /** The store's last car of a type is booked; its package chosen there, the other stores offer it at their package price. */
    @Test
    public void aSoldOutPackageCarIsRentedAtAnotherStore() {
        StandIn.start();
        Shortlease.logIn();
        VehicletListActivity cars = Shortlease.cars(ShortleaseMainActivity.class, 102, "国贸店");
        Shortlease.chooseCar(cars, "宝马5系");
        // The submit intent is not needed, only the side effect that the car is now booked.
        Shortlease.submit(Shortlease.services(cars, Shortlease.priceTable(cars), "STD"));

        // Passing SpecialPriceSetMainActivity makes cars wait for the workday package description
        // before pressing next.
        VehicletListActivity packages = Shortlease.cars(SpecialPriceSetMainActivity.class, 102, "国贸店");
        Shortlease.chooseCar(packages, "宝马5系");
        final SpecialChangeStoreActivity activity = Shortlease.follow(packages, SpecialChangeStoreActivity.class);
        final ListView list = activity.findViewById(R.id.change_store_listview);
        StandIn.waitFor(() -> list.getAdapter() != null);
        StoreInfo2 nearest = (StoreInfo2) list.getAdapter().getItem(0);
        // The first store offered is another store, not the sold-out one.
        assertTrue(nearest.storeId != 102);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("工作日", ((TextView) row.findViewById(R.id.price_description)).getText().toString());
        // The row's price text contains the store's package price from its StoreInfo2.
        assertTrue(((TextView) row.findViewById(R.id.price_id)).getText().toString().contains(nearest.price));

        // The row's rent button shows the price table inside this activity, so priceTable is read
        // from it.
        row.findViewById(R.id.rent_car_id).performClick();
        CarPriceFragment price = Shortlease.priceTable(activity);
        ListView prices = price.getView().findViewById(R.id.detail_list);
        prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
        SelectServiceActivity services = Shortlease.follow(activity, SelectServiceActivity.class);
        OrderInfo2 order = (OrderInfo2) services.getIntent().getSerializableExtra("car_info");
        // The order passed to the service screen picks up at the chosen store, with its id as a
        // string, and has dayType 5.
        assertEquals(String.valueOf(nearest.storeId), order.booking.pickupStoreId);
        assertEquals(5, order.bookingInfo.dayType);
    }
}
