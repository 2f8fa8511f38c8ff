/*
 * Drives five booking flows through the app's screens under Robolectric, from the services home or
 * a booked hourly ride to a row in the order list, using the Chauffeur helpers. Each step clicks a
 * view on one screen and then takes the screen it opened with follow, so the calls must keep the
 * order in which the app shows those screens. Waits on loaded text come before taps on list rows,
 * because a row tapped before its text appears has nothing to choose. Every chain ends by reading
 * the order's status string from the list, found by the id read from the pay screen.
 */
package com.ixratia.ui.other_services;

import static com.ixratia.ui.other_services.Chauffeur.awaitMessage;
import static com.ixratia.ui.other_services.Chauffeur.click;
import static com.ixratia.ui.other_services.Chauffeur.follow;
import static com.ixratia.ui.other_services.Chauffeur.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixratia.R;
import com.ixratia.testsupport.StandIn;
import com.ixratia.ui.other_order.OrderPayChooseBank;
import com.ixratia.ui.other_order.OrderPayHome;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_order.OtherOrderDetails;
import com.ixratia.ui.other_services.car.ActivityCarDayInformation;
import com.ixratia.ui.other_services.car.ActivityCityCarDay;
import com.ixratia.ui.other_services.car.ActivityOrderConfirm;
import com.ixratia.ui.other_services.car.ActivityOrderDayInformation;
import com.ixratia.ui.other_services.pay.ActivtyAccountPay;
import com.ixratia.ui.other_services.pay.ActivtyChooseBank;
import com.ixratia.ui.other_services.pay.ActivtyPayHome;
import com.ixratia.ui.other_services.plane.ActivityPickUpInformation;
import com.ixratia.ui.other_services.plane.ActivityPlaneAirportOrderInformation;
import com.ixratia.ui.other_services.plane.ActivityPlaneCityCar;
import com.ixratia.ui.other_services.plane.ActivityPlaneNumberOrderConfirm;
import com.ixratia.ui.other_services.plane.ActivityPlaneNumberOrderInformation;
import com.ixratia.ui.other_services.plane.ActivityPlaneNumberSite;
import com.ixratia.ui.other_services.plane.ActivityPlaneOrderConfirm;
import com.ixratia.ui.other_services.plane.sendPlane.ActivityPlaneInformation;
import com.ixratia.ui.other_services.plane.sendPlane.ActivityPlaneSendOrderInformation;
import com.ixratia.ui.other_services.plane.sendPlane.ActivitySendPlaneCityCar;
import com.ixratia.ui.other_services.plane.sendPlane.ActivitySendPlaneOrderConfirm;
import com.ixratia.ui.user_center.UserCardChooseBank;
import com.ixratia.ui.user_center.UserCenterHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each service from the choice on the services home to a created order, following the screens
 * each screen starts; paid by gift card, guaranteed by a credit card, listed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderChainsTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so no test carries its clock setting
        // into the next.
        Chauffeur.clockBack();
    }

    @Test
    public void hourlyOrderIsPaidByGiftCardAndListed() {
        // bookHourly returns the pay screen of an hourly order that has already been created, and
        // the two asserts check the service type and economy tariff it shows.
        ActivtyPayHome pay = Chauffeur.bookHourly();
        assertEquals("时租服务", text(pay, R.id.cartype));
        assertEquals("经济型<2.7元/公里+36元/小时>", text(pay, R.id.carmodels));
        // Paying from the account opens the gift-card screen, which states the amount due; the
        // same 126 is expected when OtherOrderTest pays this order later.
        click(pay, R.id.user_account);
        ActivtyAccountPay account = follow(pay, ActivtyAccountPay.class);
        assertEquals("您需要支付金额为:126元", text(account, R.id.money));
        click(account, R.id.next);
        awaitMessage("预订成功");
        // The id is read from the pay screen and then looked up in the list that the account
        // screen opens after success; 103 is the status expected after each successful payment or
        // guarantee in this file.
        assertEquals("103", Chauffeur.row(follow(account, OtherOrder.class), Chauffeur.orderId(pay)).getStatus());
    }

    /**
     * Day rental with another model chosen on the way; the member's gift cards (500, 200) don't
     * cover its 504, so none is offered; a credit card guarantees it; it is cancelled from its details.
     */
    @Test
    public void dayOrderIsGuaranteedByACreditCard() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        ActivityOtherServicesHome home = Chauffeur.homeIn2021();
        click(home, R.id.day_rent);
        final ActivityCityCarDay cars = follow(home, ActivityCityCarDay.class);
        // The fee must read 336 before the tap, so the car list has loaded and carlayout1 holds a
        // priced car.
        StandIn.waitFor(() -> "336".equals(text(cars, R.id.fee1)));
        click(cars, R.id.carlayout1);
        ActivityCarDayInformation info = follow(cars, ActivityCarDayInformation.class);
        Chauffeur.pickTime(info, R.id.givetime, 2);
        Chauffeur.pickPlace(info, R.id.get_on_carlayout, "国贸");
        Chauffeur.pickPlace(info, R.id.get_off_carlayout, "北京站");
        click(info, R.id.next);
        ActivityOrderDayInformation order = follow(info, ActivityOrderDayInformation.class);
        // Tapping the car on the order page opens the models list, and the order page then keeps
        // the model returned to it.
        click(order, R.id.carlayout1);
        final ActivityDayModels models = follow(order, ActivityDayModels.class);
        // The test waits until the second row is named before choosing it, so the tap lands on a
        // loaded row.
        StandIn.waitFor(() -> "舒适型".equals(text(models, R.id.models2)));
        click(models, R.id.carlayout2);
        // The choice reaches the order page only after answer, and the next assert checks that
        // models1 now shows the chosen model.
        Chauffeur.answer(order, models);
        assertEquals("舒适型", text(order, R.id.models1));
        click(order, R.id.next);
        ActivtyPayHome pay = Chauffeur.confirm(follow(order, ActivityOrderConfirm.class));
        assertEquals("日租服务", text(pay, R.id.cartype));
        // 504 is larger than either gift card, so the account route below has to refuse.
        assertEquals("504", Chauffeur.prepaid(pay));
        click(pay, R.id.user_account);
        awaitMessage("您没有可用储值卡");
        // After the message, a null from next shows that no gift-card screen was started.
        assertNull(Chauffeur.next(pay));
        click(pay, R.id.user_card);
        ActivtyChooseBank bank = follow(pay, ActivtyChooseBank.class);
        Chauffeur.enterCard(bank);
        awaitMessage("预订成功");
        // The id is taken from the pay screen before the chain moves on, and every later lookup
        // uses it.
        String id = Chauffeur.orderId(pay);
        OtherOrder list = follow(bank, OtherOrder.class);
        assertEquals("103", Chauffeur.row(list, id).getStatus());
        OtherOrderDetails details = Chauffeur.open(list, id, OtherOrderDetails.class);
        click(details, R.id.cancel_order);
        // Cancelling first asks for confirmation and then reports success, and both messages are
        // awaited in that order.
        awaitMessage("确定取消该订单？");
        awaitMessage("订单取消成功");
        // The list that the details screen opens shows the same order with status 107 once it is
        // cancelled.
        assertEquals("107", Chauffeur.row(follow(details, OtherOrder.class), id).getStatus());
    }

    /** Airport pickup: the flight is found by number and date, its arrival is the meeting point. */
    @Test
    public void pickupByFlightNumberIsCreated() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        ActivityOtherServicesHome home = Chauffeur.start(ActivityOtherServicesHome.class, null);
        click(home, R.id.pick_up);
        final ActivityPlaneCityCar cars = follow(home, ActivityPlaneCityCar.class);
        StandIn.waitFor(() -> "经济型".equals(text(cars, R.id.models1)));
        click(cars, R.id.carlayout1);
        ActivityPickUpInformation pickUp = follow(cars, ActivityPickUpInformation.class);
        // This switches the form to flight-number entry, and the number and its date are filled in
        // after it.
        click(pickUp, R.id.get_on_number_button);
        ((EditText) pickUp.findViewById(R.id.plane_number)).setText("CZ3101");
        Chauffeur.pickTime(pickUp, R.id.plane_datetime, 1);
        click(pickUp, R.id.next);
        ActivityPlaneNumberSite legs = follow(pickUp, ActivityPlaneNumberSite.class);
        // Next lists the flight's legs under a title that repeats the flight number typed.
        assertEquals("CZ3101", text(legs, R.id.title));
        Chauffeur.tapRow((ListView) legs.findViewById(R.id.listview), 0);
        // The first leg goes back to the pickup form through answer, and it is the pickup form,
        // not the legs list, that then opens the order information.
        Chauffeur.answer(pickUp, legs);
        ActivityPlaneNumberOrderInformation order = follow(pickUp, ActivityPlaneNumberOrderInformation.class);
        // The airport comes from the chosen leg, so the order page shows Beijing Capital without
        // any place being picked for it.
        assertEquals("北京首都国际机场", text(order, R.id.airport));
        Chauffeur.pickPlace(order, R.id.get_off_carlayout, "国贸");
        click(order, R.id.next);
        ActivtyPayHome pay = Chauffeur.confirm(follow(order, ActivityPlaneNumberOrderConfirm.class));
        assertEquals("接机服务", text(pay, R.id.cartype));
        // Only the prepayment of 180 is checked here; no payment is made.
        assertEquals("180", Chauffeur.prepaid(pay));
    }

    /** Airport pickup at an airport of the city chosen; left unpaid, then guaranteed from the order. */
    @Test
    public void pickupAtAnAirportIsGuaranteedLaterFromTheOrder() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        ActivityOtherServicesHome home = Chauffeur.homeIn2021();
        click(home, R.id.pick_up);
        final ActivityPlaneCityCar cars = follow(home, ActivityPlaneCityCar.class);
        StandIn.waitFor(() -> "经济型".equals(text(cars, R.id.models1)));
        // The city is switched to Shanghai after the cars load, so the airport list that follows
        // belongs to Shanghai.
        Chauffeur.pickCity(cars, "上海");
        click(cars, R.id.carlayout1);
        ActivityPickUpInformation pickUp = follow(cars, ActivityPickUpInformation.class);
        // This switches the form to choosing an airport and a time instead of a flight.
        click(pickUp, R.id.get_to_time_button);
        final Spinner airports = (Spinner) pickUp.findViewById(R.id.airport);
        // Both checks are needed because the adapter is null until the airports load, and this
        // city must list two of them.
        StandIn.waitFor(() -> airports.getAdapter() != null && airports.getAdapter().getCount() == 2);
        // Position 1 is the airport that the details screen must later show, Hongqiao.
        airports.setSelection(1);
        Chauffeur.pickTime(pickUp, R.id.givetime, 2);
        click(pickUp, R.id.next);
        ActivityPlaneAirportOrderInformation order = follow(pickUp, ActivityPlaneAirportOrderInformation.class);
        Chauffeur.pickPlace(order, R.id.get_off_carlayout, "复旦大学");
        click(order, R.id.next);
        ActivtyPayHome pay = Chauffeur.confirm(follow(order, ActivityPlaneOrderConfirm.class));
        String id = Chauffeur.orderId(pay);
        // payLater leaves the order unpaid and opens the order list, from which the details open
        // by id.
        OtherOrderDetails details = Chauffeur.open(Chauffeur.payLater(pay), id, OtherOrderDetails.class);
        assertEquals("上海虹桥国际机场", text(details, R.id.get_on_car));
        click(details, R.id.next);
        OrderPayHome later = follow(details, OrderPayHome.class);
        click(later, R.id.user_card);
        // From the details, next opens the order's own pay screen, which is a different class from
        // the booking pay screen, and the card is entered there.
        OrderPayChooseBank bank = follow(later, OrderPayChooseBank.class);
        Chauffeur.enterCard(bank);
        awaitMessage("预订成功");
        assertEquals("103", Chauffeur.row(follow(bank, OtherOrder.class), id).getStatus());
    }

    /** Drop-off, left unpaid; a card bound in the user centre then guarantees it from the order. */
    @Test
    public void dropOffIsGuaranteedByTheCardBoundInTheUserCentre() {
        Chauffeur.logIn(Chauffeur.PERSONAL);
        ActivityOtherServicesHome home = Chauffeur.homeIn2021();
        click(home, R.id.send_machine);
        final ActivitySendPlaneCityCar cars = follow(home, ActivitySendPlaneCityCar.class);
        StandIn.waitFor(() -> "经济型".equals(text(cars, R.id.models1)));
        click(cars, R.id.carlayout1);
        ActivityPlaneInformation info = follow(cars, ActivityPlaneInformation.class);
        final Spinner airports = (Spinner) info.findViewById(R.id.airport);
        // The test waits for the two airports, and because none is chosen the spinner keeps its
        // first entry.
        StandIn.waitFor(() -> airports.getAdapter() != null && airports.getAdapter().getCount() == 2);
        Chauffeur.pickTime(info, R.id.givetime, 2);
        Chauffeur.pickPlace(info, R.id.get_on_carlayout, "国贸");
        click(info, R.id.next);
        ActivityPlaneSendOrderInformation order = follow(info, ActivityPlaneSendOrderInformation.class);
        // Next on the order page is pressed straight away, since no drop-off place is picked,
        // unlike in the pickup orders.
        click(order, R.id.next);
        ActivtyPayHome pay = Chauffeur.confirm(follow(order, ActivitySendPlaneOrderConfirm.class));
        assertEquals("送机服务", text(pay, R.id.cartype));
        String id = Chauffeur.orderId(pay);
        OtherOrder list = Chauffeur.payLater(pay);
        // Before any guarantee the order shows 101, the status that OtherOrderTest sees under the
        // awaiting-payment filter.
        assertEquals("101", Chauffeur.row(list, id).getStatus());
        list.onBackPressed();
        // Back from the list leads to the user centre, where the card is bound.
        UserCenterHome centre = follow(list, UserCenterHome.class);
        click(centre, R.id.user_card_binding);
        UserCardChooseBank bank = follow(centre, UserCardChooseBank.class);
        Chauffeur.enterCard(bank);
        awaitMessage("信用卡绑定成功");
        // After the binding message, the card screen opens the user centre again.
        centre = follow(bank, UserCenterHome.class);
        click(centre, R.id.otherOrder);
        OtherOrderDetails details = Chauffeur.open(follow(centre, OtherOrder.class), id, OtherOrderDetails.class);
        click(details, R.id.next);
        // With a card bound, next on the details pays at once: no pay screen is followed, and only
        // the payment message is awaited.
        awaitMessage("支付成功");
        details.onBackPressed();
        // Back from the details opens the order list, where the status has become 103.
        assertEquals("103", Chauffeur.row(follow(details, OtherOrder.class), id).getStatus());
    }
}
