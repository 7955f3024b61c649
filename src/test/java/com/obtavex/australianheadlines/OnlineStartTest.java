package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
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
        assertEquals(3, tabs.getChildCount());
        assertEquals("要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("财经", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(((String) PrefsUtil.get(main, "bannerList", "")).contains("caijing"));

        Stub.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.updata_title_2)).getText().toString().contains("221"));
    }

    @Test
    public void opensNoUpdateDialogForTheInstalledVersion() throws Exception {
        // the first tab's articles come after the update info was asked for with the module list
        Stub.launchMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
