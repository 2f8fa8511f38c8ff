/*
 * Robolectric tests drive the short-lease car list through three flows: re-creation from saved
 * state while the price table is open, sorting and filtering through the filter panel, and the
 * profile form shown to a member who has no profile. Each test calls StandIn.start() first, then
 * gets the list from Shortlease.cars and works on its real views. The helpers run in a chain.
 * filterPage opens the filter fragment and switches its tab, then waits until typePage finds the
 * page and listOf finds a list with an adapter. done then taps the page's complete button and
 * returns the list's new adapter, which every later read goes through.
 */
package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.application.ZuCheApp;
import com.ixratia.model.CalendarDay;
import com.ixratia.model.FilterCondition;
import com.ixratia.testsupport.StandIn;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VehicletListActivityTest {

    /** The system re-creates the car list while the price table is open: the table comes back with the car. */
    @Test
    public void thePriceTableComesBackWhenTheScreenIsRecreated() {
        StandIn.start();
        Shortlease.logIn();
        VehicletListActivity cars = Shortlease.cars(ShortleaseMainActivity.class, 104, "中关村店");
        Shortlease.chooseCar(cars, "大众朗逸");
        // The car's name is read before re-creation so the restored table is compared against the
        // same name rather than a literal.
        String car = Shortlease.priceTable(cars).orderInfo.carInfo.name;
        Bundle state = new Bundle();
        // Saving through the instrumentation runs the activity's own onSaveInstanceState, so the
        // bundle holds what the activity and its fragment manager write, including the open price
        // table.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(cars, state);
        // The new activity gets the same intent plus the saved bundle, so the table has to come
        // back from saved fragment state, with no new car click.
        VehicletListActivity again = Robolectric.buildActivity(VehicletListActivity.class, cars.getIntent()).setup(state).get();
        CarPriceFragment table = Shortlease.priceTable(again);
        // Reading the rendered title, not only the fragment's field, shows that the restored
        // fragment rebuilt its view.
        assertEquals(car, ((TextView) table.getView().findViewById(R.id.car_detail_title)).getText().toString());
    }

    /** The cars of the booking sorted by price high to low, then filtered on the filter's type, brand and price pages. */
    @Test
    public void sortsByPriceAndFiltersByTypeBrandAndPrice() {
        StandIn.start();
        final VehicletListActivity activity = Shortlease.cars(ShortleaseMainActivity.class, 104, "中关村店");
        final ListView list = activity.findViewById(R.id.sticky_vehicle_list);

        // Tapping the price header sorts the list, and the adapter is read with no wait, so the
        // sort is expected to take effect before the click returns.
        activity.findViewById(R.id.filter_car_price).performClick();
        ListAdapter sorted = list.getAdapter();
        int first = price(sorted, 0);
        int last = price(sorted, sorted.getCount() - 1);
        // The comparison is strict: with a first price of 300 and a last of 150 it passes, but
        // equal end prices fail, so the booking's cars need at least two different prices.
        assertTrue(first > last);

        // the car-type page: 舒适型, done
        ListView types = filterPage(activity, 1, FilterCarFragment.class).getView().findViewById(R.id.filter_car_type_list);
        // The row of 舒适型 is found by scanning the adapter by name rather than by a fixed index.
        int comfort = 0;
        while (!"舒适型".equals(((FilterCondition.CarTypeItem) types.getAdapter().getItem(comfort)).name)) {
            comfort++;
        }
        // performItemClick needs a row view, so getView builds one for that position and the
        // list's item listener gets the same arguments a tap would give.
        types.performItemClick(types.getAdapter().getView(comfort, null, types), comfort, comfort);
        ListAdapter filtered = done(activity, typePage(activity, FilterCarFragment.class));
        // Both bounds matter: a count of zero means nothing matched, and the full count means the
        // filter was not applied.
        assertTrue(filtered.getCount() > 0 && filtered.getCount() < sorted.getCount());
        for (int i = 0; i < filtered.getCount(); i++) {
            // Each remaining car's first vehicle must carry carModelType "4", the value this test
            // expects for the chosen type.
            assertEquals("4", ((CalendarDay) filtered.getItem(i)).vehicles.get(0).carModelType);
        }

        // the brand page: 大众, done
        ListView brands = filterPage(activity, 2, FilterCarBrandsFragment.class).getView().findViewById(R.id.filter_car_brands_list);
        int vw = 0;
        while (!"大众".equals(((FilterCondition.BrandItem) brands.getAdapter().getItem(vw)).name)) {
            vw++;
        }
        brands.performItemClick(brands.getAdapter().getView(vw, null, brands), vw, vw);
        filtered = done(activity, typePage(activity, FilterCarBrandsFragment.class));
        assertTrue(filtered.getCount() > 0 && filtered.getCount() < sorted.getCount());
        for (int i = 0; i < filtered.getCount(); i++) {
            // As with the type page, each remaining car's first vehicle must carry brand code "1"
            // after 大众 is chosen.
            assertEquals("1", ((CalendarDay) filtered.getItem(i)).vehicles.get(0).carBrandCode);
        }

        // the price page: 200元以下, done
        ListView prices = filterPage(activity, 0, FilterCarPriceFragment.class).getView().findViewById(R.id.filter_car_price_list);
        // The price row is clicked at fixed index 1, and the next line checks that this row is
        // 200元以下, so a reordered price list fails there instead of filtering on the wrong band.
        prices.performItemClick(prices.getAdapter().getView(1, null, prices), 1, 1);
        assertEquals("200元以下", ((FilterCondition.PriceItem) prices.getAdapter().getItem(1)).name);
        filtered = done(activity, typePage(activity, FilterCarPriceFragment.class));
        assertTrue(filtered.getCount() > 0 && filtered.getCount() < sorted.getCount());
        for (int i = 0; i < filtered.getCount(); i++) {
            // Each price is parsed as an int and may not exceed 200; a price of exactly 200
            // passes.
            assertTrue(price(filtered, i) <= 200);
        }
    }

    /** A member without name and ID is sent to complete them before the car's price table; completed, the table shows. */
    @Test
    public void aMemberWithoutProfileCompletesItFirst() {
        StandIn.start();
        // member 100007 of the seed (no profile) is used only here
        Shortlease.logIn("13200000000");
        VehicletListActivity cars = Shortlease.cars(ShortleaseMainActivity.class, 104, "中关村店");
        Shortlease.chooseCar(cars, "大众朗逸");

        // Choosing a car for a member without a profile starts the profile form instead of the
        // table, and its intent is captured so the form's result can be fed back later.
        Intent profile = shadowOf(cars).getNextStartedActivity();
        assertEquals(ActivityAddMessage.class.getName(), profile.getComponent().getClassName());
        // The form is built from that exact intent, so it runs as if the list had opened it.
        final ActivityAddMessage form = Robolectric.buildActivity(ActivityAddMessage.class, profile).setup().get();
        ((EditText) form.findViewById(R.id.user_name)).setText("周杰");
        ((EditText) form.findViewById(R.id.card_number)).setText("110108198506152318");
        ((EditText) form.findViewById(R.id.email)).setText("zhoujie@example.com");
        // The title bar's right button submits the form, and the test then waits for isFinishing,
        // which lets the submission complete asynchronously.
        form.findViewById(R.id.base_title_right).performClick();
        StandIn.waitFor(() -> form.isFinishing());
        // The app singleton is checked before the result is delivered, so a failure here points at
        // the save and not at the list.
        assertTrue(ZuCheApp.getInstance().hasUserInfo());

        // Robolectric does not route results between activities built separately, so the form's
        // result code and intent are passed back by hand against the original request intent.
        shadowOf(cars).receiveResult(profile, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        CarPriceFragment table = Shortlease.priceTable(cars);
        // startsWith accepts any text after the model name.
        assertTrue(table.orderInfo.carInfo.name.startsWith("大众朗逸"));
    }

    /**
     * Parses the row's price text as an int; text that is not a number throws
     * NumberFormatException and fails the test.
     */
    private static int price(ListAdapter cars, int i) {
        return Integer.parseInt(((CalendarDay) cars.getItem(i)).priceInfo.price);
    }

    /** Opens the filter and its page (0 price, 1 type, 2 brand) once the page's list is loaded. */
    private static <T extends Fragment> T filterPage(final VehicletListActivity activity, int tab, final Class<T> page) {
        // The filter panel is a fragment tagged filter_fragment that appears only after this tap,
        // hence the wait before looking it up.
        activity.findViewById(R.id.filter_car).performClick();
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("filter_fragment") != null);
        Fragment filter = activity.getSupportFragmentManager().findFragmentByTag("filter_fragment");
        RadioGroup bar = filter.getView().findViewById(R.id.filter_bar);
        // The tab is chosen by child index. In the wait below, the page must be added, then have a
        // view, then have a list adapter, and the short-circuit && runs each check only once the
        // previous one holds.
        bar.getChildAt(tab).performClick();
        StandIn.waitFor(() -> typePage(activity, page) != null && typePage(activity, page).getView() != null
                && listOf(typePage(activity, page)).getAdapter() != null);
        return typePage(activity, page);
    }

    /**
     * Returns whichever of the three filter lists the page holds, trying type, then brands, then
     * price.
     */
    private static ListView listOf(Fragment page) {
        ListView list = page.getView().findViewById(R.id.filter_car_type_list);
        if (list == null) {
            list = page.getView().findViewById(R.id.filter_car_brands_list);
        }
        if (list == null) {
            list = page.getView().findViewById(R.id.filter_car_price_list);
        }
        return list;
    }

    /** Taps the page's done: the car list the filter loads. */
    private static ListAdapter done(VehicletListActivity activity, Fragment page) {
        // The adapter from before the tap is kept so the wait can tell a fresh load from the old
        // list.
        final ListView list = activity.findViewById(R.id.sticky_vehicle_list);
        final ListAdapter before = list.getAdapter();
        page.getView().findViewById(R.id.complete).performClick();
        // The list needs both a different adapter object and the FILTER_TYPE tag under its own id,
        // so a reload that is not tagged is not taken for the filter's result.
        StandIn.waitFor(() -> list.getAdapter() != before && "FILTER_TYPE".equals(list.getTag(R.id.sticky_vehicle_list)));
        return list.getAdapter();
    }

    /**
     * Searches the activity's fragments for an added instance of the class; the first match wins,
     * and null means the page is not attached yet, which filterPage keeps polling for.
     */
    private static <T extends Fragment> T typePage(VehicletListActivity activity, Class<T> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // isAdded skips instances the manager still lists but that are not attached.
            if (page.isInstance(f) && f.isAdded()) {
                return page.cast(f);
            }
        }
        return null;
    }
}
