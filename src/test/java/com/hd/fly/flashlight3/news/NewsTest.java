/*
 * Checks the news feed against a ContentServer that TestSupport.online() starts before each test.
 * It covers the news tab inside MainActivity, NewsActivity with another source, paging as the list
 * reaches its end, a page that adds nothing, a failed page load, and a failed first load that is
 * retried on a NetStateChangeEvent. Lists are found with firstList, laid out with layout() so that
 * the RecyclerView creates child views, and loads are awaited with TestSupport.waitFor on the
 * adapter item count. Server documents are replaced, or endpoints set down, before the screen is
 * built or scrolled.
 */
package com.hd.fly.flashlight3.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.MainActivity;
import com.hd.fly.flashlight3.activity.NewsActivity;
import com.hd.fly.flashlight3.activity.WebWithTopActivity;
import com.hd.fly.flashlight3.bean.event.NetStateChangeEvent;
import com.hd.fly.flashlight3.fragment.InnerNewsFragment1;
import com.hd.fly.flashlight3.fragment.NewsFragment;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.ContentServer;

public class NewsTest extends AppTest {
    private final Application app = TestSupport.app();
    private ContentServer server;

    @Before
    public void online() throws Exception {
        server = TestSupport.online();
    }

    /** The list of the first tab among the news fragments of this manager. */
    private static RecyclerView firstList(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // A fragment matches when its tab_fragment argument is 0 for InnerNewsFragment1 or 1
            // for any other class; fragments without arguments or a view are skipped.
            if (fragment != null && fragment.getArguments() != null && fragment.getView() != null
                    && fragment.getArguments().getInt("tab_fragment") == (fragment instanceof InnerNewsFragment1 ? 0 : 1)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.rv_news);
            }
        }
        // If no fragment matches, the AssertionError fails the calling test.
        throw new AssertionError("no list");
    }

    private static void layout(FragmentActivity activity, int height) {
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out 1080 pixels wide and exactly as tall as the height
        // argument; the RecyclerView creates views only for rows that fit, so getChildAt returns
        // rows only after this call.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    private NewsActivity newsScreen() {
        return Robolectric.buildActivity(NewsActivity.class).setup().get();
    }

    @Test
    public void theNewsTabShowsTheCategoryFeedWithItsRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_news).performClick();
        NewsFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment) {
                tab = (NewsFragment) fragment;
            }
        }
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.tl_news);
        assertEquals(5, tabs.getTabCount());
        assertEquals("社会", tabs.getTabAt(0).getText().toString());
        RecyclerView list = firstList(tab.getChildFragmentManager());
        // The first page is expected to give 12 adapter items.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        layout(main, 1920);
        // Row 0 and row 1 must use different content layouts, ll_news_content2 and
        // ll_news_content1.
        assertTrue(list.getChildAt(0).findViewById(R.id.ll_news_content2) != null);
        assertTrue(list.getChildAt(1).findViewById(R.id.ll_news_content1) != null);
    }

    @Test
    public void theScreenShowsTheChannelFeedForAnotherSource() throws Exception {
        // With the source set to "other", the screen is expected to show 3 tabs and a first page
        // of 22 items.
        SpUtils.putString(app, "sp_key_news_source", "other");
        NewsActivity news = newsScreen();
        TabLayout tabs = (TabLayout) news.findViewById(R.id.tl_news);
        assertEquals(3, tabs.getTabCount());
        assertEquals(NewsActivity.TAB_TITLES[1], tabs.getTabAt(1).getText().toString());
        RecyclerView list = firstList(news.getSupportFragmentManager());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndATapOpensTheArticle() throws Exception {
        NewsActivity news = newsScreen();
        RecyclerView list = firstList(news.getSupportFragmentManager());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        layout(news, 800);
        list.getChildAt(1).findViewById(R.id.ll_news_content1).performClick();
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(WebWithTopActivity.class.getName(), article.getComponent().getClassName());
        // The article URL is the server base with the item path and the query from=feed&ha=flash.
        assertEquals(server.baseUrl() + "/news/tt/1/1.html?from=feed&ha=flash", article.getStringExtra("intent_key_web_url"));
        assertTrue(article.getBooleanExtra("intent_key_is_from_news", false));

        // Scrolling to position 11, the last of 12 items, followed by a layout reaches the end of
        // the list and must append the next page, bringing the count to 22.
        list.scrollToPosition(11);
        layout(news, 800);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void anEmptyNextPageLeavesTheListAsItIs() throws Exception {
        // pageTotal in the served document is lowered from 30 to 10 before the screen loads, so
        // reaching the end must add no rows.
        server.replace("news.json", server.document("news.json").replace("\"pageTotal\": 30", "\"pageTotal\": 10"));
        NewsActivity news = newsScreen();
        RecyclerView list = firstList(news.getSupportFragmentManager());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        layout(news, 800);
        // There is no count to wait for, so the test sleeps to let the request finish and then
        // idles to run posted results before checking that the count is unchanged.
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        NewsActivity news = newsScreen();
        RecyclerView list = firstList(news.getSupportFragmentManager());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        server.setDown("/api/list.htm", true);
        list.scrollToPosition(11);
        layout(news, 800);
        Thread.sleep(300);
        TestSupport.idle();
        // After the endpoint is restored, the list is scrolled to the top and back to the end, and
        // the new load must still happen, so a failed load must not block later ones.
        server.setDown("/api/list.htm", false);
        list.scrollToPosition(0);
        layout(news, 800);
        list.scrollToPosition(11);
        layout(news, 800);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(10);
        layout(news, 800);
        TextView title = (TextView) list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.tv_title_1);
        // The row at adapter position 10 must show a title ending in "(11)".
        assertTrue(title.getText().toString().endsWith("(11)"));
    }

    @Test
    public void aFailedFirstLoadIsRetriedOnReconnect() throws Exception {
        server.setDown("/api/list.htm", true);
        NewsActivity news = newsScreen();
        RecyclerView list = firstList(news.getSupportFragmentManager());
        Thread.sleep(300);
        TestSupport.idle();
        // After a failed first load the adapter holds a single item.
        assertEquals(1, list.getAdapter().getItemCount());
        server.setDown("/api/list.htm", false);
        // A connected NetStateChangeEvent on the bus must trigger a new first load, which fills
        // the list to 12 items.
        RxBus.getInstance().post(new NetStateChangeEvent(true));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
