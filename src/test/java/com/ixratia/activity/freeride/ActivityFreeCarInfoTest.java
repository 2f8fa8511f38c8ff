/*
 * Robolectric tests of the free one-way car screen. It loads a car from only its id and lets the
 * user pick a pickup time and a return store. It then goes through login and profile before
 * handing the filled car to the order screen. A return store in another city is refused.
 * Activities the screen starts are read from its Robolectric shadow, cleared so later checks see
 * only newer starts, and answered with receiveResult. The main test runs the real store list,
 * login and profile screens and forwards their result codes, while chooseReturnStore answers for
 * the store list directly.
 */
package com.ixratia.activity.freeride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.store.ActivityStoreList;
import com.ixratia.model.CarInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.NewLogin;
import com.ixratia.testsupport.StandIn;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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
        // Only the id is set; the wait below is for the screen's content view, after which its
        // fields can be read.
        CarInfo car = new CarInfo();
        car.id = carId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFreeCarInfo.class).putExtra("car_info", car);
        final ActivityFreeCarInfo activity = Robolectric.buildActivity(ActivityFreeCarInfo.class, intent).setup().get();
        // Asserting before base_content_ turns visible would read fields the screen has not filled
        // yet.
        StandIn.waitFor(() -> activity.findViewById(R.id.base_content_).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void chooseReturnStore(ActivityFreeCarInfo activity, int cityId, int storeId, String name) {
        // The return store row starts the store list for a result.
        activity.findViewById(R.id.car_r_store).performClick();
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Clearing makes the next read of started activities see only what comes after this list.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(ActivityStoreList.class.getName(), list.getComponent().getClassName());
        // The store list must be scoped to the city id the caller expects.
        assertEquals(cityId, ((CityInfo) list.getSerializableExtra("city_info")).id);
        StoreInfo store = new StoreInfo();
        store.id = storeId;
        store.name = name;
        // Answers as the store list would: RESULT_OK with a StoreInfo under store_info that
        // carries only the given id and name.
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("store_info", store));
    }

    /**
     * The car starts from its first day at 10:00; the user picks another pickup time and the return
     * store, logs in, completes the profile the order asks for (member 100006 of the seed, used
     * only here) and goes on.
     */
    @Test
    public void picksTimeAndReturnStoreThenGoesOnAfterLoginAndProfile() throws Exception {
        StandIn.start();
        final ActivityFreeCarInfo activity = open("W004");
        // The car opens with Shenzhen as its take city, 10:00 as its time and its default return
        // store.
        assertEquals("深圳", ((TextView) activity.findViewById(R.id.car_f_city)).getText().toString());
        assertEquals("10:00", ((TextView) activity.findViewById(R.id.car_t_time)).getText().toString());
        assertEquals("白云机场店", ((TextView) activity.findViewById(R.id.car_r_store)).getText().toString());

        // the pickup time: the car's second day at 14:30 (the wheel's half-hour slots from 00:00)
        activity.findViewById(R.id.car_t_time).performClick();
        // The date spinner's view is created after the fragment is added, so both the fragment and
        // its view are awaited.
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("date_spinner") != null
                && activity.getSupportFragmentManager().findFragmentByTag("date_spinner").getView() != null);
        View picker = activity.getSupportFragmentManager().findFragmentByTag("date_spinner").getView();
        ((AbstractWheel) picker.findViewById(R.id.date)).setCurrentItem(1);
        ((AbstractWheel) picker.findViewById(R.id.time)).setCurrentItem(29);
        // Date index 1 is the car's second day; time index 29 in half-hour slots from 00:00 is 29
        // × 30 = 870 minutes, that is 14:30.
        picker.findViewById(R.id.complete).performClick();
        // Runs the main looper's queued work, so carInfo and the time views reflect the pick
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar pickup = Calendar.getInstance();
        // The expected day is derived from startDate plus one, matching date index 1.
        pickup.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(activity.carInfo.startDate));
        pickup.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(pickup.getTime()) + " 14:30", activity.carInfo.pickupTime);
        assertEquals("14:30", ((TextView) activity.findViewById(R.id.car_t_time)).getText().toString());
        // Return is two days after pickup at the same time, so the return row also shows 14:30.
        pickup.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals(day.format(pickup.getTime()) + " 14:30", activity.carInfo.returnTime);
        assertEquals("14:30", ((TextView) activity.findViewById(R.id.car_r_time)).getText().toString());

        // the return store, from the destination city's stores
        activity.findViewById(R.id.car_r_store).performClick();
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(ActivityStoreList.class.getName(), list.getComponent().getClassName());
        // City id 14 is the destination city, passed on to the store list.
        assertEquals(14, ((CityInfo) list.getSerializableExtra("city_info")).id);
        // The real store list is built from the same Intent, so its loading and row clicks are
        // exercised too.
        ActivityStoreList storeList = Robolectric.buildActivity(ActivityStoreList.class, list).setup().get();
        final ListView stores = storeList.findViewById(R.id.sticky_list);
        StandIn.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        int tianhe = 0;
        while (!"天河城店".equals(((StoreInfo) stores.getAdapter().getItem(tianhe)).storeName)) tianhe++;
        // getView builds a fresh row, and clickRow finds the clickable view inside its section
        // wrapper.
        clickRow(stores.getAdapter().getView(tianhe, null, stores));
        assertTrue(storeList.isFinishing());
        // The list's own result code and intent are forwarded as the answer the car screen gets.
        shadowOf(activity).receiveResult(list, shadowOf(storeList).getResultCode(), shadowOf(storeList).getResultIntent());
        assertEquals("天河城店", ((TextView) activity.findViewById(R.id.car_r_store)).getText().toString());

        // login first, then the profile
        activity.findViewById(R.id.car_submit).performClick();
        // Submitting without a logged-in member starts login first.
        Intent loginIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(ActivityLogin.class.getName(), loginIntent.getComponent().getClassName());
        final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_tel_number)).setText("13100000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Waits until the login screen finishes itself, which means login succeeded and its result
        // is set.
        StandIn.waitFor(() -> login.isFinishing());
        shadowOf(activity).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // Only after login is answered does the car screen ask for the profile.
        Intent profile = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(ActivityAddMessage.class.getName(), profile.getComponent().getClassName());
        final ActivityAddMessage add = Robolectric.buildActivity(ActivityAddMessage.class, profile).setup().get();
        ((EditText) add.findViewById(R.id.user_name)).setText("陈刚");
        ((EditText) add.findViewById(R.id.card_number)).setText("440106199103151722");
        ((EditText) add.findViewById(R.id.email)).setText("chengang@example.com");
        // The title's right button saves the profile and finishes the screen.
        add.findViewById(R.id.base_title_right).performClick();
        StandIn.waitFor(() -> add.isFinishing());
        shadowOf(activity).receiveResult(profile, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // Once the profile answers, the car screen starts ActivityFreeOrder with the car under
        // free_drive; its times and return store must be the ones picked above.
        CarInfo order = (CarInfo) FreeRide.waitForStart(activity, ActivityFreeOrder.class).getSerializableExtra("free_drive");
        assertEquals(activity.carInfo.pickupTime, order.takeTime);
        assertEquals(activity.carInfo.returnTime, order.returnTime);
        assertEquals("天河城店", order.returnStoreName);
        // The return city comes from the store chosen above, not from the car's defaults.
        assertEquals("广州", order.returnCity);
    }

    /** The row view that handles clicks, inside the list's section wrapper. */
    private static void clickRow(View row) {
        // Descends through the last child of each group until it reaches a view with a click
        // listener; a leaf view without one fails the cast to ViewGroup.
        while (!row.hasOnClickListeners()) {
            ViewGroup group = (ViewGroup) row;
            row = group.getChildAt(group.getChildCount() - 1);
        }
        row.performClick();
    }

    /**
     * A return store outside the car's destination city is refused by the server, and the screen stays
     * (the store list offers only that city's stores, so the other city's store is handed back here).
     */
    @Test
    public void aReturnStoreInAnotherCityIsRefused() {
        StandIn.start();
        // Logs in first, so submit goes straight to the server check instead of the login screen.
        NewLogin.logIn(NewLogin.DEMO);
        ActivityFreeCarInfo activity = open("W004");
        // The list is still scoped to city 14, but the answer carries store 601 from another city.
        chooseReturnStore(activity, 14, 601, "人民广场店");
        activity.findViewById(R.id.car_submit).performClick();
        StandIn.waitFor(() -> "还车门店不在所选城市".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
