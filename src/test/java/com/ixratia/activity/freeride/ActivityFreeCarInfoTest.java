package com.ixratia.activity.freeride;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.store.ActivityStoreList;
import com.ixratia.model.CarInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityFreeCarInfoTest {

    /** As the car list opens it: only the car's id is known until its details come back. */
    private static ActivityFreeCarInfo open(String carId) {
        CarInfo car = new CarInfo();
        car.id = carId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFreeCarInfo.class).putExtra("car_info", car);
        final ActivityFreeCarInfo activity = Robolectric.buildActivity(ActivityFreeCarInfo.class, intent).setup().get();
        StandIn.waitFor(() -> activity.findViewById(R.id.base_content_).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void chooseReturnStore(ActivityFreeCarInfo activity, int cityId, int storeId, String name) {
        activity.findViewById(R.id.car_r_store).performClick();
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(ActivityStoreList.class.getName(), list.getComponent().getClassName());
        assertEquals(cityId, ((CityInfo) list.getSerializableExtra("city_info")).id);
        StoreInfo store = new StoreInfo();
        store.id = storeId;
        store.name = name;
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("store_info", store));
    }

    /** The car starts from its first day at 10:00; the user picks the return store, logs in and goes on. */
    @Test
    public void picksTheReturnStoreAndGoesOnAfterLogin() {
        StandIn.start();
        ActivityFreeCarInfo activity = open("W004");
        assertEquals("深圳", ((TextView) activity.findViewById(R.id.car_f_city)).getText().toString());
        assertEquals("10:00", ((TextView) activity.findViewById(R.id.car_t_time)).getText().toString());
        assertEquals("10:00", ((TextView) activity.findViewById(R.id.car_r_time)).getText().toString());
        assertEquals("白云机场店", ((TextView) activity.findViewById(R.id.car_r_store)).getText().toString());

        chooseReturnStore(activity, 14, 1401, "天河城店");
        assertEquals("天河城店", ((TextView) activity.findViewById(R.id.car_r_store)).getText().toString());

        activity.findViewById(R.id.car_submit).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        FreeRide.logIn();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);

        CarInfo order = (CarInfo) FreeRide.waitForStart(activity, ActivityFreeOrder.class).getSerializableExtra("free_drive");
        assertEquals(activity.carInfo.pickupTime, order.takeTime);
        assertEquals(activity.carInfo.returnTime, order.returnTime);
        assertEquals("天河城店", order.returnStoreName);
        assertEquals("广州", order.returnCity);
    }

    /** A return store outside the car's destination city is refused by the server, and the screen stays. */
    @Test
    public void aReturnStoreInAnotherCityIsRefused() {
        StandIn.start();
        FreeRide.logIn();
        ActivityFreeCarInfo activity = open("W004");
        chooseReturnStore(activity, 14, 601, "人民广场店");
        activity.findViewById(R.id.car_submit).performClick();
        StandIn.waitFor(() -> "还车门店不在所选城市".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
