package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.enterprise_reserve.ActivitySelectCarDetails;
import com.ixratia.ui.myreserve.ActivityKnow;
import com.ixratia.ui.myreserve.ActivityOtherService;
import com.ixratia.ui.myreserve.ActivitySelectStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The V1 self-drive reservation (the home's 自驾 tile): city, store, times, car, rules, then the services page. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledUITest {

    @Before
    public void setUp() {
        V1.logIn();
    }

    /** Picks the take city (hot-city row) through ChooseCityStore. */
    public static void chooseCity(android.app.Activity s, String city) {
        chooseCity(s, R.id.givecity, city);
    }

    /** Picks a city row in the ChooseCityStore that the button opens and hands its result back. */
    public static void chooseCity(android.app.Activity s, int button, String city) {
        s.findViewById(button).performClick();
        final ChooseCityStore choose = V1.next(s, ChooseCityStore.class);
        final ListView list = (ListView) choose.findViewById(R.id.city_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 16);
        int row = 0;
        while (!city.equals(((com.ixratia.bean.City) list.getAdapter().getItem(row)).getName())) {
            row++;
        }
        V1.clickItem(list, row);
        V1.returnResult(s, choose);
    }

    /** Picks the take store (see below). */
    public static void chooseStore(android.app.Activity s, int districtSteps) {
        chooseStore(s, R.id.givemall, districtSteps);
    }

    /** Picks a store on the ActivitySelectStore that the button opens: districtSteps down the district wheel, the first store. */
    public static void chooseStore(android.app.Activity s, int button, int districtSteps) {
        s.findViewById(button).performClick();
        final ActivitySelectStore select = V1.next(s, ActivitySelectStore.class);
        StandIn.waitFor(() -> !V1.text(select, R.id.detail).isEmpty());
        if (districtSteps > 0) {
            final String before = V1.text(select, R.id.detail);
            V1.spin((kankan.wheel.widget.WheelView) select.findViewById(R.id.district), districtSteps);
            StandIn.waitFor(() -> !V1.text(select, R.id.detail).equals(before));
        }
        select.findViewById(R.id.ok).performClick();
        V1.returnResult(s, select);
    }

    /** City 北京, store 北京站店 (08:00-20:00), take time as the picker opens (the next morning), return two days on. */
    public static ScheduledUI reservation() {
        ScheduledUI s = Robolectric.buildActivity(ScheduledUI.class).setup().get();
        chooseCity(s, "北京");
        chooseStore(s, 0);
        s.findViewById(R.id.givetime).performClick();
        V1.pickTime(null, null);
        return s;
    }

    @Test
    public void setsUpCityStoreAndTimesBoundByTheStoreAndTheServersLimits() {
        ScheduledUI s = reservation();
        assertEquals("北京", V1.text(s, R.id.givecitytext));
        assertEquals("北京", V1.text(s, R.id.backcitytext));
        assertEquals("北京站店", V1.text(s, R.id.givemalltext));
        assertEquals("北京站店", V1.text(s, R.id.backmalltext));
        String take = V1.text(s, R.id.givetimetext), back = V1.text(s, R.id.backtimetext);
        assertTrue(take, take.endsWith(" 08:00"));
        assertTrue(back, back.endsWith(" 08:00"));

        // the pickers end where the server's limits do: return maxRentDay days after the take, take maxFromDay days from today
        final int maxRentDay = (int) V1.data("rules", null, null, "maxRentDay");
        final int maxFromDay = (int) V1.data("rules", null, null, "maxFromDay");
        StandIn.waitFor(() -> ScheduledUI.maxFromDay == maxFromDay && ScheduledUI.maxRentDay == maxRentDay);
        s.findViewById(R.id.backtime).performClick();
        assertEquals(maxRentDay + 1, days().getViewAdapter().getItemsCount());
        V1.pickTime(maxRentDay, null);
        assertTrue(V1.text(s, R.id.backtimetext).startsWith(daysOn(take, maxRentDay)));
        s.findViewById(R.id.givetime).performClick();
        assertEquals(maxFromDay + 1, days().getViewAdapter().getItemsCount());
        // the take wheel begins today, or tomorrow once the store's last slot is less than half an hour away
        View first = days().getViewAdapter().getItem(0, null, days());
        int start = "今天".equals(((TextView) first.findViewById(R.id.time2_monthday)).getText().toString()) ? 0 : 1;
        V1.pickTime(maxFromDay, null);
        assertTrue(V1.text(s, R.id.givetimetext).startsWith(daysOn(null, start + maxFromDay)));
    }

    static kankan.wheel.widget.WheelView days() {
        return (kankan.wheel.widget.WheelView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.day);
    }

    /** The date (yyyy-MM-dd) so many days after the time's date (null: today by the server's clock). */
    static String daysOn(String time, int days) {
        java.time.LocalDate day = time != null ? java.time.LocalDate.parse(time.substring(0, 10))
                : com.ixratia.ZuCheApp.getCalendar().getTime().toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        return day.plusDays(days).toString();
    }

    /** The car's row in ActivitySelectCarDetails, as its adapter builds it. */
    public static View carRow(ActivitySelectCarDetails cars, String modeName) {
        ListView list = (ListView) cars.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (modeName.equals(list.getAdapter().getItem(i))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(modeName + " not listed");
    }

    /** Taps the day-rent part of the car's row in ActivitySelectCarDetails. */
    public static void tapCar(ActivitySelectCarDetails cars, String modeName) {
        View row = carRow(cars, modeName);
        View day = row.findViewById(R.id.itom_layout) != null ? row.findViewById(R.id.itom_layout)
                : row.findViewById(R.id.tag_layout);
        day.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first of the cars (any, if none is named) that the store still has, as the list shows it. */
    public static String freeCar(ActivitySelectCarDetails cars, String... preferred) {
        java.util.List<com.ixratia.bean.Car> all = ((com.ixratia.bean.GetSelectCarDetails) cars.getIntent()
                .getSerializableExtra("getSelectCarDetails")).getSelectCarDetails();
        java.util.List<String> names = new java.util.ArrayList<String>(java.util.Arrays.asList(preferred));
        if (names.isEmpty()) {
            for (com.ixratia.bean.Car c : all) {
                names.add(c.getModeName());
            }
        }
        for (String name : names) {
            for (com.ixratia.bean.Car c : all) {
                if (c.getModeName().equals(name) && "1".equals(c.getStockCount())) {
                    return name;
                }
            }
        }
        throw new AssertionError("none of " + names + " is free");
    }

    /** The reservation with a free one of the cars chosen on ActivitySelectCarDetails. */
    public static ScheduledUI reservationWithCar(String... car) {
        ScheduledUI s = reservation();
        s.findViewById(R.id.carselect).performClick();
        ActivitySelectCarDetails cars = V1.next(s, ActivitySelectCarDetails.class);
        tapCar(cars, freeCar(cars, car));
        V1.returnResult(s, cars);
        return s;
    }

    @Test
    public void listsTheFreeCarsAndReturnsTheChosenOne() {
        ScheduledUI s = reservation();
        s.findViewById(R.id.carselect).performClick();
        ActivitySelectCarDetails cars = V1.next(s, ActivitySelectCarDetails.class);
        ListView list = (ListView) cars.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getCount());
        String car = freeCar(cars);
        tapCar(cars, car);
        V1.returnResult(s, cars);
        assertEquals(car, V1.text(s, R.id.carname));
    }

    @Test
    public void reserveChecksTheRulesAndOpensTheServices() {
        ScheduledUI s = reservationWithCar();
        s.findViewById(R.id.reservebutton).performClick();
        ActivityOtherService services = V1.next(s, ActivityOtherService.class);
        assertTrue(V1.text(services, R.id.mianpeiview), V1.text(services, R.id.mianpeiview).length() > 0);
    }

    @Test
    public void knowButtonOpensTheNotice() {
        ScheduledUI s = Robolectric.buildActivity(ScheduledUI.class).setup().get();
        s.findViewById(R.id.knowbutton).performClick();
        ActivityKnow know = V1.next(s, ActivityKnow.class);
        assertEquals("http://www.rental.example/html/appinfo/new1.html",
                shadowOf((android.webkit.WebView) know.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
