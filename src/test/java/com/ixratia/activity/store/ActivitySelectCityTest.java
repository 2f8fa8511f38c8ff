/*
 * A Robolectric test of the city picker as the store list opens it: it waits until the located
 * city's label and the indexed list are both ready, jumps to S through the section index, then
 * checks that the row there is 上海 and that tapping it returns that city.
 */
package com.ixratia.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.CityInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectCityTest {

    /** As ActivityStoreList opens it: the located city on top, the cities by their initials below. */
    @Test
    public void picksACityFromTheIndexedListWithTheLocatedCityFirst() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectCity.class)
                .putExtra("city_key", "city_store_key").putExtra("type", 40);
        final ActivitySelectCity activity = Robolectric.buildActivity(ActivitySelectCity.class, intent).setup().get();
        final TextView located = activity.findViewById(R.id.city_name);
        final ListView list = activity.findViewById(R.id.sticky_list);
        // The location label and the list adapter both fill in asynchronously, so one wait covers
        // both, and the label reads the city name followed by 当前定位城市.
        StandIn.waitFor(() -> located.getText().toString().equals("北京 当前定位城市") && list.getAdapter() != null);

        // the side index scrolls the list to the cities under S
        activity.scrollToSection("S");
        // The scroll is also asynchronous; a first visible position above 0 shows the jump
        // happened.
        StandIn.waitFor(() -> list.getFirstVisiblePosition() > 0);
        ListAdapter adapter = list.getAdapter();
        // The target row comes from the adapter's own mapping, key S to section to first position,
        // and must lie within the visible range.
        int shanghai = activity.cityAdapter.getPositionForSection(activity.cityAdapter.getSectionForKey("S"));
        assertTrue(shanghai >= list.getFirstVisiblePosition() && shanghai <= list.getLastVisiblePosition());
        assertEquals("上海", ((CityInfo) adapter.getItem(shanghai)).name);
        list.performItemClick(null, shanghai, shanghai);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked city comes back as a serialized CityInfo under city_info.
        assertEquals("上海", ((CityInfo) shadowOf(activity).getResultIntent().getSerializableExtra("city_info")).name);
    }
}
