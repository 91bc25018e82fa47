/*
 * Shows a news screen: a tab strip above a pager whose pages come from the static setUpPages.
 * setUpPages picks one of two sets of fragments and adapters, depending on the configured news
 * source. The back icon only closes the screen.
 */
package com.hd.fly.flashlight3.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.adapter.NewsPagerAdapter;
import com.hd.fly.flashlight3.adapter.NewsPagerAdapter2;
import com.hd.fly.flashlight3.fragment.InnerNewsFragment1;
import com.hd.fly.flashlight3.fragment.InnerNewsFragment2;
import com.hd.fly.flashlight3.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻界面
 */
public class NewsActivity extends BaseActivity {

    public static final String[] CATEGORY_TITLES = { "社会", "美女", "娱乐", "游戏", "体育" };
    /**
     * For the non-isTouTiaoNewsSource case, the length of this array sets the number of pages:
     * three.
     */
    public static final String[] TAB_TITLES = { "推荐", "wifi", "精选" };
    public static final String[] ALT_TITLES = { "美食", "旅游", "体育" };

    @BindView(R.id.tl_news)
    TabLayout mTlNews;
    @BindView(R.id.vp_news)
    ViewPager mVpNews;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        setStatusBarColor(R.color.bg_wallpaper_classify_top);
        setUpPages(getSupportFragmentManager(), mVpNews, mTlNews);
    }

    /**
     * Fills the pager and its tabs with the news feed of the configured source. NewsFragment shows
     * the same page, with its child fragment manager.
     */
    public static void setUpPages(FragmentManager fragmentManager, ViewPager mVpNews, TabLayout mTlNews) {
        List<Fragment> fragmentList = new ArrayList<>();
        // Here the pager gets five fixed pages, each built from a fixed number, under
        // NewsPagerAdapter2.
        if (AdUtils.isTouTiaoNewsSource()) {
            fragmentList.add(InnerNewsFragment2.newInstance(1));
            fragmentList.add(InnerNewsFragment2.newInstance(11));
            fragmentList.add(InnerNewsFragment2.newInstance(3));
            fragmentList.add(InnerNewsFragment2.newInstance(12));
            fragmentList.add(InnerNewsFragment2.newInstance(14));
            mVpNews.setAdapter(new NewsPagerAdapter2(fragmentManager, fragmentList));
        } else {
            // Otherwise there is one page for each TAB_TITLES entry, and page i is created with
            // index i, so 0, 1 and 2.
            for (int i = 0; i < TAB_TITLES.length; i++) {
                fragmentList.add(InnerNewsFragment1.newInstance(i));
            }
            mVpNews.setAdapter(new NewsPagerAdapter(fragmentManager, fragmentList));
        }


        // Keeps two pages alive on each side. With three pages none is ever destroyed, and with
        // five every page stays while the middle one shows.
        mVpNews.setOffscreenPageLimit(2);
        // Called after the adapter is set, so the tabs are built from its pages and follow swipes.
        mTlNews.setupWithViewPager(mVpNews);
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
