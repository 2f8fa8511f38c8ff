/*
 * Robolectric tests that drive the chauffeur-booking screens through their rules. An airport
 * drop-off asks for the airport, and the airport picker survives re-creation. Company or private
 * use keeps the payer choice consistent, and a company-paid pick-up ends on the company layout. A
 * guest is sent to log in, and an order too close to its use time is refused. Each test builds a
 * DriveInfo draft with the Drive helpers, starts a screen with it, clicks views, then checks the
 * latest toast, the screen's driveInfo or the Intent the screen starts next. Work that finishes
 * later is awaited with StandIn.waitFor on a condition.
 */
package com.ixratia.activity.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.myself.ActivityDaiDrivingOrderDetail;
import com.ixratia.model.Airport;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.LocationItem;
import com.ixratia.testsupport.NewLogin;
import com.ixratia.testsupport.StandIn;
import com.ixratia.third.spinnerwheel.AbstractWheel;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriveRulesTest {

    /** The draft as ActivityUserOtherInfo hands it on: four hours in Beijing tomorrow at 10:00. */
    private static DriveInfo hourly() {
        // Starts from the draft for rent type 1 and fills in what the earlier screens would have
        // collected, so a test can open a later screen directly.
        DriveInfo d = Drive.draft("1", "市内用车");
        // Tomorrow at 10:00 keeps the use time well over an hour ahead; the guest test moves it to
        // 30 minutes from now to hit the one-hour rule.
        d.rentTime = Drive.tomorrowAt(10, 0).getTime();
        d.hours = "4";
        d.pickupLocation = new LocationItem();
        d.pickupLocation.name = "国贸大厦";
        d.dropoffLocation = new LocationItem();
        d.dropoffLocation.name = "北京站";
        d.userName = "张明";
        // The personal member's phone goes with private use and personal payment below, the
        // combination the payer rules allow together.
        d.userPhone = Drive.PERSONAL;
        d.useType = "因私";
        d.payFor = "个人支付";
        return d;
    }

    @Test
    public void airportDropOffAsksForTheAirportInsteadOfTheDropOffPlace() {
        final ActivityUseCarInfo activity = Drive.start(ActivityUseCarInfo.class, Drive.draft("8", "送机"));
        // For rent type 8 the drop-off place row is hidden, so the delivery airport becomes the
        // field that next requires.
        assertEquals(View.GONE, activity.findViewById(R.id.off_location_layout).getVisibility());
        activity.findViewById(R.id.drive_next).performClick();
        StandIn.waitFor(() -> activity.getString(R.string.please_choose_deliver_airport).equals(ShadowToast.getTextOfLatestToast()));

        // Waits for the airport list before opening the picker, so the picker has airports to
        // offer.
        StandIn.waitFor(() -> activity.airportList != null);
        activity.findViewById(R.id.deliver_air_layout).performClick();
        // Completing the picker with its initial selection must fill both the row's text and
        // driveInfo.deliverAirport with the same airport.
        Drive.shown(activity, "choose_airport").getView().findViewById(R.id.complete).performClick();
        assertEquals("北京首都国际机场", activity.deliverAirText.getText().toString());
        assertEquals("北京首都国际机场", activity.driveInfo.deliverAirport.name);
    }

    /** The system re-creates the screen while the airport picker is open: the picker comes back with the airports. */
    @Test
    public void theAirportPickerComesBackWhenTheScreenIsRecreated() {
        // The intent is built by hand here instead of through Drive.start, because the test needs
        // the ActivityController to call recreate.
        StandIn.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("drive_info", Drive.draft("8", "送机"));
        ActivityController<ActivityUseCarInfo> screen = Robolectric.buildActivity(ActivityUseCarInfo.class, intent).setup();
        final ActivityUseCarInfo activity = screen.get();
        StandIn.waitFor(() -> activity.airportList != null);
        activity.findViewById(R.id.deliver_air_layout).performClick();
        // The picker must be showing before re-creation; otherwise finding it afterwards would
        // prove nothing.
        Drive.shown(activity, "choose_airport");
        // recreate tears the activity down and builds a new instance from its saved state, and the
        // picker fragment is looked up again by tag on that new instance.
        Fragment picker = Drive.shown(screen.recreate().get(), "choose_airport");
        // The wheel that lists airports has the id time in the picker's layout.
        AbstractWheel airports = picker.getView().findViewById(R.id.time);
        // The expected size comes from the old instance's airportList; setting and reading back
        // its last index checks that the restored wheel holds the whole list.
        int last = activity.airportList.size() - 1;
        airports.setCurrentItem(last);
        assertEquals(last, airports.getCurrentItem());
    }

    @Test
    public void companyUseAndPayerStayConsistentAndPickUpNeedsTheDropOffPlace() {
        // Logs in as the corporate member before the screen starts, so the special-consumer
        // section is shown.
        NewLogin.logIn(Drive.CORPORATE);
        DriveInfo draft = Drive.draft("7", "接机");
        // the arrival airport, as ActivityFlightInfo hands it on
        draft.flight.airport = new Airport();
        draft.flight.airport.name = "北京首都国际机场";
        final ActivityUserOtherInfo activity = Drive.start(ActivityUserOtherInfo.class, draft);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.special_consumer).getVisibility());
        // The first next click has no drop-off place yet, and a pick-up must be refused with the
        // choose-drop-off toast.
        activity.findViewById(R.id.next_button).performClick();
        StandIn.waitFor(() -> activity.getString(R.string.please_choose_off_position).equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.off_car_location).performClick();
        // The drop-off dialog is found by its tag; typing an address and pressing complete writes
        // it to the draft.
        View setOff = Drive.shown(activity, "set_off_car").getView();
        ((TextView) setOff.findViewById(R.id.off_car_address)).setText("国贸大厦");
        setOff.findViewById(R.id.complete).performClick();

        SzRadioButton publicUse = activity.findViewById(R.id.public_use_choose), privateUse = activity.findViewById(R.id.private_use_choose);
        SzRadioButton companyPay = activity.findViewById(R.id.company_pay), personalPay = activity.findViewById(R.id.personal_pay);
        // private use forces personal payment and locks company payment
        companyPay.findViewById(R.id.check_icon).performClick();
        privateUse.findViewById(R.id.check_icon).performClick();
        assertTrue(personalPay.isChecked());
        assertFalse(companyPay.isChecked());
        assertFalse(companyPay.findViewById(R.id.check_icon).isClickable());
        // public use frees it again
        publicUse.findViewById(R.id.check_icon).performClick();
        // After public use unlocks company payment, ticking it again must also leave private use
        // and personal payment unchecked.
        companyPay.findViewById(R.id.check_icon).performClick();
        assertFalse(privateUse.isChecked());
        assertFalse(personalPay.isChecked());

        activity.findViewById(R.id.next_button).performClick();
        // The second next click succeeds, and the Intent it starts carries the draft with the
        // chosen place, use and payer.
        Intent confirm = Drive.next(activity);
        DriveInfo info = Drive.info(confirm);
        assertEquals("国贸大厦", info.dropoffLocation.name);
        assertEquals("因公", info.useType);
        assertEquals("公司支付", info.payFor);
        // the order confirmation shows the member's company
        ActivityConfirmOrder order = Drive.start(confirm, ActivityConfirmOrder.class);
        assertEquals("示例科技有限公司", ((TextView) order.findViewById(R.id.car_company_value)).getText().toString());
    }

    @Test
    public void aCompanyPaidPickUpGoesToTheCompanyLayout() {
        NewLogin.logIn(Drive.CORPORATE);
        // Turns the hourly draft into a type 7 pick-up: service and rent type both 7, an arrival
        // airport, no hours, and a corporate contact with company use and company payment.
        DriveInfo d = hourly();
        d.serverCity = Drive.service("7", "接机");
        d.rentType.code = "7";
        d.flight.airport = new Airport();
        d.flight.airport.name = "北京首都国际机场";
        d.hours = null;
        d.userName = "李华";
        d.userPhone = Drive.CORPORATE;
        d.useType = "因公";
        d.payFor = "公司支付";
        final ActivityConfirmOrder activity = Drive.start(ActivityConfirmOrder.class, d);
        // For a pick-up, the boarding location shown is the arrival airport, not the draft's
        // pickupLocation.
        assertEquals("北京首都国际机场", ((TextView) activity.findViewById(R.id.get_location)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compony_layout).getVisibility());
        // economy pick-up in Beijing: 100 x 1.5 x 1.2
        StandIn.waitFor(() -> activity.expectPriceText.getText().toString().equals("¥180"));

        // The expected price works out as 100 times 1.5, which is 150, then times 1.2, which is
        // 180. Committing must give the draft an order id before the pay screen can be opened from
        // it.
        activity.findViewById(R.id.confirm_commit).performClick();
        StandIn.waitFor(() -> activity.driveInfo.orderId != null);
        // The pay screen is started from the Intent the confirmation screen sent next.
        ActivityPayOrder payOrder = Drive.start(Drive.next(activity), ActivityPayOrder.class);
        assertEquals(View.VISIBLE, payOrder.findViewById(R.id.company_order_layout).getVisibility());
        // A company-paid order shows the company layout and hides the normal success layout.
        assertEquals(View.GONE, payOrder.findViewById(R.id.normal_order_success_layout).getVisibility());
        payOrder.findViewById(R.id.goto_order_detail_com).performClick();
        Intent detail = Drive.next(payOrder);
        assertEquals(ActivityDaiDrivingOrderDetail.class.getName(), detail.getComponent().getClassName());
        // The company layout's detail button opens the order detail with the id the commit
        // produced.
        assertEquals(activity.driveInfo.orderId, detail.getStringExtra("orderId"));
    }

    @Test
    public void aGuestLogsInFirstAndTooLateAnOrderIsRefused() {
        DriveInfo d = hourly();
        // A use time 30 minutes from now falls inside the hour that must be left before use.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 30);
        d.rentTime = soon.getTime();
        final ActivityConfirmOrder activity = Drive.start(ActivityConfirmOrder.class, d);
        // No member is logged in, so commit starts the login screen instead of sending the order.
        activity.findViewById(R.id.confirm_commit).performClick();
        Intent login = Drive.next(activity);
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());

        NewLogin.logIn(Drive.PERSONAL);
        // Logs in, then answers RESULT_OK the way the login screen would, which resumes the
        // commit.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        StandIn.waitFor(() -> "请在用车前1个小时完成订车".equals(ShadowToast.getTextOfLatestToast()));
        // The one-hour rule refuses the order, so no order id is set.
        assertEquals(null, activity.driveInfo.orderId);
    }

    /** Only the day is changed in the time picker: OK keeps that day at the time the picker shows. */
    @Test
    public void theUseTimeKeepsADayPickedWithoutTouchingTheTime() {
        final ActivityUseCarInfo activity = Drive.start(ActivityUseCarInfo.class, Drive.draft("1", "市内用车"));
        // The time row opens the time picker fragment, found below by its tag.
        activity.findViewById(R.id.car_time_layout).performClick();
        Fragment time = Drive.shown(activity, "fragment_get_time");
        // Tomorrow at 00:00 supplies only the date; the hour and minute are then taken from the
        // picker's current time.
        Calendar at = Drive.tomorrowAt(0, 0);
        ((DatePicker) time.getView().findViewById(R.id.date_picker))
                .updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        // The test never touches the time picker, so the hour and minute it shows are part of the
        // expected result.
        TimePicker shown = time.getView().findViewById(R.id.time_picker);
        at.set(Calendar.HOUR_OF_DAY, shown.getHour());
        at.set(Calendar.MINUTE, shown.getMinute());
        // OK must combine the changed day with the untouched time.
        time.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(at.getTime(), activity.driveInfo.rentTime);
    }
}
