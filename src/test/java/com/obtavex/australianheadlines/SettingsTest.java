/*
 * Opens SettingActivity from a launched MainActivity against the stub server and checks each
 * setting in turn. These are the text size and its effect on the detail screen, cache clearing,
 * the night theme and the main screen's restart, the update check and where the archive goes, the
 * about screen, and feedback rules and sending. setUp keeps both activities. click goes through
 * Stub.tap so ClickThrottle lets the tap through. drawn reports which drawable an ImageView in a
 * dialog was created from, which shows the selected size option.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavex.australianheadlines.activities.AboutUsActivity;
import com.obtavex.australianheadlines.activities.DetailActivity;
import com.obtavex.australianheadlines.activities.FeedbackAcitivity;
import com.obtavex.australianheadlines.activities.MainActivity;
import com.obtavex.australianheadlines.activities.SettingActivity;
import com.obtavex.australianheadlines.util.PrefsUtil;

import java.io.File;

import newsserver.NewsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private NewsStubServer server;
    private MainActivity main;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        main = Stub.launchMain();
        main.findViewById(R.id.maintabs_menu23).performClick();
        settings = Stub.next(main, SettingActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sleeps past the throttle window first, so each click costs about half a second.
     */
    private void click(int id) throws Exception {
        Stub.tap(settings.findViewById(id));
    }

    /**
     * Returns the resource id of the ImageView's drawable; the selected size option is drawn with
     * select_size_switch_press.
     */
    private static int drawn(AlertDialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void choosesTheTextSizeThatTheDetailScreenUses() throws Exception {
        // The default is the standard size, and its medium option is drawn pressed.
        assertEquals("标准", DetailTest.text(settings, R.id.setting_select_tv));
        click(R.id.setting_size_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.drawable.select_size_switch_press, drawn(dialog, R.id.select_size_m));
        assertEquals(R.drawable.select_size_switch_normal, drawn(dialog, R.id.select_size_l));
        // Choosing large stores 120 under "percent" right away, before the dialog closes; small
        // stores 80.
        dialog.findViewById(R.id.select_size_l_layout).performClick();
        assertEquals(120, PrefsUtil.get(settings, "percent", 0));
        Stub.waitFor(() -> !dialog.isShowing());
        assertEquals("大", DetailTest.text(settings, R.id.setting_select_tv));

        click(R.id.setting_size_layout);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.drawable.select_size_switch_press, drawn(again, R.id.select_size_l));
        again.findViewById(R.id.select_size_s_layout).performClick();
        Stub.waitFor(() -> !again.isShowing());
        assertEquals("小", DetailTest.text(settings, R.id.setting_select_tv));
        assertEquals(80, PrefsUtil.get(settings, "percent", 0));

        // The first article's detail screen applies the stored percent. The WebView's text zoom is
        // 80, and the title is 22 sp × 0.8 = 17.6 sp, with its pixel size divided by scaledDensity
        // and a tolerance of 0.5.
        ListView list = (ListView) main.findViewById(android.R.id.list);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        DetailActivity detail = Stub.next(main, DetailActivity.class);
        assertEquals(80, ((WebView) detail.findViewById(R.id.detail_web)).getSettings().getTextZoom());
        assertEquals(22 * 0.8f, ((TextView) detail.findViewById(R.id.detail_titel)).getTextSize()
                / detail.getResources().getDisplayMetrics().scaledDensity, 0.5f);
    }

    @Test
    public void clearsTheCache() throws Exception {
        // A file under the cache's volley directory must be deleted; then the done toast shows and
        // the progress dialog closes.
        File cached = new File(settings.getCacheDir(), "volley/some-image");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(R.id.setting_clear_layout);
        Stub.waitFor(() -> "缓存清除完成！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void switchesToNightAndTheMainScreenFollows() throws Exception {
        TextView label = (TextView) ((ViewGroup) settings.findViewById(R.id.setting_size_layout)).getChildAt(0);
        // The theme toggle stores 2 under "tttt", and the settings screen recolours its own views
        // in place.
        click(R.id.setting_theme);
        assertEquals(2, PrefsUtil.get(settings, "tttt", 0));
        Stub.waitFor(() -> label.getCurrentTextColor() == settings.getResources().getColor(R.color.col_999999));
        assertEquals(settings.getResources().getColor(R.color.col_1e1e1e),
                ((ColorDrawable) settings.findViewById(R.id.setting_size_layout).getBackground()).getColor());

        settings.finish();
        // onResume is called by reflection as on a return. MainActivity sees the changed theme,
        // finishes, and starts a new MainActivity whose indicator has the night background.
        ReflectionHelpers.callInstanceMethod(main, "onResume"); // back on the main screen
        assertTrue(main.isFinishing());
        MainActivity night = Stub.next(main, MainActivity.class);
        Stub.waitFor(() -> night.findViewById(android.R.id.list) != null);
        assertEquals(settings.getResources().getColor(R.color.col_101010),
                ((ColorDrawable) night.findViewById(R.id.indicator).getBackground()).getColor());
    }

    @Test
    public void checksForUpdatesAndRefusesAnArchiveNotSignedLikeTheApp() throws Exception {
        // With storage mounted, the check toasts "latest" for an equal version, "not found" for
        // null, and opens the dialog for a higher version.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.setting_update_layout);
        Stub.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.setVersion(null);
        click(R.id.setting_update_layout);
        Stub.waitFor(() -> "cann't find update apk".equals(ShadowToast.getTextOfLatestToast()));

        server.setVersion("230");
        click(R.id.setting_update_layout);
        Stub.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.updata_title_2)).getText().toString().endsWith("230?"));
        // Later only closes the dialog.
        dialog.findViewById(R.id.updata_later).performClick();
        assertFalse(dialog.isShowing());

        click(R.id.setting_update_layout);
        // The old dialog stays the latest until a new one is created, so the wait is for a
        // different instance.
        Stub.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.updata_now).performClick();
        Stub.waitFor(() -> "downlaod file failed".equals(ShadowToast.getTextOfLatestToast()));
        // in the app's own files, which no other app can swap between the check and the install
        File archive = new File(settings.getFilesDir(), "newapk.apk");
        // The failure toast follows a complete download. The file in filesDir has the server
        // file's length, nothing is written to external storage, and no install screen is started.
        assertEquals(new File("stubs/server/files/newapk.apk").length(), archive.length());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "newapk.apk").exists());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aboutUsShowsItsTextsInEitherTheme() throws Exception {
        click(R.id.setting_aboutus_layout);
        AboutUsActivity about = Stub.next(settings, AboutUsActivity.class);
        assertEquals("关于我们", DetailTest.text(about, R.id.about_us_title));
        Stub.tap(about.findViewById(R.id.back));
        assertTrue(about.isFinishing());

        // Storing 2 directly gives the night title bar on the next about screen without going
        // through the toggle.
        PrefsUtil.put(settings, "tttt", 2);
        click(R.id.setting_aboutus_layout);
        AboutUsActivity night = Stub.next(settings, AboutUsActivity.class);
        assertEquals(settings.getResources().getColor(R.color.col_101010),
                ((ColorDrawable) night.findViewById(R.id.title_layout).getBackground()).getColor());
    }

    @Test
    public void sendsFeedbackOfTheRightLength() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted and a device id is set, so the server records the feedback as
        // "id: text".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        click(R.id.setting_feedback_layout);
        FeedbackAcitivity feedback = Stub.next(settings, FeedbackAcitivity.class);
        EditText input = (EditText) feedback.findViewById(R.id.feedback_et);

        // Whitespace only counts as empty, and two characters are too short. The longer text is
        // accepted, finishes the screen, and reaches the server in the background.
        input.setText("   ");
        Stub.tap(feedback.findViewById(R.id.feedback_btn));
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("太短");
        Stub.tap(feedback.findViewById(R.id.feedback_btn));
        assertEquals("输入字数不符合要求", ShadowToast.getTextOfLatestToast());

        input.setText("希望增加更多体育新闻的推送");
        Stub.tap(feedback.findViewById(R.id.feedback_btn));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        Stub.waitFor(() -> server.feedback().contains("860000000000001: 希望增加更多体育新闻的推送"));
    }
}
