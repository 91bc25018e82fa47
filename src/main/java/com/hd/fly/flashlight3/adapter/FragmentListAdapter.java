/*
 * Pager adapter with no behaviour of its own. instantiateItem only delegates to
 * FragmentPagerAdapter, which reattaches an existing fragment for a position before asking getItem
 * for a new one.
 */
package com.hd.fly.flashlight3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListAdapter extends BaseFragmentListAdapter {

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
