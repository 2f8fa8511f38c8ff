package com.ixratia.activity.shortlease;

import android.widget.EditText;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.application.ZuCheApp;
import com.ixratia.model.BookingInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.OrderInfo2;
import com.ixratia.model.StoreInfo;
import com.ixratia.request.OrderRequestTask;
import com.ixratia.request.PriceQuery;
import com.ixratia.testsupport.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** What the short-lease tests share: the demo member's login and a checked booking at a Beijing store. */
final class Shortlease {
    private Shortlease() {
    }

    /** The demo member (profile complete) logs in on the login screen. */
    static void logIn() {
        if (ZuCheApp.getInstance().isLogin()) {
            return;
        }
        final ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.et_login_tel_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> ZuCheApp.getInstance().isLogin());
    }

    /** A Beijing store as the store list hands it to the booking screen. */
    static StoreInfo store(int id, String name) {
        StoreInfo store = new StoreInfo();
        store.id = id;
        store.storeId = id;
        store.name = name;
        store.businessHours = "08:00-20:00";
        store.city = new CityInfo();
        store.city.id = 1;
        store.city.name = "北京";
        return store;
    }

    /** A booking at the store from tomorrow 10:00 for the given days, checked by the server (rent conditions filled). */
    static OrderInfo2 booking(String storeId, int days, int dayType) {
        Calendar take = Calendar.getInstance();
        take.add(Calendar.DAY_OF_MONTH, 1);
        take.set(Calendar.HOUR_OF_DAY, 10);
        take.set(Calendar.MINUTE, 0);
        Calendar back = (Calendar) take.clone();
        back.add(Calendar.DAY_OF_MONTH, days);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        BookingInfo b = new BookingInfo();
        b.takeCityId = b.returnCityId = "1";
        b.takeCityName = b.returnCityName = "北京";
        b.takeDeptId = b.returnDeptId = storeId;
        b.takeTime = format.format(take.getTime());
        b.returnTime = format.format(back.getTime());
        b.dayType = dayType;
        final OrderInfo2 order = new OrderInfo2();
        order.bookingInfo = b;
        final OrderRequestTask task = new OrderRequestTask(RuntimeEnvironment.getApplication());
        task.request(order, 2);
        StandIn.waitFor(() -> order.rentCondition != null);
        return order;
    }

    /** The booking with the car chosen, its price list from the server and the chosen row (as the vehicle list leaves it). */
    static OrderInfo2 carChosen(String storeId, String car) {
        final OrderInfo2 order = booking(storeId, 2, 0);
        order.carTypeCode = car;
        PriceQuery query = new PriceQuery(RuntimeEnvironment.getApplication());
        query.setOrder(order, 4);
        final com.ixratia.request.XmlNode[] reply = new com.ixratia.request.XmlNode[1];
        query.send(new com.ixratia.request.HttpListener() {
            public void beforeHandleResult() {
            }

            public void onHandleSuccess(com.ixratia.request.XmlNode xml) {
                reply[0] = xml;
            }

            public void onHandleFailure(String message) {
                throw new AssertionError(message);
            }
        });
        StandIn.waitFor(() -> reply[0] != null);
        order.carInfo = reply[0].getChild("carInfo").toObject(com.ixratia.model.CarInfo.class);
        order.car = new com.ixratia.model.CalendarDay();
        order.car.title = order.carInfo.name;
        order.car.imageUrl = order.carInfo.imageUrl;
        return order;
    }
}
