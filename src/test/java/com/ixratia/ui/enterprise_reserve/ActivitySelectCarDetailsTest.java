/*
 * Drives the car-list screen through its price sort, its brand and level panels and its long-rent
 * rows. Results are read back from the list adapter and from the visible text of single rows.
 * names gives the adapter's current order, filter taps a panel entry by its text, and shown
 * flattens a row into pipe-separated text, so one contains or regex check covers a whole row.
 */
package com.ixratia.ui.enterprise_reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ScheduledUI;
import com.ixratia.ui.ScheduledUITest;
import com.ixratia.ui.V1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The car list: sorted by price, filtered by brand and by level. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySelectCarDetailsTest {

    @Before
    public void setUp() {
        V1.logInAs("13900000000");
    }

    /**
     * Reads every adapter item in position order, so the result follows the current sort and
     * filter; each item must be a String or the cast fails.
     */
    static List<String> names(ActivitySelectCarDetails cars) {
        ListView list = (ListView) cars.findViewById(R.id.list);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add((String) list.getAdapter().getItem(i));
        }
        return out;
    }

    /** Opens the brand (or level) panel and taps the entry with that name. */
    static void filter(ActivitySelectCarDetails cars, int button, String name) {
        // The brand and the level buttons both fill the same grid, so one lookup serves either
        // panel; the wait asks for more than one entry before the grid is searched.
        cars.findViewById(button).performClick();
        final GridView grid = (GridView) cars.findViewById(R.id.car_brand_gridview);
        StandIn.waitFor(() -> grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                V1.clickItem(grid, i);
                return;
            }
        }
        // Reached only when no entry's text equals the name, so a misspelled brand fails here
        // instead of leaving the list unfiltered.
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void sortsByPriceAndFiltersByBrandAndLevel() {
        ActivitySelectCarDetails cars = EnterpriseReserveTest.cars();
        cars.findViewById(R.id.rent).performClick();
        // dearest first, then cheapest first
        List<String> shown = names(cars);
        assertEquals(6, shown.size());
        assertEquals("宝马5系 2.0T 自动", shown.get(0));
        assertEquals("大众朗逸 1.6 自动", shown.get(5));
        // A second tap on the same button reverses the order, so the cheapest car moves from
        // position 5 to position 0.
        cars.findViewById(R.id.rent).performClick();
        assertEquals("大众朗逸 1.6 自动", names(cars).get(0));

        filter(cars, R.id.car_brand, "大众");
        assertEquals(Arrays.asList("大众朗逸 1.6 自动", "大众高尔夫GTI 2.0T"), names(cars));

        // The expected result holds a car outside the brand chosen before, so the level choice is
        // expected to replace the brand filter, not narrow it further.
        filter(cars, R.id.car_level, "豪华");
        assertEquals(Arrays.asList("宝马5系 2.0T 自动"), names(cars));
    }

    /**
     * Two days: no row shows the long-rent words. Seven days: a long-rent car's row, plain or first of its group,
     * shows its discount, average and total, and its button opens the panel that 收起 closes; another car's row none.
     */
    @Test
    public void onlyALongRentCarsRowShowsLongRentPrices() {
        ScheduledUI s = ScheduledUITest.reservation();
        s.findViewById(R.id.carselect).performClick();
        ActivitySelectCarDetails cars = V1.next(s, ActivitySelectCarDetails.class);
        for (String name : names(cars)) {
            String row = shown(ScheduledUITest.carRow(cars, name));
            assertFalse(row, row.contains("长租") || row.contains("收起"));
        }
        // The stay is lengthened to seven days and the list is opened again, so its rows are built
        // for the new period.
        s.findViewById(R.id.backtime).performClick();
        V1.pickTime(7, null);
        s.findViewById(R.id.carselect).performClick();
        cars = V1.next(s, ActivitySelectCarDetails.class);
        // 丰田卡罗拉: 178 a day at 8.8折
        String longRent = shown(ScheduledUITest.carRow(cars, "丰田卡罗拉 1.6 自动"));
        // Worked: 178 × 0.88 = 156.64, shown as the daily average 157; the total 1099 is 157 × 7,
        // the rounded average times seven, not 178 × 7 × 0.88 = 1096.48.
        assertTrue(longRent, longRent.contains("|本车享受8.8折优惠！|157|1099|"));
        // 大众朗逸, first of its group
        View first = ScheduledUITest.carRow(cars, "大众朗逸 1.6 自动");
        String row = shown(first);
        assertTrue(row, row.matches(".*\\|周租套餐\\d+元/天\\|.*") && !row.contains("收起"));
        first.findViewById(R.id.longrent_button).performClick();
        assertTrue(shown(first).contains("|长租|收起|周租套餐|"));
        first.findViewById(R.id.longrent_button_on).performClick();
        // Closing the panel must restore the row's text exactly, so no view the panel opened may
        // stay visible.
        assertEquals(row, shown(first));
        for (String name : new String[] {"别克GL8 2.4 自动", "宝马5系 2.0T 自动"}) {
            String other = shown(ScheduledUITest.carRow(cars, name));
            for (String word : new String[] {"长租", "收起", "优惠", "日均价", "总价", "标签"}) {
                assertFalse(other, other.contains(word));
            }
        }
    }

    /** The texts of the row's visible views, each followed by "|". */
    private static String shown(View view) {
        // A hidden view hides its whole subtree, and a visible view that is neither a TextView nor
        // a ViewGroup adds nothing; for example, visible A, hidden B and visible C give A|C|.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
