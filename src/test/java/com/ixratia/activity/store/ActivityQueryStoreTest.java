/*
 * A Robolectric test of the one-way return-store path: the store list, opened for Beijing in
 * free-drive mode, searches a district and passes the chosen address on to the query screen, whose
 * pick is then checked. The query activity is built from the intent the list started, so the
 * extras it reads are exactly the ones the list sent.
 */
package com.ixratia.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityQueryStoreTest {

    /** A one-way car's return store: search a district in the store list, pick a store near it. */
    @Test
    public void picksAStoreNearTheChosenAddress() {
        StandIn.start();
        CityInfo beijing = new CityInfo();
        beijing.id = 1;
        beijing.name = "北京";
        // With free_drive set, the test expects a tap on an address to start ActivityQueryStore.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStoreList.class)
                .putExtra("city_info", beijing).putExtra("free_drive", true);
        final ActivityStoreList list = Robolectric.buildActivity(ActivityStoreList.class, intent).setup().get();
        EditText input = list.findViewById(R.id.input_location_edit);
        input.setText("朝阳");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same listener as the keyboard's
        // search key; results arrive asynchronously, hence the wait on the adapter.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView addresses = list.findViewById(R.id.query_list);
        StandIn.waitFor(() -> addresses.getAdapter() != null);
        // A null view is enough for performItemClick here; position 0 is the first address, and
        // the next screen titles it 朝阳区.
        addresses.performItemClick(null, 0, 0);

        Intent query = shadowOf(list).getNextStartedActivity();
        ActivityQueryStore activity = Robolectric.buildActivity(ActivityQueryStore.class, query).setup().get();
        assertEquals("朝阳区", ((TextView) activity.findViewById(R.id.query_title)).getText().toString());
        ListView stores = activity.findViewById(R.id.left_list);
        // Two stores are listed near the address; position 1, the second, is picked and must come
        // back as 首都机场T3店.
        assertEquals(2, stores.getAdapter().getCount());
        stores.performItemClick(null, 1, 1);

        // The pick ends the screen with RESULT_OK and puts the store, serialized, under
        // store_info, which is how the caller receives it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        StoreInfo store = (StoreInfo) shadowOf(activity).getResultIntent().getSerializableExtra("store_info");
        assertEquals("首都机场T3店", store.storeName);
    }
}
