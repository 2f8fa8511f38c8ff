/*
 * Feeds a ViewPager from a caller-supplied list of fragments, one page per list element in list
 * order.
 */
package com.ixratia.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

//ViewPager的适配器
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    //fragment的列表
    private ArrayList<Fragment> fragments;

    /**
     * Keeps the caller's list reference rather than a copy, so getItem and getCount always read
     * that same list.
     */
    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
