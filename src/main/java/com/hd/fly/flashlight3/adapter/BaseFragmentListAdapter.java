/*
 * Supplies a ViewPager with fragments from a list held by reference. The page count is the list
 * size, or zero for a null list, and getItem returns the fragment at that index.
 */
package com.hd.fly.flashlight3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentListAdapter extends FragmentPagerAdapter {
    protected List<Fragment> fragments;

    public BaseFragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
