/*
 * Backs a ViewPager with a list the caller supplies: getItem returns the fragment at that position
 * and getCount returns the list's size. The list is stored by reference, so later changes to it
 * are seen by both methods. A position outside 0 to size − 1 throws from List.get.
 */
package com.misaren.lingji.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the fragments it is given, in their order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
