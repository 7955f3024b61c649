/*
 * Launches MainActivity against a fresh stub server and checks the module list fetched online and
 * the version check that follows. setVersion decides what the server reports: a newer version
 * opens the update dialog, null makes the app toast that no update was found, and the installed
 * version opens nothing. Each test gets its own server, which tearDown stops.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavex.australianheadlines.util.PrefsUtil;

import newsserver.NewsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineStartTest {
    private NewsStubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesTheModulesAndOffersANewerVersion() throws Exception {
        server.setVersion("221");
        Activity main = Stub.launchMain();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        // The server's three modules become three tabs. The fetched list is also saved under
        // "bannerList", which is where an offline start reads it.
        assertEquals(3, tabs.getChildCount());
        assertEquals("要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("财经", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(((String) PrefsUtil.get(main, "bannerList", "")).contains("caijing"));

        Stub.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's second title line names the offered version.
        assertTrue(((TextView) dialog.findViewById(R.id.updata_title_2)).getText().toString().contains("221"));

        // the archive goes to the app's own files, which no other app can swap before the install
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Update now starts the download, which ends here in the failure toast. The log line
        // tagged MainActivity ends with the target path, which must lie in the app's files
        // directory.
        dialog.findViewById(R.id.updata_now).performClick();
        Stub.waitFor(() -> "downlaod file failed".equals(ShadowToast.getTextOfLatestToast()));
        String target = main.getFilesDir() + "/newapk.apk";
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.endsWith("+++" + target)));
    }

    @Test
    public void saysSoWhenTheUpdateInfoIsMissing() throws Exception {
        server.setVersion(null);
        Stub.launchMain();
        Stub.waitFor(() -> "cann't find update apk".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensNoUpdateDialogForTheInstalledVersion() throws Exception {
        // the first tab's articles come after the update info was asked for with the module list
        Stub.launchMain();
        // launchMain has already waited for the articles, so a dialog for a newer version would
        // exist by now; null means none was created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
