/*
 * Tests the community summary screen against StandInServer: each test starts the server, opens the
 * page through CommunityPages.open with the red dots loaded, and keeps the CommuSumContainFr
 * container. Tests tap tabs, wait for pages of articles to arrive, scroll and pull down, and
 * compare the rows with CommunityRoutes.ARTICLES, the data the server answers from; some tests
 * edit that data or reroute gameinfo_getNewsPage.shtml to shape the replies. Red-dot checks read
 * PlatformRedDotInfo and RedDotBean, and call loadRedDots again to see the server's current state.
 * tearDown finishes activities before it stops the server.
 */
package epd.module.Community.summary;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.se.zsj.R;
import com.se.zsj.TestActivities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import epd.android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.entrance.RequestManager;
import epd.module.Common.view.CommonWebFr;
import epd.module.FragmentContainerActivity;
import standin.CommunityRoutes;
import standin.StandInServer;

import static epd.module.Community.summary.CommunityPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommuSumContainFrTest {
    /**
     * Article type asked for by each tab, in tab order: tab 0 lists type "4", tab 1 type "2", tab
     * 2 type "0", tab 3 type "1"; KEYS gives each tab's red-dot key in the same order.
     */
    private static final String[] TYPES = {"4", "2", "0", "1"};
    private static final String[] KEYS = {"__kNewsEventIdStr__", "__kNewsGuideIdStr__", "__kNewsNoticeIdStr__", "__kNewsNewsIdStr__"};

    private FragmentContainerActivity activity;
    private CommuSumContainFr container;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = open();
        container = container(activity);
    }

    @After
    public void tearDown() {
        TestActivities.finishAll();
        StandInServer.stop();
    }

    /**
     * Reads field key of the i-th article of that type from the server's data as a string, so
     * tests compare rows with what the server sent.
     */
    private static String article(String type, int i, String key) {
        return String.valueOf(CommunityRoutes.ARTICLES.get(type).get(i).get(key));
    }

    /** Each visible row shows the article of its position in that type's list. */
    private static void assertRowsShow(Fragment page, String type) {
        // Only children whose adapter position is below rows(page) are checked, which leaves the
        // footer row out.
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // Positions from rows(page) on belong to the footer, which has no article.
            if (position < rows(page)) {
                assertEquals(article(type, position, "title"), title(list.getChildAt(i)));
            }
        }
    }

    @Test
    public void theFourTabsShowWithADotWhereTheCountIsAboveZero() {
        // Expected tab labels, in the same order as TYPES and KEYS.
        String[] titles = {"Events", "Guides", "Notices", "News"};
        ViewGroup tabs = container.mTabLayout;
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            assertEquals(titles[i], ((TextView) tab.getChildAt(0)).getText().toString());
            int count = PlatformRedDotInfo.getInstance().getValue(KEYS[i]);
            // The dot is the tab's second child: shown when that key's count is above zero, gone
            // otherwise.
            assertEquals(count > 0 ? View.VISIBLE : View.GONE, tab.getChildAt(1).getVisibility());
        }
        // the stand-in's red dots: one notice
        assertEquals(1, PlatformRedDotInfo.getInstance().getValue("__kNewsNoticeIdStr__"));
        // The loop above passes for any counts, so this pins the server's data: the Notices tab at
        // index 2 shows its dot.
        assertEquals(View.VISIBLE, ((ViewGroup) tabs.getChildAt(2)).getChildAt(1).getVisibility());
    }

    @Test
    public void eachTabListsItsTypesArticlesAndAnEmptyTypeShowsNoData() {
        for (int i = 0; i < 4; i++) {
            final Fragment page = tab(container, i);
            final View noData = page.getView().findViewById(R.id.iv_commu_sum_no_data);
            // Waits for either rows or the no-data image, because a type with no articles never
            // gets rows.
            waitFor(() -> rows(page) > 0 || noData.getVisibility() == View.VISIBLE);
            // The first page holds at most 10 articles: a type with 23 shows 10 rows, a type with
            // none shows 0 rows and the no-data image.
            int expected = Math.min(10, CommunityRoutes.ARTICLES.get(TYPES[i]).size());
            assertEquals(expected, rows(page));
            assertEquals(expected == 0 ? View.VISIBLE : View.GONE, noData.getVisibility());
            assertRowsShow(page, TYPES[i]);
        }
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilTheLast() {
        final Fragment page = tab(container, 0);
        // Type "4" is paged 10 at a time: 10 rows, then 20 after the first scroll, then 23 after
        // the second.
        waitFor(() -> rows(page) == 10);
        scrollToEnd(page);
        waitFor(() -> rows(page) == 20);
        assertRowsShow(page, "4");
        scrollToEnd(page);
        waitFor(() -> rows(page) == 23);
        assertRowsShow(page, "4");
        // A third scroll at 23 rows must not load more; the footer, at position 23 just after the
        // last row, shows the end text without its spinner.
        scrollToEnd(page);
        View footer = list(page).getLayoutManager().findViewByPosition(23);
        assertEquals("That is all", ((TextView) footer.findViewById(R.id.tv_recycler_view)).getText().toString());
        assertEquals(View.GONE, footer.findViewById(R.id.iv_footer_loading).getVisibility());
        assertEquals(23, rows(page));
    }

    @Test
    public void pullingDownReplacesTheListWithPageOne() {
        final Fragment page = tab(container, 0);
        waitFor(() -> rows(page) == 10);
        scrollToEnd(page);
        waitFor(() -> rows(page) == 20);
        // Back to the top first so the pull-down gesture starts where a refresh can begin.
        list(page).scrollToPosition(0);
        idle();
        // Drops the first article on the server, so a refresh that really reloads page one starts
        // with "Event 2".
        CommunityRoutes.ARTICLES.get("4").remove(0);
        pullDown(page);
        waitFor(() -> rows(page) == 10);
        assertRowsShow(page, "4");
        assertEquals("Event 2", title(list(page).getLayoutManager().findViewByPosition(0)));

        // a refresh that finds nothing empties the list, and the list is told
        final boolean[] told = {false};
        // Registered after the first refresh, so only the empty refresh below can set told.
        list(page).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // With no articles of this type left, the refresh gets an empty page; the no-data image
        // shows and the list has no children.
        CommunityRoutes.ARTICLES.get("4").clear();
        pullDown(page);
        waitFor(() -> page.getView().findViewById(R.id.iv_commu_sum_no_data).getVisibility() == View.VISIBLE);
        assertTrue(told[0]);
        assertEquals(0, list(page).getChildCount());
    }

    @Test
    public void openingAnArticleShowsItAndLowersItsRedDot() {
        // Tab 2 lists notices (type "0"), the type that has a red dot.
        final Fragment page = tab(container, 2);
        waitFor(() -> rows(page) == 10);
        View row = list(page).getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_commu_news_red_dot).getVisibility());

        // a tap while the list is being updated is dropped
        list(page).getAdapter().notifyDataSetChanged();
        row.findViewById(R.id.ly_root_recyle).performClick();
        idle();
        // The web page is looked up under the tag "", so null here means no article opened.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));

        // The row is fetched again after the update instead of reusing the old view.
        row = list(page).getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.ly_root_recyle).performClick();
        idle();
        CommonWebFr web = (CommonWebFr) activity.getSupportFragmentManager().findFragmentByTag("");
        // The article's iphoneUrl must reach the web page both as its "Url" argument and as the
        // URL its WebView last loaded.
        String url = article("0", 0, "iphoneUrl");
        assertEquals(url, web.getArguments().getString("Url"));
        assertEquals(url, shadowOf((WebView) web.getView().findViewById(R.id.wv_common_web)).getLastLoadedUrl());
        // Opening the article zeroes the notice count and empties the news list kept in
        // PlatformContext.
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("__kNewsNoticeIdStr__"));
        assertTrue(PlatformContext.getInstance().getRedDotBean().getNews().isEmpty());

        // the stand-in has dropped the dot: a fresh load of the red dots has no news left
        assertTrue(loadRedDots().getNews().isEmpty());

        // back on the list: the tab and the row have no dot
        activity.onBackPressed();
        idle();
        container = container(activity);
        assertEquals(View.GONE, ((ViewGroup) ((ViewGroup) container.mTabLayout).getChildAt(2)).getChildAt(1).getVisibility());
        final Fragment notices = tab(container, 2);
        waitFor(() -> rows(notices) == 10);
        row = list(notices).getLayoutManager().findViewByPosition(0);
        assertEquals(View.GONE, row.findViewById(R.id.iv_commu_news_red_dot).getVisibility());
    }

    @Test
    public void aRowLosesItsDotWhenTheReloadedRedDotsHaveNoNewsLeft() {
        final Fragment page = tab(container, 2);
        waitFor(() -> rows(page) == 10);
        assertEquals(View.VISIBLE, list(page).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.iv_commu_news_red_dot).getVisibility());
        // Dismisses the first news dot on the server directly, without the UI, then waits until a
        // fresh load shows no news.
        RequestManager.dismissPlatformRedDot("news", loadRedDots().getNews().get(0).getId());
        waitFor(() -> loadRedDots().getNews().isEmpty());
        // the refresh binds the row again: its title comes back
        ((TextView) list(page).getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_title)).setText("");
        pullDown(page);
        waitFor(() -> {
            View row = list(page).getLayoutManager().findViewByPosition(0);
            return row != null && !title(row).isEmpty();
        });
        assertEquals(View.GONE, list(page).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.iv_commu_news_red_dot).getVisibility());
    }

    @Test
    public void hasMoreFollowsTheServersPageIndexAndTotalPage() {
        final Fragment page = tab(container, 0);
        waitFor(() -> rows(page) == 10);
        // A copy-on-write list because the route runs on the server's thread while the test reads
        // it.
        final List<String> asked = new CopyOnWriteArrayList<String>();
        // Articles at indexes 5 to 14, so every reply starts with "Event 6".
        final List<Map<String, Object>> ten = CommunityRoutes.ARTICLES.get("4").subList(5, 15);
        // Replaces the route for this test and records each currentPage asked for.
        StandInServer.route("gameinfo_getNewsPage.shtml", r -> {
            asked.add(r.param("currentPage"));
            // page 1 is answered as page 2 of 3, so the next page asked is 3, the last
            int index = asked.size() == 1 ? 2 : 3;
            return StandInServer.Reply.json("{\"totalPage\":3,\"pageIndex\":" + index + ",\"result\":"
                    + new com.google.gson.Gson().toJson(ten) + "}");
        });
        // The pull-down asks for page 1; the reply claims page 2 of 3.
        pullDown(page);
        waitFor(() -> "Event 6".equals(title(list(page).getLayoutManager().findViewByPosition(0))));
        // The next page asked is 3, giving 20 rows; two more scrolls ask nothing because page 3 of
        // 3 is the last, so page 2 never appears in asked.
        scrollToEnd(page);
        waitFor(() -> rows(page) == 20);
        scrollToEnd(page);
        scrollToEnd(page);
        assertEquals("[1, 3]", asked.toString());
    }
}
