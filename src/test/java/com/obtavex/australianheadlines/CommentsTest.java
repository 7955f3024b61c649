package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavex.australianheadlines.activities.CommentActivity;
import com.obtavex.australianheadlines.activities.DetailActivity;
import com.obtavex.australianheadlines.view.LoadListView;

import newsserver.NewsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private NewsStubServer server;
    private CommentActivity comments;
    private LoadListView list;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        android.app.Activity main = Stub.launchMain();
        ListView tab = (ListView) main.findViewById(android.R.id.list);
        tab.performItemClick(null, tab.getHeaderViewsCount(), 0);
        DetailActivity detail = Stub.next(main, DetailActivity.class);
        Stub.waitFor(() -> "12".equals(DetailTest.text(detail, R.id.detail_comment_num)));
        detail.findViewById(R.id.detail_comment_layout).performClick();
        comments = Stub.next(detail, CommentActivity.class);
        list = (LoadListView) comments.findViewById(R.id.comment_list);
        Stub.waitFor(() -> rows() == 10);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int rows() {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String row(int index, int id) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void scrollToEnd() {
        int total = list.getAdapter().getCount();
        list.onScroll(list, total - 3, 3, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void listsThePagesWithFloorsUntilTheLast() throws Exception {
        assertEquals("悉尼港大桥周末封闭维修", DetailTest.text(comments, R.id.detail_titel));
        assertEquals("悉尼日报", DetailTest.text(comments, R.id.detail_source));
        assertEquals("(12)", DetailTest.text(comments, R.id.list_head_commentNum));
        assertEquals("121", DetailTest.text(comments, R.id.detail_browse_num));
        assertEquals("12楼", row(0, R.id.item_comment_floor));
        assertEquals("路线要绕远了", row(0, R.id.item_comment_comment));
        assertEquals(16, row(0, R.id.item_comment_time).length()); // yyyy-MM-dd HH:mm

        scrollToEnd();
        Stub.waitFor(() -> rows() == 12);
        assertEquals("1楼", row(11, R.id.item_comment_floor));
        assertEquals("好消息", row(11, R.id.item_comment_comment));
        scrollToEnd();
        Stub.waitFor(() -> "已经是全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows());

        comments.findViewById(R.id.back).performClick();
        assertTrue(comments.isFinishing());
    }

    private void write(String text) {
        comments.findViewById(R.id.comment_comment).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_comment)).setText(text);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.comment_layout_img).performClick();
    }

    @Test
    public void writesACommentThatStaysOnTop() throws Exception {
        write("");
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());

        write("值得一读");
        Stub.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("(13)", DetailTest.text(comments, R.id.list_head_commentNum));
        assertEquals("值得一读", row(0, R.id.item_comment_comment));
        assertEquals("13楼", row(0, R.id.item_comment_floor));
        assertEquals("值得一读", server.comments("101").get(0));

        server.stop();
        write("再来一条");
        Stub.waitFor(() -> "网络错误请重试！".equals(ShadowToast.getTextOfLatestToast()));
        server = Stub.start();
    }
}
