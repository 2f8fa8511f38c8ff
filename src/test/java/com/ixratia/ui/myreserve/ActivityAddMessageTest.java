/*
 * Registers a new member through the login screen's register form and then books a car as that
 * member. Because this member has no driver data yet, the services page's next button leads to
 * ActivityAddMessage instead of the confirmation. An invalid ID is rejected and a valid one is
 * accepted. The screen's result is handed back, and the confirmation then shows the driver data
 * that was entered.
 */
package com.ixratia.ui.myreserve;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.ixratia.R;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.V1;
import com.ixratia.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new member's booking asks for the driver data (name, gender, ID) before the price. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddMessageTest {

    @Test
    public void driverDataIsAskedBeforeTheFirstBookingIsPriced() {
        // Starting logged out makes the member used below the one this test registers, which the
        // name check after the result confirms.
        V1.logOut();
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.zhuceimage).performClick();
        V1.type(login, R.id.regPhoneET, V1.newMobile());
        V1.type(login, R.id.regPwdET, "abc123");
        V1.type(login, R.id.regPwdAgainET, "abc123");
        V1.type(login, R.id.regEmailET, "driver@example.com");
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        login.findViewById(R.id.register).performClick();
        // The booking must not start until the registration has succeeded.
        V1.awaitMessage("注册成功");

        ActivityOtherService services = ActivityOtherServiceTest.services();
        services.findViewById(R.id.nextbutton).performClick();
        // This driver screen appears only because the new member's name and ID are still empty.
        ActivityAddMessage driver = V1.next(services, ActivityAddMessage.class);
        V1.type(driver, R.id.addmessage_editname, "刘洋");
        driver.findViewById(R.id.addmessage_man).performClick();
        // This ID's birth date has month 13, so the form rejects it with the "enter a correct ID
        // number" message and stays open.
        V1.type(driver, R.id.addmaessage_idnumcontext, "11010119901301123X");
        driver.findViewById(R.id.register).performClick();
        V1.awaitMessage("请输入正确的身份证号码！");
        V1.type(driver, R.id.addmaessage_idnumcontext, "110101199003071234");
        driver.findViewById(R.id.register).performClick();
        // The member entity carries the name only after the driver screen's result reaches the
        // services page.
        V1.returnResult(services, driver);
        assertEquals("刘洋", Utils.getUserEntity().getName());

        ActivityConfirm confirm = V1.next(services, ActivityConfirm.class);
        assertEquals("刘洋", V1.text(confirm, R.id.cofirm_name));
        assertEquals("110101199003071234", V1.text(confirm, R.id.cofirm_idnum));
    }
}
