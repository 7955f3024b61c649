/*
 * Robolectric tests of DetailActivity against NewsStubServer, reaching it from MainActivity's
 * first tab or by an articlenum extra. They cover the header fields, ad, comment count, related
 * articles, links to other screens, the comment dialog and sharing; text, openCommentDialog, send
 * and ViewGroupCount are also used by CommentsTest. Asynchronous results are awaited through
 * Stub.waitFor, and the server field is replaced on restart so tearDown stops the live one.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavex.australianheadlines.activities.DetailActivity;
import com.obtavex.australianheadlines.activities.MainActivity;
import com.obtavex.australianheadlines.activities.WebActivity;
import com.obtavex.australianheadlines.util.PrefsUtil;

import java.util.Arrays;

import newsserver.NewsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private NewsStubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        main = Stub.launchMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the first row of the first tab: article 101, twelve comments, a source link
    private DetailActivity openFirstRow() {
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // Position getHeaderViewsCount skips any header rows so the first article is clicked.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return Stub.next(main, DetailActivity.class);
    }

    @Test
    public void showsTheArticleItsAdCommentCountAndRelatedArticles() throws Exception {
        DetailActivity detail = openFirstRow();
        assertEquals("悉尼港大桥周末封闭维修", text(detail, R.id.detail_titel));
        assertEquals("悉尼日报", text(detail, R.id.detail_source));
        assertEquals(11, text(detail, R.id.detail_time).length()); // MM-dd HH:mm
        assertEquals("要闻", text(detail, R.id.detail_from));
        WebView web = (WebView) detail.findViewById(R.id.detail_web);
        // The body loads from the detail URL built with article number 101.
        assertEquals("http://www.newsapp.example/api.php/Detail/detail?articlenum=101", shadowOf(web).getLastLoadedUrl());

        // Both values arrive asynchronously, so the wait covers the comment count and the ad text
        // together.
        Stub.waitFor(() -> "12".equals(text(detail, R.id.detail_comment_num))
                && "本地商家优惠".equals(text(detail, R.id.detail_ad_describe)));
        assertEquals("121", text(detail, R.id.detail_browse_num)); // counted up by the ad request
        ImageView ad = (ImageView) detail.findViewById(R.id.detail_ad_img);
        // Waits until the decoded ad bitmap is set, recognised by the width of the image the
        // server sends.
        Stub.waitFor(() -> ad.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 160);

        // Taken before progress reaches 100, so added counts only the rows that follow.
        ViewGroupCount related = new ViewGroupCount(detail);
        // Progress 100 tells the detail screen the page is done, its cue to load related articles.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Stub.waitFor(() -> related.added() == 9); // eight related articles and a spacer
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_bottom).getVisibility());
        View firstRelated = related.child(0);
        assertEquals("墨尔本电车线路调整", ((TextView) firstRelated.findViewById(R.id.relate_title)).getText().toString());
        // A related row opens a new DetailActivity for that article.
        firstRelated.performClick();
        DetailActivity next = Stub.next(detail, DetailActivity.class);
        assertEquals("墨尔本电车线路调整", text(next, R.id.detail_titel));
    }

    @Test
    public void leavesOutTheRelatedArticlesWhenOneLacksAField() throws Exception {
        DetailActivity detail = openFirstRow();
        // Removes sources from article 103, one of the related articles, before they are
        // requested.
        server.removeField("103", "sources");
        ViewGroupCount related = new ViewGroupCount(detail);
        WebView web = (WebView) detail.findViewById(R.id.detail_web);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Stub.waitFor(() -> related.added() == 1); // the spacer alone
        // A single incomplete article drops the whole related list and hides its section.
        assertEquals(View.GONE, detail.findViewById(R.id.detail_related_layout).getVisibility());
    }

    @Test
    public void countsMoreThan999CommentsAs999Plus() throws Exception {
        server.addListedComments("101", 988); // 1000 with the article's own twelve
        DetailActivity detail = openFirstRow();
        // Counts over 999 show as 999+: here 988 + 12 = 1000.
        Stub.waitFor(() -> "999+".equals(text(detail, R.id.detail_comment_num)));
    }

    /** The rows added to the detail's scroll column after its own views. */
    static final class ViewGroupCount {
        private final ViewGroup column;
        private final int before;

        ViewGroupCount(Activity detail) {
            column = (ViewGroup) detail.findViewById(R.id.detail_scroll);
            // The snapshot must be taken before rows are added, or they would count as the
            // detail's own views.
            before = column.getChildCount();
        }

        int added() {
            return column.getChildCount() - before;
        }

        View child(int index) {
            // index 0 is the first row added after the snapshot.
            return column.getChildAt(before + index);
        }
    }

    @Test
    public void opensByNumberAndReloadsAfterAFailure() throws Exception {
        // Server down while the screen opens by number, so the error layout shows and sharing is
        // hidden.
        server.stop();
        Intent byNumber = new Intent(main, DetailActivity.class).putExtra("articlenum", "102");
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, byNumber).setup();
        Stub.waitFor(() -> controller.get().findViewById(R.id.detail_error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, controller.get().findViewById(R.id.detail_share).getVisibility());

        server = Stub.start();
        controller.get().findViewById(R.id.detail_errot_btn).performClick();
        // Runs the main-thread work the retry click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The reload succeeds and shows article 102's title; the error layout is then hidden.
        Stub.waitFor(() -> "墨尔本电车线路调整".equals(text(controller.get(), R.id.detail_titel)));
        assertEquals(View.GONE, controller.get().findViewById(R.id.detail_error_layout).getVisibility());
    }

    @Test
    public void categorySourceAndAdRowsOpenTheirScreens() throws Exception {
        // Stub.tabListing finds the tab list containing this title.
        ListView sport = Stub.tabListing(main, "澳网公开赛赛程公布");
        sport.performItemClick(null, sport.getHeaderViewsCount(), 0);
        DetailActivity detail = Stub.next(main, DetailActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.detail_link_layout).getVisibility()); // no source link
        // The category row starts MainActivity with an intent that, delivered below, moves the
        // pager.
        detail.findViewById(R.id.detail_from_layout).performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // main is singleTask: Android hands the intent to the running instance
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        // The pager moves from tab 0 to the article's category tab, index 1.
        assertEquals(1, pager.getCurrentItem());

        DetailActivity withSource = openFirstRow();
        // Waiting for the ad text makes sure the detail data, source link included, has loaded.
        Stub.waitFor(() -> "本地商家优惠".equals(text(withSource, R.id.detail_ad_describe)));
        withSource.findViewById(R.id.detail_link_layout).performClick();
        WebActivity web = Stub.next(withSource, WebActivity.class);
        // The source link opens WebActivity on the article's source page.
        assertEquals("http://www.newsapp.example/files/source.html",
                shadowOf((WebView) web.findViewById(R.id.detail_web)).getLastLoadedUrl());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());

        // The ad row opens WebActivity on the sponsor page and logs a detail_ad event under the
        // MobclickAgent tag.
        withSource.findViewById(R.id.detail_ad_layout).performClick();
        WebActivity ad = Stub.next(withSource, WebActivity.class);
        assertEquals("http://www.newsapp.example/files/sponsor.html",
                shadowOf((WebView) ad.findViewById(R.id.detail_web)).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.contains("detail_ad")));
    }

    /**
     * Clicks the trigger, then returns the input of the newest dialog, which is the one that click
     * opened.
     */
    static EditText openCommentDialog(Activity activity, int trigger) {
        activity.findViewById(trigger).performClick();
        return (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_comment);
    }

    static void send() {
        // comment_layout_img is the dialog's send control.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.comment_layout_img).performClick();
    }

    @Test
    public void writesACommentFromTheDetailScreen() throws Exception {
        DetailActivity detail = openFirstRow();
        Stub.waitFor(() -> "12".equals(text(detail, R.id.detail_comment_num)));

        // Whitespace only counts as empty.
        openCommentDialog(detail, R.id.detail_comment).setText("  ");
        send();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());

        EditText input = openCommentDialog(detail, R.id.detail_comment);
        input.setText("草稿");
        // The dialog is dismissed, not sent; idling runs its dismissal before reopening.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The draft survives: the reopened dialog shows the unsent text.
        assertEquals("草稿", openCommentDialog(detail, R.id.detail_comment).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        openCommentDialog(detail, R.id.detail_comment).setText("维修辛苦了");
        send();
        Stub.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The count goes from 12 to 13 once the server accepts the comment.
        assertEquals("13", text(detail, R.id.detail_comment_num));
        // A local copy is kept under myCommentArr followed by the article number.
        assertTrue(((String) PrefsUtil.get(detail, "myCommentArr101", "")).contains("维修辛苦了"));
        // The server holds exactly this one comment for article 101.
        assertEquals(Arrays.asList("android_test: 维修辛苦了"), server.heldComments("101"));

        server.stop();
        openCommentDialog(detail, R.id.detail_comment).setText("再说一句");
        send();
        // A send with the server down shows the network error toast.
        Stub.waitFor(() -> "网络错误请重试！".equals(ShadowToast.getTextOfLatestToast()));
        server = Stub.start();
    }

    @Test
    public void countsACommentSentAfterTheCommentCountFailedToLoad() throws Exception {
        server.stop();
        DetailActivity detail = openFirstRow();
        // The sleep gives the count request time to fail; the idle then delivers that result on
        // the main thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle(); // the comment count's request has failed
        server = Stub.start();
        openCommentDialog(detail, R.id.detail_comment).setText("维修辛苦了");
        send();
        Stub.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        // With no count loaded, the sent comment counts up from zero to 1.
        assertEquals("1", text(detail, R.id.detail_comment_num));
    }

    @Test
    public void sharesThroughTheListAndTheButtons() throws Exception {
        DetailActivity detail = openFirstRow();
        detail.findViewById(R.id.detail_share).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(2); // QQ
        Stub.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each share writes one entry under the ShareSDK tag, entry 0 being the list share.
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.startsWith("share to QQ") && shared.contains("悉尼港大桥周末封闭维修")
                && shared.contains("http://www.newsapp.example/share/101"));

        int[] buttons = {R.id.detail_penyou, R.id.detail_weixin, R.id.detail_qq, R.id.detail_weibo};
        String[] platforms = {"WechatMoments", "Wechat", "QQ", "SinaWeibo"};
        for (int i = 0; i < buttons.length; i++) {
            // Reset so the wait below sees this share's toast, not the previous one.
            ShadowToast.reset();
            detail.findViewById(buttons[i]).performClick();
            Stub.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            // Log entry i + 1, since entry 0 came from the list share.
            String msg = ShadowLog.getLogsForTag("ShareSDK").get(i + 1).msg;
            assertTrue(msg, msg.startsWith("share to " + platforms[i]) && msg.contains("悉尼港大桥周末封闭维修"));
        }

        // Listener callbacks called directly with no platform: cancel and error each show a toast
        // and leave the screen open.
        detail.onCancel(null, cn.sharesdk.framework.Platform.ACTION_SHARE);
        Stub.waitFor(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
        detail.onError(null, cn.sharesdk.framework.Platform.ACTION_SHARE, new Exception());
        Stub.waitFor(() -> "分享错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
