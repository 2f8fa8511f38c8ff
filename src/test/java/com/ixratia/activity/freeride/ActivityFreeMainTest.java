/*
 * Robolectric tests of the free-ride main screen's two pager pages: the car list with its
 * take-city filter, and the follow page that keeps chosen cities. Pages are fetched by the tag
 * FragmentPagerAdapter gives them, "android:switcher:" plus the pager id and the position. Each
 * list's adapter is compared with the count its page reports. Cities are chosen through
 * FreeRide.pickCity, and the picker screen it returns is checked for what it starts or hands back.
 */
package com.ixratia.activity.freeride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.model.CarInfo;
import com.ixratia.testsupport.StandIn;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityFreeMainTest {

    /**
     * The fragment exists under this tag only after the activity is set up and the pager has
     * created page 0.
     */
    private static FreeCarListFragment page0(ActivityFreeMain main) {
        return (FreeCarListFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.flight_view_pager + ":0");
    }

    /**
     * Copies the adapter's items in order so the tests can loop over them.
     */
    private static ArrayList<CarInfo> cars(FreeCarAdapter adapter) {
        ArrayList<CarInfo> list = new ArrayList<CarInfo>();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(adapter.getItem(i));
        }
        return list;
    }

    /** The list shows every free one-way car; the take-city tab leads to the cars leaving one city. */
    @Test
    public void listsTheFreeCarsAndTheCarsLeavingACity() {
        StandIn.start();
        ActivityFreeMain main = Robolectric.setupActivity(ActivityFreeMain.class);
        final FreeCarListFragment list = page0(main);
        StandIn.waitFor(() -> list.carAdapter.getCount() > 0);
        // The page's carCount must match the rows shown, and the empty view stays hidden while
        // there are cars.
        assertEquals(list.carCount, list.carAdapter.getCount());
        assertEquals(View.GONE, list.emptyContent.getVisibility());

        list.getView().findViewById(R.id.tab_take_city_).performClick();
        // The take-city tab starts the picker as a plain activity, not for a result.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySelectCity.class.getName(), pick.getComponent().getClassName());
        assertEquals("take_city", pick.getStringExtra("query"));

        // the city picker opens the query with the city's code under the "take_city" key
        ActivitySelectCity select = FreeRide.pickCity(pick, "成都");
        Intent query = shadowOf(select).getNextStartedActivity();
        assertEquals(ActivityQueryCarList.class.getName(), query.getComponent().getClassName());
        // The picker finishes itself after starting the query screen.
        assertTrue(select.isFinishing());
        final ActivityQueryCarList byCity = Robolectric.buildActivity(ActivityQueryCarList.class, query).setup().get();
        StandIn.waitFor(() -> byCity.carAdapter.getCount() > 0);
        // Every listed car must leave the chosen city; the wait above ensures the loop checks at
        // least one car.
        for (CarInfo car : cars(byCity.carAdapter)) {
            assertEquals("成都", car.takeCity);
        }
        assertEquals(byCity.carCount, byCity.carAdapter.getCount());
    }

    /** The follow page asks for cities, keeps them and lists the cars leaving or reaching them. */
    @Test
    public void followsCitiesAndListsTheirCars() {
        StandIn.start();
        ActivityFreeMain main = Robolectric.setupActivity(ActivityFreeMain.class);
        // Moving to position 1 creates the follow page, which is then found by its tag.
        main.pager.setCurrentItem(1);
        final FreeFollowFragment follow = (FreeFollowFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.flight_view_pager + ":1");
        View root = follow.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.follow_layout).getVisibility());

        root.findViewById(R.id.follow_city).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        // Unlike the take-city tab, the follow button starts the picker for a result, with
        // city_key marking the follow use.
        assertEquals("city_free_drive", pick.getStringExtra("city_key"));
        // several cities may be ticked; the title's button hands them all back
        ActivitySelectCity select = FreeRide.pickCity(pick, "广州");
        // Picking a city does not close the picker, since several cities may be ticked.
        assertTrue(!select.isFinishing());
        select.findViewById(R.id.base_title_right).performClick();
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        StandIn.waitFor(() -> follow.carAdapter.getCount() > 0);
        assertEquals("广州", ((TextView) root.findViewById(R.id.city_name)).getText().toString());
        for (CarInfo car : cars(follow.carAdapter)) {
            // A followed city matches a car that leaves it or one that reaches it.
            assertTrue(car.takeCity.equals("广州") || car.returnCity.equals("广州"));
        }
        assertEquals(View.VISIBLE, follow.carListView.getVisibility());
    }
}
