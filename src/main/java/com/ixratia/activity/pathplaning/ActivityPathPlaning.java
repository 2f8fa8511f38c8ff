/*
 * Hosts three route pages, bus, driving and walking, in a ViewPager with a row of tab labels and a
 * sliding underline. Route results come from static fields on RouteHolder that must be set before
 * launch. The intent supplies the store name and which tab to open first. onCreate runs
 * initServices, initViews, initCursor and initPagers in that order, since views must exist before
 * the cursor is sized and tabWidth must be known before the page listener copies it. Tab clicks
 * move the pager, and each page change slides the underline and recolours the labels.
 */
package com.ixratia.activity.pathplaning;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.ixratia.R;
import com.ixratia.activity.adapter.MyFragmentPagerAdapter;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.RouteHolder;

import java.util.ArrayList;

public class ActivityPathPlaning extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set by selectTab: false for the bus tab, true for drive or walk.
     */
    boolean isNonBusTab = false;
    /**
     * From "entry_type": 1 opens bus, 2 drive and 3 walk; it is 0 when absent, which leaves the
     * pager on its first page with no label highlighted.
     */
    private int entryType;
    private BusRouteResult busRoute = null;
    private DriveRouteResult driveRoute = null;
    private WalkRouteResult walkRoute = null;
    private TextView storeNameView, busTab, driveTab, walkTab;
    private ArrayList<Fragment> fragments;
    public ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    ImageView cursorView;
    /**
     * Page index the underline currently sits under; it starts at 0 and is updated in
     * onPageSelected, so the next animation starts from here.
     */
    private int currentIndex;
    private String storeName;
    private int unselectedColor = Color.parseColor("#333333"); //原未选中的颜色
    int selectedColor = Color.parseColor("#0F7AE8");


    /**
     * One third of the screen width in pixels, e.g. 1080 px gives 360; it is both the underline's
     * width and the distance the underline moves per page.
     */
    private int tabWidth;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_path_planing_layout);
        initServices();
        initViews();
        initCursor();
        initPagers();
    }

    private void initServices() {
        Intent intent = getIntent();
        entryType = intent.getIntExtra("entry_type", 0);
        busRoute = RouteHolder.busRouteResult;
        driveRoute = RouteHolder.driveRouteResult;
        walkRoute = RouteHolder.walkRouteResult;
        storeName = intent.getStringExtra("store_name");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        storeNameView = (TextView) findViewById(R.id.tv_store_name);
        busTab = (TextView) findViewById(R.id.tv_busline);
        driveTab = (TextView) findViewById(R.id.tv_driveline);
        walkTab = (TextView) findViewById(R.id.tv_walkline);
        cursorView = (ImageView) findViewById(R.id.pathplan_cursor);
        viewPager = (ViewPager) findViewById(R.id.pathplan_viewpager);
        busTab.setOnClickListener(this);
        driveTab.setOnClickListener(this);
        walkTab.setOnClickListener(this);
        if (!TextUtils.isEmpty(storeName)) {
            storeNameView.setText(storeName);
        }

    }

    /**
     * 初始化下划线位置
     */
    private void initCursor() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        tabWidth = dm.widthPixels / 3;
        // One tab wide and a fixed 5 px high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, 5);
        cursorView.setLayoutParams(layoutParams);
        cursorView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化PagerView
     */
    private void initPagers() {
        fragments = new ArrayList<Fragment>();
        BuslineFragment busFragment = new BuslineFragment();
        Bundle arguments = new Bundle();
        // A single Bundle is shared by all three fragments; each one only reads "store_name" from
        // it.
        arguments.putString("store_name", storeName);
        DrivinglineFragment drivingFragment = new DrivinglineFragment();
        WalklineFragment walkFragment = new WalklineFragment();
        busFragment.setArguments(arguments);
        drivingFragment.setArguments(arguments);
        walkFragment.setArguments(arguments);
        // Insertion order fixes the page indices (0 bus, 1 driving, 2 walking) that selectTab,
        // onClick and onPageSelected all rely on.
        fragments.add(busFragment);
        fragments.add(drivingFragment);
        fragments.add(walkFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new myPagerChangeListener());
        // Runs after the adapter and listener are set, so setCurrentItem has pages to move to.
        selectTab(entryType);
    }

    private void selectTab(int entry_type) {

        switch (entry_type) {
            case 1:
                busTab.setTextColor(selectedColor);
                // Only this branch also gives the underline its color.
                cursorView.setBackgroundColor(selectedColor);
                isNonBusTab = false;
                viewPager.setCurrentItem(0);
                break;
            case 2:
                driveTab.setTextColor(selectedColor);
                isNonBusTab = true;
                viewPager.setCurrentItem(1);
                break;
            case 3:
                walkTab.setTextColor(selectedColor);
                isNonBusTab = true;
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_busline:
                // Clears all labels first so only the tapped one stays highlighted; onPageSelected
                // recolours again once the page actually changes.
                resetTabColors();
                busTab.setTextColor(selectedColor);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_driveline:
                resetTabColors();
                viewPager.setCurrentItem(1);
                driveTab.setTextColor(selectedColor);
                break;
            case R.id.tv_walkline:
                resetTabColors();
                viewPager.setCurrentItem(2);
                walkTab.setTextColor(selectedColor);
                break;
            default:
                break;
        }
    }

    private void resetTabColors() {
        busTab.setTextColor(unselectedColor);
        driveTab.setTextColor(unselectedColor);
        walkTab.setTextColor(unselectedColor);
    }

    /**
     * 监听viewPage,切换tab
     *
     */
    public class myPagerChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Copied once when the listener is built, so initCursor must run first; otherwise this
         * would be 0 and the underline would never move.
         */
        private int tabOne = tabWidth;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Slides from the old tab to the new one, e.g. going from page 0 to page 2 with 360 px
            // tabs moves from x=0 to x=720; fillAfter keeps the underline at its end position
            // after the 200 ms run.
            Animation animation = new TranslateAnimation(currentIndex * tabOne, position * tabOne, 0, 0);
            // Updated before the switch below, so the recolouring uses the new page.
            currentIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(200);
            animation.setAnimationListener(new TabAnimationListener(ActivityPathPlaning.this));
            cursorView.startAnimation(animation);
            switch (currentIndex) {
                case 0:
                    resetTabColors();
                    busTab.setTextColor(selectedColor);
                    break;
                case 1:
                    resetTabColors();
                    driveTab.setTextColor(selectedColor);
                    break;
                case 2:
                    resetTabColors();
                    walkTab.setTextColor(selectedColor);
                    break;
            }
        }

    }

}
