/*
 * Free-ride home screen with two pages, a car list and a follow list, shown in a ViewPager. The
 * pager is kept in step with a RadioGroup of tabs through CheckedChangeCallback and
 * PageChangeCallback. The screen also provides showDateWheel, which opens a date-only picker on
 * request.
 */
package com.ixratia.activity.freeride;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.base.DateSelectListener;
import com.ixratia.fragment.DateSpinnerWheelFragment;
import com.ixratia.application.ActivityHelper;

public class ActivityFreeMain extends BaseFragmentActivity {
    ViewPager pager;
    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.activity_free_drive_main_layout);
        initServices();
    }
    private void initServices() {
        ActivityHelper.registerHandler(1027,
                new FreeMainCallback(this));
        RadioGroup group = (RadioGroup) findViewById(R.id.flight_rg);
        pager = (ViewPager) findViewById(R.id.flight_view_pager);
        // The listener is set before the first button is checked, so CheckedChangeCallback already
        // runs once for tab 0 during setup, before the pager has an adapter.
        group.setOnCheckedChangeListener(
                new CheckedChangeCallback(this));
        ((RadioButton) group.getChildAt(0)).setChecked(true);

        SectionsPagerAdapter adapter = new SectionsPagerAdapter(fragmentManager);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageChangeCallback(this,group,adapter));
        pager.setCurrentItem(0);

        findViewById(R.id.help).setOnClickListener(
                new HelpClickCallback(this));
    }

    /**
     * Shows a date wheel without time that covers 90 days, under the tag date_spinner, and hands
     * the chosen date to the given listener.
     */
    public void showDateWheel(DateSelectListener listener) {
        DateSpinnerWheelFragment dateSpinner = new DateSpinnerWheelFragment(
                context, "date_spinner");
        dateSpinner.setShowTime(false);
        dateSpinner.setListener(listener);
        dateSpinner.setDayCount(90);
        showFragment("date_spinner", -1, dateSpinner);
    }
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Set only when getItem builds page 1. FragmentPagerAdapter skips getItem for a fragment
         * the FragmentManager already holds, so after a state restore this field can stay null.
         */
        FreeFollowFragment followFragment;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public FreeFollowFragment getFollowFragment() {
            return followFragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 is the car list and any other position is the follow list; getCount
            // limits the pager to two pages.
            if (position == 0) {
                fragment = new FreeCarListFragment(context);
            } else {
                followFragment = new FreeFollowFragment(context);
                fragment = followFragment;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
