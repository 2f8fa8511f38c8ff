/*
 * Robolectric tests of the enterprise reservation, run as the enterprise member logged in before
 * each test. The helpers build the path step by step: reserve() goes from the enterprise home to a
 * 上海 reservation at 人民广场店 with a take time, carList() presses 预订, cars() joins the two with an
 * optional return day, and book() carries a car through services and confirmation to the success
 * page. The tests check the services page's ticks and pay type, the confirmation's total and
 * stores, the order kept in StandIn's data, a reservation opened from a web page's script, and the
 * switch to another store when a car is gone.
 */
package com.ixratia.ui.enterprise_reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.ScheduledUITest;
import com.ixratia.ui.V1;
import com.ixratia.ui.myreserve.ActivitySuccess;
import com.ixratia.ui.other_services.ActivityOtherServicesHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The enterprise reservation: entry, reservation, car list, services and pay type, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseReserveTest {

    @Before
    public void setUp() {
        // theOrderCarriesTheMembersCardType logs in again after editing this member's data.
        V1.logInAs("13900000000");
    }

    /** From the enterprise home: 上海 / 人民广场店 (08:00-20:00), the picker's first offer, then 预订. */
    public static ActivitySelectCarDetails cars() {
        // null keeps the return date the reservation page sets by itself.
        return cars(null);
    }

    /** As cars(), with the return picker's day (null: its default return). */
    static ActivitySelectCarDetails cars(Integer returnDay) {
        ActivityEnterpriseReserve reserve = reserve();
        // The return picker is opened only when a day is given; otherwise the page's own return
        // stays.
        if (returnDay != null) {
            reserve.findViewById(R.id.backtime).performClick();
            // A null hour keeps the picker's default hour for the return.
            V1.pickTime(returnDay, null);
        }
        return carList(reserve);
    }

    /** The reservation, up to 预订: 上海 / 人民广场店 and the picker's first offer. */
    static ActivityEnterpriseReserve reserve() {
        ActivityEnterpriseHome home = Robolectric.buildActivity(ActivityEnterpriseHome.class).setup().get();
        home.findViewById(R.id.carlayout).performClick();
        ActivityEnterpriseReserve reserve = V1.next(home, ActivityEnterpriseReserve.class);
        ScheduledUITest.chooseCity(reserve, "上海");
        // Zero district steps: the first store of the first district.
        ScheduledUITest.chooseStore(reserve, 0);
        reserve.findViewById(R.id.givetime).performClick();
        // Take day index 1 with the picker's default hour.
        V1.pickTime(1, null);
        return reserve;
    }

    static ActivitySelectCarDetails carList(ActivityEnterpriseReserve reserve) {
        reserve.findViewById(R.id.reservebutton).performClick();
        return V1.next(reserve, ActivitySelectCarDetails.class);
    }

    @Test
    public void homeOffersSelfDriveAndOtherServices() {
        ActivityEnterpriseHome home = Robolectric.buildActivity(ActivityEnterpriseHome.class).setup().get();
        // The test passes when V1.next finds ActivityOtherServicesHome started from the home.
        home.findViewById(R.id.otherscarlayout).performClick();
        V1.next(home, ActivityOtherServicesHome.class);
    }

    @Test
    public void webPageScriptOpensTheReservationWithItsTimes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityJavaScript.class)
                .putExtra("url", "http://www.rental.example/html/appinfo/new1.html");
        ActivityJavaScript page = Robolectric.buildActivity(ActivityJavaScript.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web);
        assertEquals("http://www.rental.example/html/appinfo/new1.html", shadowOf(web).getLastLoadedUrl());
        // the page's script calls flyouting.show1(start, end)
        Object bridge = shadowOf(web).getJavascriptInterface("flyouting");
        java.lang.reflect.Method show1 = bridge.getClass().getMethod("show1", String.class, String.class);
        // setAccessible lets reflection call show1 even when the bridge class is not public.
        show1.setAccessible(true);
        // The two strings are expected verbatim in the take and return texts asserted below.
        show1.invoke(bridge, "2030-01-02 10:00", "2030-01-04 10:00");
        ActivityEnterpriseReserve reserve = V1.next(page, ActivityEnterpriseReserve.class);
        assertEquals("2030-01-02 10:00", V1.text(reserve, R.id.givetimetext));
        assertEquals("2030-01-04 10:00", V1.text(reserve, R.id.backtimetext));
    }

    /** Books the car at 人民广场店 for private use; returns the success page. */
    public static ActivitySuccess book(String car) {
        // aCarTheStoreNoLongerHasIsTakenFromAnotherStore relies on this booking to leave the store
        // without the booked car.
        ActivitySelectCarDetails cars = cars();
        ScheduledUITest.tapCar(cars, car);
        ActivityEnterpriseOtherService services = V1.next(cars, ActivityEnterpriseOtherService.class);
        services.findViewById(R.id.nextbutton).performClick();
        ActivityEnterpriseConfirm confirm = V1.next(services, ActivityEnterpriseConfirm.class);
        confirm.findViewById(R.id.confirmbutton).performClick();
        return V1.next(confirm, ActivitySuccess.class);
    }

    @Test
    public void publicUseChargedToTheCompanyIsPlaced() {
        ActivitySelectCarDetails cars = cars();
        ScheduledUITest.tapCar(cars, "丰田卡罗拉 1.6 自动");
        ActivityEnterpriseOtherService services = V1.next(cars, ActivityEnterpriseOtherService.class);
        ((RadioButton) services.findViewById(R.id.RadioButtonPublic)).setChecked(true);
        assertTrue(((RadioButton) services.findViewById(R.id.public_pay)).isChecked());
        // the invoice is asked for with public use
        V1.type(services, R.id.invoice_addr_edit, "北京市朝阳区建国路1号");
        V1.type(services, R.id.zip_code_edit, "100022");
        V1.type(services, R.id.invoice_name_edit, "李华");
        V1.type(services, R.id.recvisits_edit, "13900000000");
        services.findViewById(R.id.nextbutton).performClick();
        ActivityEnterpriseConfirm confirm = V1.next(services, ActivityEnterpriseConfirm.class);
        // two days: the day rates, the insurance a day less the promotion the page applied, the service fee
        double perDay = V1.data("cars", "modeId", 102, "insurance") - V1.data("promotions", "name", V1.text(services, R.id.moneyview), "amount");
        // Total = rent of model 102 for two days from the take time + perDay * 2 + serviceFee,
        // rounded to whole yuan; rent 300, perDay 40 and fee 20 would give 400元.
        assertEquals(Math.round(V1.rent("102", V1.text(confirm, R.id.take_car_time), 2) + perDay * 2
                + V1.data("rules", null, null, "serviceFee")) + "元", V1.text(confirm, R.id.order_total_text));
        confirm.findViewById(R.id.confirmbutton).performClick();
        ActivitySuccess success = V1.next(confirm, ActivitySuccess.class);
        assertTrue(V1.text(success, R.id.success_ordernum).startsWith("订单号:ZC"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theOrderCarriesTheMembersCardType() {
        // StandIn's users data is changed in place, so the login that follows reads cardtype 13
        // for this member.
        for (Map<String, Object> user : (List<Map<String, Object>>) StandIn.data("users")) {
            if ("13900000000".equals(user.get("mobile"))) {
                user.put("cardtype", "13"); // a passport
            }
        }
        V1.logInAs("13900000000");
        book("丰田卡罗拉 1.6 自动");
        List<Map<String, Object>> orders = (List<Map<String, Object>>) StandIn.data("orders");
        // The last saved order is the one book() just placed; its idCardType must carry the
        // member's cardtype.
        assertEquals("13", orders.get(orders.size() - 1).get("idCardType"));
    }

    /** Five days in 上海: both promotions apply, and each is ticked in its own row. */
    @Test
    public void aSecondPromotionIsTickedInItsOwnRow() {
        // Return day index 6 against take day index 1 gives 6 - 1 = 5 days.
        ActivitySelectCarDetails cars = cars(6);
        ScheduledUITest.tapCar(cars, "丰田卡罗拉 1.6 自动");
        final ActivityEnterpriseOtherService services = V1.next(cars, ActivityEnterpriseOtherService.class);
        // money1view holds the second promotion; the wait lets it fill before the tick is checked.
        StandIn.waitFor(() -> V1.text(services, R.id.money1view).equals("首日免费"));
        assertEquals("手机预订立减", V1.text(services, R.id.moneyview));
        // szzc_v1_login_agree_down is the ticked drawable; getCreatedFromResId tells which
        // resource the background was made from.
        assertEquals(R.drawable.szzc_v1_login_agree_down,
                shadowOf(services.findViewById(R.id.money02button).getBackground()).getCreatedFromResId());
    }

    /** 手机预订立减 applies by itself; the fourth service (不计免赔) still ticks on its first tap. */
    @Test
    public void aPreselectedPromotionLeavesTheFourthServiceUnticked() {
        ActivitySelectCarDetails cars = cars();
        ScheduledUITest.tapCar(cars, "丰田卡罗拉 1.6 自动");
        final ActivityEnterpriseOtherService services = V1.next(cars, ActivityEnterpriseOtherService.class);
        // The services page fills its texts after opening, so the test waits before tapping.
        StandIn.waitFor(() -> V1.text(services, R.id.moneyview).equals("手机预订立减"));
        // other_layout06 is the fourth service's row; its tick is drawn on getcarbutton.
        services.findViewById(R.id.other_layout06).performClick();
        assertEquals(R.drawable.szzc_v1_login_agree_down,
                shadowOf(services.findViewById(R.id.getcarbutton).getBackground()).getCreatedFromResId());
    }

    /** A return at 陆家嘴店: its fee is the sixth service and applies by itself; the fifth still ticks on its first tap. */
    @Test
    public void theFifthServiceTicksBesideAPreselectedSixth() {
        ActivityEnterpriseReserve reserve = reserve();
        // One district step on the return store wheel picks 陆家嘴店.
        ScheduledUITest.chooseStore(reserve, R.id.backmall, 1);
        ActivitySelectCarDetails cars = carList(reserve);
        ScheduledUITest.tapCar(cars, "丰田卡罗拉 1.6 自动");
        final ActivityEnterpriseOtherService services = V1.next(cars, ActivityEnterpriseOtherService.class);
        // getcarview02 naming the fee shows the sixth service is filled before the fifth is
        // tapped.
        StandIn.waitFor(() -> V1.text(services, R.id.getcarview02).equals("异店还车服务费"));
        // other_layout07 is the fifth service's row; its tick is drawn on getcarbutton01.
        services.findViewById(R.id.other_layout07).performClick();
        assertEquals(R.drawable.szzc_v1_login_agree_down,
                shadowOf(services.findViewById(R.id.getcarbutton01).getBackground()).getCreatedFromResId());
    }

    /** A return in 北京, then another pick-up store in 上海: the order still returns in 北京. */
    @Test
    public void anotherPickUpStoreKeepsTheReturnStoreOfAnotherCity() {
        ActivityEnterpriseReserve reserve = reserve();
        ScheduledUITest.chooseCity(reserve, R.id.backcity, "北京");
        ScheduledUITest.chooseStore(reserve, R.id.backmall, 0);
        // One district step for the take store in 上海, chosen after the return, so the assertion
        // checks that this did not reset the return.
        ScheduledUITest.chooseStore(reserve, 1);
        assertEquals("北京站店", V1.text(reserve, R.id.backmalltext));
        reserve.findViewById(R.id.reservebutton).performClick();
        // The other-city fee message shows before the car list opens.
        V1.awaitMessage("异地还车需支付异地还车费");
        ActivitySelectCarDetails cars = V1.next(reserve, ActivitySelectCarDetails.class);
        ScheduledUITest.tapCar(cars, "丰田卡罗拉 1.6 自动");
        ActivityEnterpriseOtherService services = V1.next(cars, ActivityEnterpriseOtherService.class);
        services.findViewById(R.id.nextbutton).performClick();
        ActivityEnterpriseConfirm confirm = V1.next(services, ActivityEnterpriseConfirm.class);
        assertEquals("北京站店", V1.text(confirm, R.id.return_car_addr));
    }

    @Test
    public void aCarTheStoreNoLongerHasIsTakenFromAnotherStore() {
        // Booked first, so the store no longer has this GL8 when it is tapped again below.
        book("别克GL8 2.4 自动");
        ActivitySelectCarDetails cars = cars();
        ScheduledUITest.tapCar(cars, "别克GL8 2.4 自动");
        // Tapping a car the store lacks opens ActivityEnterpriseChangeStore instead of the
        // services page.
        ActivityEnterpriseChangeStore change = V1.next(cars, ActivityEnterpriseChangeStore.class);
        final ListView stores = (ListView) change.findViewById(R.id.list);
        // The store list fills asynchronously; the wait needs an adapter with at least one row.
        StandIn.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        View first = stores.getAdapter().getView(0, null, stores);
        assertEquals("陆家嘴店", ((TextView) first.findViewById(R.id.storeName)).getText().toString());
        // The first row's next button takes the car from 陆家嘴店 and goes on to the services page.
        first.findViewById(R.id.next).performClick();
        ActivityEnterpriseOtherService services = V1.next(change, ActivityEnterpriseOtherService.class);
        services.findViewById(R.id.nextbutton).performClick();
        ActivityEnterpriseConfirm confirm = V1.next(services, ActivityEnterpriseConfirm.class);
        // The confirmation's take address is the substitute store, not 人民广场店.
        assertEquals("陆家嘴店", V1.text(confirm, R.id.take_car_addr));
    }
}
