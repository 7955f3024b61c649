/*
 * Robolectric tests for the comments screen against NewsStubServer: each starts from article 101's
 * detail screen, opens CommentActivity from it and drives the list with simulated scrolls. The
 * server field is replaced whenever a test restarts it, so tearDown always stops the one running
 * last. Toast texts and row counts are the checks, polled through Stub.waitFor until the
 * asynchronous requests land.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavex.australianheadlines.activities.CommentActivity;
import com.obtavex.australianheadlines.activities.DetailActivity;
import com.obtavex.australianheadlines.view.LoadListView;

import java.util.Arrays;

import newsserver.NewsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private NewsStubServer server;
    private DetailActivity detail;
    private CommentActivity comments;
    private LoadListView list;

    // the detail screen of the first row: article 101, twelve listed comments
    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        android.app.Activity main = Stub.launchMain();
        ListView tab = (ListView) main.findViewById(android.R.id.list);
        tab.performItemClick(null, tab.getHeaderViewsCount(), 0);
        detail = Stub.next(main, DetailActivity.class);
        // Waiting for the count ensures the detail screen finished loading before a test acts on
        // it.
        Stub.waitFor(() -> "12".equals(DetailTest.text(detail, R.id.detail_comment_num)));
    }

    private void openComments(int rows) throws Exception {
        detail.findViewById(R.id.detail_comment_layout).performClick();
        comments = Stub.next(detail, CommentActivity.class);
        list = (LoadListView) comments.findViewById(R.id.comment_list);
        Stub.waitFor(() -> rows() == rows);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int rows() {
        // A null adapter counts as 0 so waitFor can poll before the list is filled; header and
        // footer rows are subtracted to leave comments only.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String row(int index, int id) {
        // index counts comment rows only; a fresh row view is built with no convertView, so the
        // text read is what the adapter binds now.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void scrollToEnd() {
        int total = list.getAdapter().getCount();
        // Reports the last three rows as visible, so a total of 12 gives first visible 9; together
        // with the idle state that follows, the test relies on LoadListView answering with a
        // request for the next page.
        list.onScroll(list, total - 3, 3, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void showsTheArticleAndTheFirstPageWithFloors() throws Exception {
        // Ten rows: the first page of the twelve listed comments, newest first, so row 0 is floor
        // 12.
        openComments(10);
        assertEquals("悉尼港大桥周末封闭维修", DetailTest.text(comments, R.id.detail_titel));
        assertEquals("悉尼日报", DetailTest.text(comments, R.id.detail_source));
        assertEquals("(12)", DetailTest.text(comments, R.id.list_head_commentNum));
        assertEquals("121", DetailTest.text(comments, R.id.detail_browse_num));
        assertEquals("12楼", row(0, R.id.item_comment_floor));
        assertEquals("路线要绕远了", row(0, R.id.item_comment_comment));
        assertEquals(16, row(0, R.id.item_comment_time).length()); // yyyy-MM-dd HH:mm

        comments.findViewById(R.id.back).performClick();
        assertTrue(comments.isFinishing());
    }

    private void write(android.app.Activity screen, int trigger, String text) {
        DetailTest.openCommentDialog(screen, trigger).setText(text);
        DetailTest.send();
    }

    private void assertRow(int index, String floor, String text) {
        assertEquals(floor, row(index, R.id.item_comment_floor));
        assertEquals(text, row(index, R.id.item_comment_comment));
    }

    // the server holds sent comments for review: the screen shows the reader's own above its pages
    @Test
    public void ownCommentsShowOnceOnTopAboveThePages() throws Exception {
        write(detail, R.id.detail_comment, "自行车道很好");
        Stub.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Eleven rows: the held comment on top, then the ten-row first page; the count header adds
        // it to the twelve.
        openComments(11);
        assertEquals("(13)", DetailTest.text(comments, R.id.list_head_commentNum));
        assertRow(0, "13楼", "自行车道很好");
        assertRow(1, "12楼", "路线要绕远了");

        write(comments, R.id.comment_comment, "");
        // Empty text is refused on the device with a toast and no request; the server's held list
        // below has only two entries.
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        write(comments, R.id.comment_comment, "值得一读");
        // Twelve rows: two own comments above the same first page.
        Stub.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()) && rows() == 12);
        assertEquals("(14)", DetailTest.text(comments, R.id.list_head_commentNum));
        assertRow(0, "14楼", "值得一读");
        assertRow(1, "13楼", "自行车道很好");
        assertRow(2, "12楼", "路线要绕远了");
        // heldComments lists what the server received for article 101, in sending order.
        assertEquals(Arrays.asList("android_test: 自行车道很好", "Android_test: 值得一读"), server.heldComments("101"));

        server.stop();
        scrollToEnd();
        // With the server stopped, the next-page request fails with a toast and the rows stay at
        // 12.
        Stub.waitFor(() -> "网络错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        server = Stub.start();
        scrollToEnd(); // the page that failed
        // Fourteen rows: two own comments plus all twelve listed, so the oldest, floor 1, comes
        // last.
        Stub.waitFor(() -> rows() == 14);
        assertRow(13, "1楼", "好消息");
        scrollToEnd();
        // A further scroll finds nothing more and only shows a toast.
        Stub.waitFor(() -> "已经是全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, rows());

        server.stop();
        write(comments, R.id.comment_comment, "再来一条");
        // Sending fails with its own toast text, worded without the comma the page error uses.
        Stub.waitFor(() -> "网络错误请重试！".equals(ShadowToast.getTextOfLatestToast()));
        server = Stub.start();
    }

    @Test
    public void aFailedFirstPageLeavesWritingAndScrollingWorking() throws Exception {
        server.stop();
        // openComments(0) returns at once; the toast below is what confirms the page request
        // failed.
        openComments(0);
        Stub.waitFor(() -> "网络错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        server = Stub.start();
        write(comments, R.id.comment_comment, "值得一读");
        Stub.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()) && rows() == 1);
        // The own comment is numbered 13, one past the twelve the detail screen counted, though no
        // page has loaded.
        assertRow(0, "13楼", "值得一读");
        scrollToEnd(); // fetches the first page again
        // Eleven rows: the own comment plus the re-fetched first page.
        Stub.waitFor(() -> rows() == 11);
        assertRow(1, "12楼", "路线要绕远了");
    }

    // a comment written on a related article stays with that article
    @Test
    public void ownCommentsStayWithTheirArticle() throws Exception {
        DetailTest.ViewGroupCount related = new DetailTest.ViewGroupCount(detail);
        WebView web = (WebView) detail.findViewById(R.id.detail_web);
        // Progress 100 is the detail screen's cue to add its related articles: eight rows and a
        // spacer.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Stub.waitFor(() -> related.added() == 9);
        related.child(0).performClick();
        DetailActivity other = Stub.next(detail, DetailActivity.class);
        write(other, R.id.detail_comment, "电车改线不方便");
        Stub.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));

        ReflectionHelpers.callInstanceMethod(detail, "onResume"); // back on the first article
        // The count stays 12 and the list below starts with a listed comment: the comment written
        // on the related article is not shown here.
        assertEquals("12", DetailTest.text(detail, R.id.detail_comment_num));
        openComments(10);
        assertRow(0, "12楼", "路线要绕远了");
    }
}
