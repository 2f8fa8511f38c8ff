// Stand-in for 99bill payment SDK com.qmoney.ui.MyMainActivity: the payment is not made, so the result stays unpaid.
package com.qmoney.ui;

import android.app.Activity;
import android.widget.Button;
import android.widget.Toast;

import com.qmoney.third.InitInfo;

public class MyMainActivity {

    public static final int PRODUCT = 0;
    public static final int TEST = 1;

    private static boolean resultState;

    /** Opens the payment; here it answers at once that nothing was paid. */
    public MyMainActivity(Activity activity, Class<?> returnTo, Button payButton, InitInfo info,
            String merchantId, String url, int port, int mode) {
        resultState = false;
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }

    /** True after a successful payment. */
    public static boolean getResultState() {
        return resultState;
    }

    public static void setResultState(boolean state) {
        resultState = state;
    }
}
