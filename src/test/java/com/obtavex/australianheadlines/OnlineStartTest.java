package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavex.australianheadlines.activities.MainActivity;
import com.obtavex.australianheadlines.util.PrefsUtil;

import newsserver.NewsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void fetchesTheModulesAndOffersANewerVersion() throws Exception {
        server.setVersion("221");
        Activity main = launch();
        final ViewGroup indicator = (ViewGroup) main.findViewById(R.id.indicator);
        Stub.waitFor(() -> indicator.getChildCount() > 0 && ((ViewGroup) indicator.getChildAt(0)).getChildCount() == 3);
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        assertEquals("要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("财经", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(((String) PrefsUtil.get(main, "bannerList", "")).contains("caijing"));

        Stub.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.updata_title_2)).getText().toString().contains("221"));
    }

    @Test
    public void opensNoUpdateDialogForTheInstalledVersion() throws Exception {
        Activity main = launch();
        final ViewGroup indicator = (ViewGroup) main.findViewById(R.id.indicator);
        Stub.waitFor(() -> indicator.getChildCount() > 0 && ((ViewGroup) indicator.getChildAt(0)).getChildCount() == 3);
        // the first tab's articles come after the update info was asked for with the module list
        Stub.waitFor(() -> main.findViewById(android.R.id.list) != null
                && ((ListView) main.findViewById(android.R.id.list)).getAdapter().getCount() > 4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
