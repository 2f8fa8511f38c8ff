/*
 * Checks single rules of the other-services screens by starting each screen directly with the
 * extras an earlier screen would pass, rather than walking the whole chain. A flight leg that
 * arrives in another city, or at an airport without pickup, is refused. A city lacking the service
 * hides its cars, a search without hits says so, and a models row comes back as a ServicePrice
 * result. legsOf3U8881 and tap are shared by the two flight tests.
 */
package com.ixratia.ui.other_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.bean.City;
import com.ixratia.bean.ServicePrice;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_services.car.ActivitySiteSelection;
import com.ixratia.ui.other_services.plane.ActivityPickUpInformation;
import com.ixratia.ui.other_services.plane.ActivityPlaneCityCar;
import com.ixratia.ui.other_services.plane.ActivityPlaneNumberSite;
import com.ixratia.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the other-services jobs rest on: flight arrivals, cities without a service, searches, models. */
@RunWith(RobolectricTestRunner.class)
public class OtherServicesRulesTest {

    /** The legs of flight 3U8881 (Hangzhou, then Beijing) as the pickup screen hands them on, for a city. */
    static ActivityPlaneNumberSite legsOf3U8881(String city) {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        Bundle extras = new Bundle();
        // These extras copy what the city-and-car screen hands the pickup form, and only cityName
        // differs between the two flight tests.
        extras.putSerializable("ServicePrice", Chauffeur.economyBeijing());
        extras.putString("carType", "7");
        extras.putString("cityName", city);
        extras.putString("cityNameChinese", "");
        ActivityPickUpInformation pickUp = Chauffeur.start(ActivityPickUpInformation.class, extras);
        // This switches to flight-number entry before the number and date are filled in.
        Chauffeur.click(pickUp, R.id.get_on_number_button);
        ((EditText) pickUp.findViewById(R.id.plane_number)).setText("3U8881");
        Chauffeur.pickTime(pickUp, R.id.plane_datetime, 1);
        Chauffeur.click(pickUp, R.id.next);
        return Chauffeur.follow(pickUp, ActivityPlaneNumberSite.class);
    }

    static void tap(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The row view is built from the adapter and clicked at its position, with the position
        // also used as id, so the tap needs only the adapter and no laid-out row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aFlightArrivingInAnotherCityIsRefused() {
        ActivityPlaneNumberSite site = legsOf3U8881("bj");
        tap(site, 0);
        // Leg 0 lands in Hangzhou rather than the chosen Beijing, so a message appears and the
        // screen stays open.
        Chauffeur.awaitMessage("航班到达城市与您所选城市不符，请重新选择城市");
        assertFalse(site.isFinishing());
        tap(site, 1);
        // Leg 1 arrives in Beijing, so the screen sets RESULT_OK for the pickup form.
        assertEquals(Activity.RESULT_OK, shadowOf(site).getResultCode());
    }

    @Test
    public void anAirportWithoutPickupServiceIsRefused() {
        ActivityPlaneNumberSite site = legsOf3U8881("hz");
        // With Hangzhou as the city, leg 0's city matches, so the refusal here comes from the
        // airport itself.
        tap(site, 0);
        Chauffeur.awaitMessage("抱歉，您选择的 杭州萧山国际机场暂不提供接机服务");
        assertFalse(site.isFinishing());
    }

    /** The city list is kept from an earlier service; a city lacking airport pickup then shows no cars. */
    @Test
    public void aCityWithoutTheServiceShowsNoCars() {
        Bundle extras = new Bundle();
        extras.putString("carType", "7");
        ActivityPlaneCityCar screen = Chauffeur.start(ActivityPlaneCityCar.class, extras);
        StandIn.waitFor(() -> "经济型".equals(Chauffeur.text(screen, R.id.models1)));
        // This opens the city chooser, and its request is answered by hand below with a City that
        // carries a name and a short name.
        Chauffeur.click(screen, R.id.citylayout);
        City hz = new City();
        hz.setName("杭州");
        hz.setShortName("hz");
        // receiveResult needs the intent the screen started, which next returns.
        shadowOf(screen).receiveResult(Chauffeur.next(screen), Activity.RESULT_OK, new Intent().putExtra("city", hz));
        Chauffeur.awaitMessage("当前城市没有车型");
        // Once Hangzhou is set, the screen shows the no-models message and hides the first car
        // row.
        assertEquals(View.GONE, screen.findViewById(R.id.carlayout1).getVisibility());
    }

    @Test
    public void aSearchWithoutHitsSaysSo() {
        // The latitude is cleared before the screen starts, so the search runs without a stored
        // latitude.
        Utils.getLbs().setLatitude(null);
        Bundle extras = new Bundle();
        extras.putString("cityNameChinese", "北京");
        extras.putString("siteSelection", "下车地点");
        extras.putString("cityNameSiteSelection", "北京");
        extras.putString("cityType", "2");
        final ActivitySiteSelection site = Chauffeur.start(ActivitySiteSelection.class, extras);
        ((EditText) site.findViewById(R.id.search)).setText("外滩");
        // Typing alone starts the search, so the test waits for the failure view instead of
        // pressing anything.
        StandIn.waitFor(() -> site.findViewById(R.id.search_failed).getVisibility() == View.VISIBLE);
        // The failure text includes the query that was typed.
        assertEquals("没有搜索到与外滩相关的地址", Chauffeur.text(site, R.id.search_failed));
    }

    /** The models list of a city returns the row chosen (the order pages change their car with it). */
    @Test
    public void theModelsListReturnsTheChosenCar() {
        Bundle extras = new Bundle();
        extras.putString("carType", "12");
        extras.putString("cityName", "sh");
        final ActivityModels models = Chauffeur.start(ActivityModels.class, extras);
        StandIn.waitFor(() -> "豪华型".equals(Chauffeur.text(models, R.id.models4)));
        assertEquals("奔驰E级等同级车型", Chauffeur.text(models, R.id.brand4));
        Chauffeur.click(models, R.id.carlayout4);
        assertEquals(Activity.RESULT_OK, shadowOf(models).getResultCode());
        // The result carries the whole ServicePrice of row 4, not only its name, so both the name
        // and the minimum fee of 1008 can be read back.
        ServicePrice chosen = (ServicePrice) shadowOf(models).getResultIntent().getSerializableExtra("ServicePrice");
        assertEquals("豪华型", chosen.getName());
        assertEquals("1008", chosen.getMin_fee());
    }
}
