package com.ixratia.activity.shortlease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.model.PoiDataInfo;
import com.ixratia.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChoicePositionFromMapActivityTest {

    /** The map shows the city's service area; the place at its centre is confirmed inside it and handed back. */
    @Test
    public void picksTheDeliveryPlaceInsideTheServiceArea() {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoicePositionFromMapActivity.class)
                .putExtra("city_name", "北京").putExtra("cityId", 1).putExtra("type", 1);
        final ChoicePositionFromMapActivity activity = Robolectric.buildActivity(ChoicePositionFromMapActivity.class, intent).setup().get();
        StandIn.waitFor(() -> !activity.nearbyPoiList.isEmpty() && activity.nearbyPoiList.get(0).checked);
        assertEquals(1, activity.serviceFences.size());
        assertTrue(activity.selectEnabled);
        ListView nearby = activity.findViewById(R.id.lv_poi_data);
        assertTrue(nearby.getAdapter().getCount() > 0);

        activity.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PoiDataInfo poi = shadowOf(activity).getResultIntent().getParcelableExtra("poiDataInfo");
        assertEquals(activity.nearbyPoiList.get(0).title, poi.title);
    }
}
