/*
 * Fragment pager that takes its tab titles from NewsActivity. It uses TAB_TITLES when
 * AdUtils.isSplashAdEnabled() returns true and ALT_TITLES otherwise, checking on each call. The
 * chosen array needs at least as many entries as there are fragments.
 */
package com.hd.fly.flashlight3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hd.fly.flashlight3.activity.NewsActivity;
import com.hd.fly.flashlight3.utils.AdUtils;

import java.util.List;

public class NewsPagerAdapter extends BaseFragmentListAdapter {

    public NewsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (AdUtils.isSplashAdEnabled()){
            return NewsActivity.TAB_TITLES[position];
        } else {
            return NewsActivity.ALT_TITLES[position];
        }
    }
}
