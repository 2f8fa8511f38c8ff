package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo2;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeStoreActivityTest {

    /** Other stores with the car, nearest first; renting at one shows its price table, and a price leads on to the services. */
    @Test
    public void switchesToAnotherStoreAndPicksItsPrice() {
        StandIn.start();
        Shortlease.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeStoreActivity.class)
                .putExtra("order_Info", Shortlease.carChosen("104", "103"));
        final ChangeStoreActivity activity = Robolectric.buildActivity(ChangeStoreActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.change_store_listview);
        StandIn.waitFor(() -> list.getAdapter() != null);
        StoreInfo2 nearest = (StoreInfo2) list.getAdapter().getItem(0);
        assertTrue(nearest.storeId != 104);

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.rent_car_id).performClick();
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("car_price") != null);
        CarPriceFragment price = (CarPriceFragment) activity.getSupportFragmentManager().findFragmentByTag("car_price");
        assertEquals(String.valueOf(nearest.storeId), price.orderInfo.rentCondition.pickupStoreId);

        ListView prices = price.getView().findViewById(R.id.detail_list);
        prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), next.getComponent().getClassName());
        OrderInfo2 order = (OrderInfo2) next.getSerializableExtra("car_info");
        assertEquals("STD", order.priceCode);
    }
}
