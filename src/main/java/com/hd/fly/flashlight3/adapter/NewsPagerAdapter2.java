package com.hd.fly.flashlight3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hd.fly.flashlight3.activity.NewsActivity;

import java.util.List;

public class NewsPagerAdapter2 extends BaseFragmentListAdapter {
    public NewsPagerAdapter2(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by page index, so CATEGORY_TITLES needs at least as many entries as there
        // are fragments.
        return NewsActivity.CATEGORY_TITLES[position];
    }
}
