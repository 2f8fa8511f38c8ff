package com.ixratia.ui.other_services.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.bean.getAddressResult;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_services.Chauffeur;
import com.ixratia.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCarInformationTest {

    /** Job 4: an address is searched and picked, a time chosen, and the order page opens with them. */
    @Test
    public void searchesAnAddressAndGoesOnWithTimeAndPlaces() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        Bundle extras = new Bundle();
        extras.putSerializable("ServicePrice", Chauffeur.economyBeijing());
        extras.putString("carType", "1");
        extras.putString("cityName", "bj");
        extras.putString("cityNameChinese", "北京");
        ActivityCarInformation info = Chauffeur.start(ActivityCarInformation.class, extras);

        Chauffeur.pickTime(info, R.id.givetime, 2);
        assertTrue(Utils.isDateFormat(Chauffeur.text(info, R.id.givetimetext)));

        Chauffeur.click(info, R.id.get_on_carlayout);
        Intent toSite = Chauffeur.next(info);
        assertEquals(ActivitySiteSelection.class.getName(), toSite.getComponent().getClassName());
        Utils.getLbs().setLatitude(null);
        final ActivitySiteSelection site = Chauffeur.start(ActivitySiteSelection.class, toSite.getExtras());
        assertEquals("上车地点", Chauffeur.text(site, R.id.title));
        ((EditText) site.findViewById(R.id.search)).setText("国贸");
        final ListView hits = (ListView) site.findViewById(R.id.listview);
        StandIn.waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getCount() > 0);
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(site).getResultCode());
        getAddressResult picked = (getAddressResult) shadowOf(site).getResultIntent().getSerializableExtra("getAddressResult");
        assertEquals("国贸大厦", picked.getName());

        shadowOf(info).receiveResult(toSite, Activity.RESULT_OK, shadowOf(site).getResultIntent());
        Chauffeur.click(info, R.id.get_off_carlayout);
        shadowOf(info).receiveResult(Chauffeur.next(info), Activity.RESULT_OK, new Intent().putExtra("getAddressResult",
                Chauffeur.place("北京站", "东城区毛家湾胡同甲13号", "39.9029", "116.4270")));
        assertEquals("国贸大厦", Chauffeur.text(info, R.id.get_on_car));
        assertEquals("朝阳区建国门外大街1号", Chauffeur.text(info, R.id.supplement));

        Chauffeur.click(info, R.id.next);
        Intent order = Chauffeur.next(info);
        assertEquals(ActivityOrderInformation.class.getName(), order.getComponent().getClassName());
        assertEquals(Chauffeur.text(info, R.id.givetimetext), order.getStringExtra("getTime"));
        assertEquals("北京站", ((getAddressResult) order.getSerializableExtra("getAddress_Result")).getName());
        assertEquals("bj", order.getStringExtra("cityName"));
    }
}
