/*
 * Shows the enterprise home screen: it inflates its layout, looks up the bottom menu buttons and
 * two tappable rows, and makes each row open another screen. onCreate calls initVariable,
 * initContent and then init, in that order. The order matters because initContent sets listeners
 * on the views that initVariable looked up.
 */
package com.ixratia.ui.enterprise_reserve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixratia.R;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.other_services.ActivityOtherServicesHome;

public class ActivityEnterpriseHome extends BaseUI {
    private LinearLayout carlayout;
    private LinearLayout otherscarlayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.szzc_v1_enterprisehome);
        initVariable();
        initContent();
        init();
    }

    protected void initVariable() {
        orderMenu = (ImageButton)findViewById(R.id.menu_order);
        // 我的城际
        myChinaMenu = (ImageButton)findViewById(R.id.menu_mysz);
        // 首页
        homeMenu = (ImageButton)findViewById(R.id.menu_home);
        // 更多
        moreMenu = (ImageButton)findViewById(R.id.menu_more);
        // If the layout has no view with this id, the field stays null and initContent throws when
        // it sets the listener.
        carlayout = (LinearLayout)findViewById(R.id.carlayout);

        otherscarlayout = (LinearLayout)findViewById(R.id.otherscarlayout);
    }

    protected void initContent() {
        // Each tap rebuilds the shared in Intent and starts the enterprise reservation screen with
        // no extras.
        carlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                in = new Intent(getContext(), ActivityEnterpriseReserve.class);
                startActivity(in);

            }
        });

        otherscarlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                in = new Intent(getContext(), ActivityOtherServicesHome.class);
                startActivity(in);
            }
        });
    }
}
