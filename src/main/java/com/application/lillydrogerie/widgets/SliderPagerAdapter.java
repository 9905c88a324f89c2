package com.application.lillydrogerie.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the home banner's slides. It reads the list it is given, so slides added to that list show
 * after notifyDataSetChanged.
 */
public class SliderPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public SliderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
