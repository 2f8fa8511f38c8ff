/*
 * Robolectric tests of the rules behind the V1 reservation, driven through ScheduledUITest's
 * helpers and V1. The take-time wheel offers a store's opening hours in quarter hours and a return
 * before the take is refused. A return in another city shows the fee message and carries the fee
 * to the confirmation. An enterprise order whose company balance is too small is switched to
 * personal payment. Each test logs in first, before building any activity.
 */
package com.ixratia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.bean.Store;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.enterprise_reserve.ActivityEnterpriseHome;
import com.ixratia.ui.enterprise_reserve.ActivityEnterpriseOtherService;
import com.ixratia.ui.enterprise_reserve.ActivityEnterpriseReserve;
import com.ixratia.ui.enterprise_reserve.ActivitySelectCarDetails;
import com.ixratia.ui.myreserve.ActivityOtherService;
import com.ixratia.ui.myreserve.ActivitySelectStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

/** The rules the V1 reservation rests on: the picker's hours, the return-time check, INF rules, the company balance. */
@RunWith(RobolectricTestRunner.class)
public class V1ReserveRulesTest {

    /**
     * Builds the wheel's item view at the index and reads its time2_hm text, so the test sees the
     * label as the picker draws it.
     */
    static String wheelText(WheelView wheel, int index) {
        return ((TextView) wheel.getViewAdapter().getItem(index, null, wheel).findViewById(R.id.time2_hm)).getText().toString();
    }

    @Test
    public void theTimePickerOffersTheStoresOpeningHoursInQuarterHours() {
        V1.logIn();
        ScheduledUI s = Robolectric.buildActivity(ScheduledUI.class).setup().get();
        ScheduledUITest.chooseCity(s, "北京");
        s.findViewById(R.id.givemall).performClick();
        final ActivitySelectStore select = V1.next(s, ActivitySelectStore.class);
        StandIn.waitFor(() -> !V1.text(select, R.id.detail).isEmpty());
        // One step down the district wheel; the wait then needs the detail text back and two
        // stores on the store wheel.
        V1.spin((WheelView) select.findViewById(R.id.district), 1);
        StandIn.waitFor(() -> V1.text(select, R.id.detail).length() > 0
                && ((WheelView) select.findViewById(R.id.store)).getViewAdapter().getItemsCount() == 2);
        V1.spin((WheelView) select.findViewById(R.id.store), 1); // 首都机场T3店, 07:00-23:00
        select.findViewById(R.id.ok).performClick();
        // The result intent's getMyReserveMallEntity extra is the Store handed back to
        // ScheduledUI.
        Store chosen = (Store) shadowOf(select).getResultIntent().getSerializableExtra("getMyReserveMallEntity");
        assertEquals(chosen.getAddress(), V1.text(select, R.id.detail)); // the wheels show the chosen store's address
        V1.returnResult(s, select);
        assertEquals("首都机场T3店", V1.text(s, R.id.givemalltext));

        s.findViewById(R.id.givetime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView hours = (WheelView) picker.findViewById(R.id.hourmins);
        // For 07:00-23:00 in quarter hours the wheel holds (23-7)*4+1 = 65 items; only the first
        // two and the last are asserted.
        int n = hours.getViewAdapter().getItemsCount();
        assertEquals("07:00", wheelText(hours, 0));
        assertEquals("07:15", wheelText(hours, 1));
        assertEquals("23:00", wheelText(hours, n - 1));
        // Index 12 from 07:00 in 15-minute steps gives 07:00 + 12*15 min = 10:00.
        V1.pickTime(null, 12); // 10:00
        assertTrue(V1.text(s, R.id.givetimetext), V1.text(s, R.id.givetimetext).endsWith(" 10:00"));

        // a return before the take is refused and put two days after it
        s.findViewById(R.id.backtime).performClick();
        // The first day and the first hour of the return wheels, which the app refuses as earlier
        // than the take.
        V1.pickTime(0, 0);
        assertEquals("还车日期必须大于取车时间", ShadowToast.getTextOfLatestToast());
        String take = V1.text(s, R.id.givetimetext), back = V1.text(s, R.id.backtimetext);
        // substring(11) drops the yyyy-MM-dd date and the space, leaving HH:mm; the return keeps
        // the take's time of day, 10:00.
        assertEquals(take.substring(11), back.substring(11));
    }

    @Test
    public void anInformingRuleIsShownAndTheBookingGoesOn() {
        V1.logIn();
        ScheduledUI s = ScheduledUITest.reservation();
        // return in 上海: the other-city rule informs of its fee
        s.findViewById(R.id.backcity).performClick();
        ChooseCityStore choose = V1.next(s, ChooseCityStore.class);
        final android.widget.ListView cities = (android.widget.ListView) choose.findViewById(R.id.city_list);
        StandIn.waitFor(() -> cities.getAdapter().getCount() > 16);
        V1.clickItem(cities, 1); // 上海, the second hot city
        V1.returnResult(s, choose);
        s.findViewById(R.id.backmall).performClick();
        final ActivitySelectStore select = V1.next(s, ActivitySelectStore.class);
        StandIn.waitFor(() -> !V1.text(select, R.id.detail).isEmpty());
        V1.spin((WheelView) select.findViewById(R.id.district), 1); // 浦东新区: 陆家嘴店 (24h)
        StandIn.waitFor(() -> ((WheelView) select.findViewById(R.id.store)).getViewAdapter().getItemsCount() == 2);
        select.findViewById(R.id.ok).performClick();
        V1.returnResult(s, select);
        assertEquals("陆家嘴店", V1.text(s, R.id.backmalltext));
        // another take store in 北京 (中关村店, 08:00-20:00) keeps the return in 上海
        ScheduledUITest.chooseStore(s, 2);
        s.findViewById(R.id.givetime).performClick();
        V1.pickTime(null, null);
        s.findViewById(R.id.carselect).performClick();
        ActivitySelectCarDetails cars = V1.next(s, ActivitySelectCarDetails.class);
        // A named car is tapped, so this test needs that model in the car list of the new take
        // store.
        ScheduledUITest.tapCar(cars, "日产天籁 2.0 自动");
        V1.returnResult(s, cars);

        s.findViewById(R.id.reservebutton).performClick();
        // awaitMessage returns the whole message text, which carries the fee after the fixed
        // prefix.
        String shown = V1.awaitMessage("异地还车需支付异地还车费");
        // The fee must be a whole number of yuan, as in 异地还车需支付异地还车费200元.
        assertTrue(shown, shown.matches("异地还车需支付异地还车费\\d+元"));
        ActivityOtherService services = V1.next(s, ActivityOtherService.class);
        services.findViewById(R.id.nextbutton).performClick();
        com.ixratia.ui.myreserve.ActivityConfirm confirm = V1.next(services, com.ixratia.ui.myreserve.ActivityConfirm.class);
        assertEquals("陆家嘴店", V1.text(confirm, R.id.backstore));
        assertEquals("异地还车", V1.text(confirm, R.id.mianpeiview));
        // replaceAll keeps only the digits, so a message ending in 200元 yields 200 and the
        // confirmation must show 200元.
        assertEquals(shown.replaceAll("\\D", "") + "元", V1.text(confirm, R.id.money_mianpei));
    }

    @Test
    public void aCompanyBalanceTooSmallTurnsThePaymentToPersonal() {
        // This mobile number logs in the enterprise member that EnterpriseReserveTest also uses.
        V1.logInAs("13900000000");
        ActivityEnterpriseHome home = Robolectric.buildActivity(ActivityEnterpriseHome.class).setup().get();
        home.findViewById(R.id.carlayout).performClick();
        ActivityEnterpriseReserve reserve = V1.next(home, ActivityEnterpriseReserve.class);
        ScheduledUITest.chooseCity(reserve, "上海");
        ScheduledUITest.chooseStore(reserve, 0);
        reserve.findViewById(R.id.givetime).performClick();
        V1.pickTime(1, 4);
        reserve.findViewById(R.id.backtime).performClick();
        V1.pickTime(6, 4); // five days
        reserve.findViewById(R.id.reservebutton).performClick();
        ActivitySelectCarDetails cars = V1.next(reserve, ActivitySelectCarDetails.class);
        ScheduledUITest.tapCar(cars, "宝马5系 2.0T 自动");
        ActivityEnterpriseOtherService services = V1.next(cars, ActivityEnterpriseOtherService.class);
        ((RadioButton) services.findViewById(R.id.RadioButtonPublic)).setChecked(true);
        V1.type(services, R.id.invoice_addr_edit, "上海市黄浦区人民大道1号");
        V1.type(services, R.id.zip_code_edit, "200001");
        V1.type(services, R.id.invoice_name_edit, "李华");
        V1.type(services, R.id.recvisits_edit, "13900000000");
        services.findViewById(R.id.nextbutton).performClick();
        // After this message the page has turned the payment radio to private_pay, as asserted
        // next.
        V1.awaitMessage("您的企业帐户余额不足，请选择个人支付");
        assertTrue(((RadioButton) services.findViewById(R.id.private_pay)).isChecked());
    }
}
