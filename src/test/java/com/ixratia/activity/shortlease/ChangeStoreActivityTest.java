/*
 * Books the last car of one type at store 102 and then chooses that car again, which leads to the
 * screen offering other stores that have it. Picking the first offered store opens its price
 * table, and the first price leads on to the service screen. The test checks that the chosen store
 * and the STD price code reach the order passed on.
 */
package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo2;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeStoreActivityTest {

    /** The store's last car of a type is booked; chosen there again, the other stores with it are offered, and one's price table leads on. */
    @Test
    public void aSoldOutCarIsRentedAtAnotherStore() {
        StandIn.start();
        Shortlease.logIn();
        // Shortlease.cars opens the car list for store 102 from the booking screen.
        VehicletListActivity cars = Shortlease.cars(ShortleaseMainActivity.class, 102, "国贸店");
        Shortlease.chooseCar(cars, "别克GL8");
        // The first booking takes the STD price from the price table and submits it, which books
        // the store's last car of this type.
        Shortlease.submit(Shortlease.services(cars, Shortlease.priceTable(cars), "STD"));

        VehicletListActivity again = Shortlease.cars(ShortleaseMainActivity.class, 102, "国贸店");
        Shortlease.chooseCar(again, "别克GL8");
        // Choosing the same car again now starts ChangeStoreActivity instead of going to a price
        // table.
        final ChangeStoreActivity activity = Shortlease.follow(again, ChangeStoreActivity.class);
        final ListView list = activity.findViewById(R.id.change_store_listview);
        StandIn.waitFor(() -> list.getAdapter() != null);
        StoreInfo2 nearest = (StoreInfo2) list.getAdapter().getItem(0);
        // The first store offered is a different store from 102.
        assertTrue(nearest.storeId != 102);

        View row = list.getAdapter().getView(0, null, list);
        // The rent button inside the row starts the rental, not a click on the row itself.
        row.findViewById(R.id.rent_car_id).performClick();
        CarPriceFragment price = Shortlease.priceTable(activity);
        // The price table now uses the chosen store as its pickup store, with the store id passed
        // as a string.
        assertEquals(String.valueOf(nearest.storeId), price.orderInfo.rentCondition.pickupStoreId);
        ListView prices = price.getView().findViewById(R.id.detail_list);
        // Clicking the first price row takes its price code on to the service screen.
        prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
        SelectServiceActivity services = Shortlease.follow(activity, SelectServiceActivity.class);
        OrderInfo2 order = (OrderInfo2) services.getIntent().getSerializableExtra("car_info");
        assertEquals("STD", order.priceCode);
        // The order handed to the service screen keeps the new pickup store.
        assertEquals(String.valueOf(nearest.storeId), order.rentCondition.pickupStoreId);
    }
}
