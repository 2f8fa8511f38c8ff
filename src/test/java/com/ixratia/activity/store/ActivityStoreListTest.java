/*
 * A Robolectric test of the store list as the short-lease booking opens it to take a car in
 * Beijing. It covers stores grouped by district in a side list, a keyword search that lists
 * matching districts, and a store pick that restarts the booking with that store. clickRow
 * supports the pick by going down into the list's row wrapper until it finds the view with a click
 * listener.
 */
package com.ixratia.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.application.ActivityHelper;
import com.ixratia.model.AddressInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityStoreListTest {

    /** As the short-lease booking opens it: a city's stores by district, a keyword search, a store picked. */
    @Test
    public void listsTheCitysStoresByDistrictSearchesAndPicksOne() {
        StandIn.start();
        ActivityHelper.currentCity = null; // not located yet: the city's stores by district only
        CityInfo beijing = new CityInfo();
        beijing.id = 1;
        beijing.name = "北京";
        // With TAKE_DEPT_TYPE, the test expects a picked store to start ShortleaseMainActivity and
        // finish this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreList.class)
                .putExtra("dept_type", "TAKE_DEPT_TYPE").putExtra("city_info", beijing);
        final ActivityStoreList activity = Robolectric.buildActivity(ActivityStoreList.class, intent).setup().get();
        final ListView stores = activity.findViewById(R.id.sticky_list);
        StandIn.waitFor(() -> stores.getAdapter() != null);
        ListAdapter groups = ((ListView) activity.findViewById(R.id.left_list)).getAdapter();
        // For Beijing, the test's data yields three district groups, the first being 东城区, and five
        // stores in all.
        assertEquals(3, groups.getCount());
        // getView with a null parent renders the group row so its label can be read without the
        // list laying it out.
        assertEquals("东城区", ((TextView) groups.getView(0, null, null).findViewById(R.id.item_name)).getText().toString());
        assertEquals(5, stores.getAdapter().getCount());

        // search: the districts holding a matching store
        EditText input = activity.findViewById(R.id.input_location_edit);
        input.setText("中关村");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView query = activity.findViewById(R.id.query_list);
        StandIn.waitFor(() -> query.getAdapter() != null);
        // The search lists districts, not stores: one AddressInfo, 海淀区, the district that holds
        // the matching store.
        assertEquals(1, query.getAdapter().getCount());
        assertEquals("海淀区", ((AddressInfo) query.getAdapter().getItem(0)).name);
        // Back leaves the search before the store list is used again.
        activity.onBackPressed();

        // a store row goes back to the booking with the store
        int guomao = 0;
        // 国贸店 is found by scanning names rather than by a fixed position, since the list is
        // ordered by district.
        while (!"国贸店".equals(((StoreInfo) stores.getAdapter().getItem(guomao)).storeName)) {
            guomao++;
        }
        // The row from getView is a section wrapper, so clickRow goes down into it to find the
        // clickable view.
        clickRow(stores.getAdapter().getView(guomao, null, stores));
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortleaseMainActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("国贸店", ((StoreInfo) booking.getSerializableExtra("store_info")).storeName);
        // The screen finishes after starting the booking.
        assertTrue(activity.isFinishing());
    }

    /** The row view that handles clicks, inside the list's section wrapper. */
    public static void clickRow(View row) {
        // The view itself is checked before its children, so a listener on the wrapper wins.
        if (row.hasOnClickListeners()) {
            row.performClick();
            return;
        }
        ViewGroup group = (ViewGroup) row;
        // Only the last child is followed at each level, so the handler must sit on the wrapper or
        // along its chain of last children.
        clickRow(group.getChildAt(group.getChildCount() - 1));
    }
}
