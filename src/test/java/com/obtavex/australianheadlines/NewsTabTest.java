/*
 * Drives the first tab's news list in MainActivity against a stub news server that is started
 * fresh for every test. The tests cover row layouts, the rotating banner, pull-down reload and
 * pull-up paging, recovery after failed pulls, the screens that rows and banners open, and
 * NetworkUtils. setUp starts the server and resets static state through Stub.start, launches the
 * activity, then waits until nine rows are listed. tearDown stops the server so the next test can
 * bind the same port. rows and row skip the list's header and footer views, so index 0 is the
 * first article and not a header.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtavex.australianheadlines.activities.DetailActivity;
import com.obtavex.australianheadlines.activities.WebActivity;
import com.obtavex.australianheadlines.util.NetworkUtils;
import com.obtavex.australianheadlines.util.PrefsUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import newsserver.NewsStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private NewsStubServer server;
    private Activity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        main = Stub.launchMain();
        // The same ListView is kept for the whole test; reloads and pages only change its
        // adapter's count, which rows re-reads on every call.
        list = (ListView) main.findViewById(android.R.id.list);
        // the recommended articles (101, 102), then page 1 (7 articles)
        Stub.waitFor(() -> rows() == 9);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts article rows only. For example, an adapter count of 11 with one header and one footer
     * view gives the 9 rows that setUp waits for.
     */
    private int rows() {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private View row(int index) {
        // With a null convertView the adapter builds a fresh row, so the view shows the layout
        // chosen for that position's article and never a recycled one.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /**
     * Fails the test with a cast or null error when the id is missing or is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecommendedThenPageOneInTheirRowLayouts() throws Exception {
        // The first recommended article: its first character is covered by an ImageSpan whose
        // drawable comes from icon_hot, and the second row's span comes from icon_good.
        View hot = row(0);
        assertEquals("替 悉尼港大桥周末封闭维修", text(hot, R.id.list_item_title));
        Spanned title = (Spanned) ((TextView) hot.findViewById(R.id.list_item_title)).getText();
        ImageSpan icon = title.getSpans(0, 1, ImageSpan.class)[0];
        assertEquals(R.drawable.icon_hot, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("悉尼日报", text(hot, R.id.list_item_from));
        assertEquals("5分钟前", text(hot, R.id.list_item_date));
        // The hot row uses the one-image layout, with list_item_img present and list_item_img2
        // absent; the good row's layout carries list_item_img3.
        assertNotNull(hot.findViewById(R.id.list_item_img));
        assertNull(hot.findViewById(R.id.list_item_img2));

        View good = row(1);
        Spanned goodTitle = (Spanned) ((TextView) good.findViewById(R.id.list_item_title)).getText();
        assertEquals(R.drawable.icon_good,
                shadowOf(goodTitle.getSpans(0, 1, ImageSpan.class)[0].getDrawable()).getCreatedFromResId());
        assertNotNull(good.findViewById(R.id.list_item_img3));
        assertEquals("1个小时前", text(good, R.id.list_item_date));

        View plain = row(2);
        assertNull(plain.findViewById(R.id.list_item_img));
        // Loading page one also stores its JSON in preferences under "yaowen"; the check only
        // looks for a field name in it.
        assertTrue(((String) PrefsUtil.get(main, "yaowen", "")).contains("articleTitle"));
    }

    @Test
    public void showsTheBannersAndMovesOnEveryFiveSeconds() throws Exception {
        // The banner page moves on a timer. The test sleeps for five real seconds, because waitFor
        // moves the looper clock with real time, and then allows up to waitFor's limit for the
        // change.
        final ViewPager pager = (ViewPager) main.findViewById(R.id.ad_viewPager);
        assertEquals("悉尼新年烟花筹备中", text(main.getWindow().getDecorView(), R.id.ad_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.dot_1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.dot_2).getVisibility());
        // The check is relative to the starting item: from item 3 the pager must reach item 4,
        // whatever index it started on.
        final int start = pager.getCurrentItem();
        Thread.sleep(5000);
        Stub.waitFor(() -> pager.getCurrentItem() == start + 1);
        assertEquals("墨尔本电车线路调整", text(main.getWindow().getDecorView(), R.id.ad_title));
    }

    @Test
    public void pullsReloadAppendAndEndWithAMessage() throws Exception {
        // Calling the listener directly with a null view skips the touch gesture; refreshListener
        // reads it by reflection.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = refreshListener();
        pull.onPullDownToRefresh(null);
        // reloaded: page 1 comes in the next order, the most read first
        Stub.waitFor(() -> rows() == 9 && "堪培拉议会通过新预算".equals(text(row(2), R.id.list_item_title)));
        // Each pull up appends the next page. Page two adds two articles (9 to 11). The next pull
        // up finds none, so the count stays at 11 and the no-more toast appears.
        pull.onPullUpToRefresh(null);
        Stub.waitFor(() -> rows() == 11);
        pull.onPullUpToRefresh(null);
        Stub.waitFor(() -> "没有更多新闻了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows());

        // With every network reported as disconnected, the pull answers at once with the
        // no_network toast, so no waitFor is needed.
        Stub.network(false);
        pull.onPullUpToRefresh(null);
        assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    // a failed pull closes its indicator, and the next pull loads what the failed one would have
    @Test
    public void failedPullsCloseAndTheNextPullLoads() throws Exception {
        // The server is restarted on the same port from stub.port. Each release shows the
        // indicator and then calls the listener. The 500 ms sleep lets the recommended request
        // finish before the server stops, so only page one fails and two rows remain.
        int port = Integer.getInteger("stub.port");
        server.stop();
        release(true); // the recommended articles fail
        Stub.waitFor(() -> !refreshView().isRefreshing());
        server.start(port);
        release(true); // they come, then page one fails
        Thread.sleep(500);
        server.stop();
        Stub.waitFor(() -> !refreshView().isRefreshing() && rows() == 2);
        server.start(port);
        release(true);
        // With the server back, the third pull down loads both requests, giving the nine rows of
        // setUp.
        Stub.waitFor(() -> !refreshView().isRefreshing() && rows() == 9);

        // The same holds for paging: a failed page two leaves nine rows and closes the indicator,
        // and the next pull up adds page two's two articles.
        server.stop();
        release(false); // page two fails
        Stub.waitFor(() -> !refreshView().isRefreshing());
        server.start(port);
        release(false);
        Stub.waitFor(() -> rows() == 11);
    }

    private PullToRefreshBase<?> refreshView() {
        // The pull-to-refresh view that wraps the list; its isRefreshing reports whether the
        // indicator is showing.
        return (PullToRefreshBase<?>) main.findViewById(R.id.refresh_listview);
    }

    // what the list does when a pull is let go: it shows its indicator, then calls the listener
    private void release(boolean down) throws Exception {
        // Puts the view in its refreshing state first, so the following waits can see the failed
        // or finished load close it again.
        refreshView().setRefreshing(false);
        if (down) {
            refreshListener().onPullDownToRefresh(null);
        } else {
            refreshListener().onPullUpToRefresh(null);
        }
    }

    @SuppressWarnings("unchecked")
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener() throws Exception {
        // Reads the private mOnRefreshListener2 field of PullToRefreshBase; getDeclaredField
        // throws NoSuchFieldException if the library has no such field.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(refreshView());
    }

    @Test
    public void rowsAndBannersOpenTheirScreens() throws Exception {
        // page 1 comes oldest first (the first refresh's order)
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        // The click passes the whole article as JSON in the "all" extra; the third row's
        // articleNum is 108.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("108", new JSONObject(detail.getStringExtra("all")).getString("articleNum"));

        ViewPager pager = (ViewPager) main.findViewById(R.id.ad_viewPager);
        List<String> opened = new ArrayList<String>();
        // Every banner view the pager holds is clicked in turn. A banner with a "url" extra opens
        // WebActivity; otherwise DetailActivity opens with "articlenum". Collecting both into a
        // list makes the checks independent of the order of the pager's children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getExtras().get(
                    intent.hasExtra("url") ? "url" : "articlenum"));
        }
        assertTrue(opened.toString(), opened.contains(
                ".activities.WebActivity http://www.newsapp.example/files/event.html"));
        assertTrue(opened.toString(), opened.contains(".activities.DetailActivity 102"));
    }

    @Test
    public void networkUtilsReachTheServer() throws Exception {
        // requestUrl returns the body synchronously. fetchTabs works in the background and logs
        // each tab name under the tag NetworkUtils, so the test waits for one of those log lines.
        assertTrue(NetworkUtils.requestUrl("http://www.newsapp.example/api.php?handle=gettab").contains("体育"));
        NetworkUtils.fetchTabs();
        Stub.waitFor(() -> ShadowLog.getLogsForTag("NetworkUtils").stream().anyMatch(log -> log.msg.equals("财经")));
    }
}
