/*
 * Shows NewsActivity's tabbed news pages inside MainActivity. It inflates its own pager and tab
 * strip and hands them to NewsActivity.setUpPages.
 */
package com.hd.fly.flashlight3.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.activity.NewsActivity;

/**
 * MainActivity's news tab: the tabbed news page of NewsActivity, in a fragment.
 */
public class NewsFragment extends MyBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment, so their lifecycle follows this fragment's.
        NewsActivity.setUpPages(getChildFragmentManager(), (ViewPager) view.findViewById(R.id.vp_news),
                (TabLayout) view.findViewById(R.id.tl_news));
        return view;
    }
}
