/*
 * Runs a two-page flight lookup screen, a ViewPager whose first page is a flight-number fragment
 * and second an airport fragment, wired to a radio group through check and page-change listeners
 * built on this activity. The DriveInfo from the launching intent is passed to every page and to
 * the flight list. showFlightInfo lays a FlightInfoFragment over the frame and puts it on the back
 * stack. A switchFragment request tagged flight_airport removes that overlay and turns the pager
 * to page 1. A handler for id 1024 is registered with ActivityHelper.
 */
package com.ixratia.activity.drive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.base.DateSelectListener;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.FlightInfo;
import com.ixratia.application.ActivityHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityFlightInfo extends BaseFragmentActivity
{
    ViewPager pager;
    DriveInfo driveInfo;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_info_layout);

        initServices();
        // driveInfo is set after the pager is built; pages read the field when getItem creates
        // them, or, when re-created, as their views are built.
        Serializable s = getIntent().getSerializableExtra("drive_info");
        // The instanceof test already excludes null; a missing or other-typed extra leaves
        // driveInfo null, and null is what the pages receive.
        if (s != null && s instanceof DriveInfo) {
            driveInfo = (DriveInfo) s;
        }
    }

    private void initServices()
    {
        final RadioGroup group = (RadioGroup) findViewById(R.id.flight_rg);
        pager = (ViewPager) findViewById(R.id.flight_view_pager);
        group.setOnCheckedChangeListener(new FlightTypeCheckListener(this));
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        pager.setAdapter(new SectionsPagerAdapter(fragmentManager));
        pager.setOnPageChangeListener(new FlightPageChangeListener(this, group));
        pager.setCurrentItem(0);

        ActivityHelper.registerHandler(1024, new FlightInfoLoginListener(this));
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position)
        {
            // Any position but 0 gives the airport page; with a count of 2 that is only position
            // 1.
            return position == 0
                    ? new FlightNumberFragment(context, driveInfo)
                    : new FlightAirportFragment(context, driveInfo);
        }
        @Override
        public int getCount()
        {
            return 2;
        }
    }

    @Override
    public void switchFragment(boolean show, String tag, Bundle b, DateSelectListener listener) {
        // a chosen flight ("flight_airport") goes on to the arrival airport page
        if (show && tag.equals("flight_airport")) {
            hideFragment("flight_info_fragment");
            pager.setCurrentItem(1);
        } else {
            super.switchFragment(show, tag, b, listener);
        }
    }

    @Override
    public void hideFragment(String tag) {
        // The transaction is committed only if a fragment with the tag exists. Otherwise it is
        // dropped.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment).commitAllowingStateLoss();
        }
        // One back-stack entry is popped whether or not a fragment was found, which undoes the
        // replace pushed by showFlightInfo.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    public void showFlightInfo(String tag, ArrayList<FlightInfo> flightInfoList) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // An earlier fragment with the same tag is dropped so the new list does not sit beside
            // it.
            transaction.remove(fragment);
        }
        // Recording the replace lets the back key or hideFragment's pop restore the pager view.
        transaction.addToBackStack(null);
        FlightInfoFragment fragment1 = new FlightInfoFragment(context, driveInfo);
        fragment1.setFlightInfos(flightInfoList);
        transaction.replace(R.id.flight_framelayout, fragment1, tag).commitAllowingStateLoss();
    }
}
