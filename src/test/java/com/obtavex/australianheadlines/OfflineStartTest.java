/*
 * Starts MainActivity with every network reported as disconnected. It builds its tabs from the
 * module list cached under "bannerList" and fills the first tab from the preference key named by
 * that module's typeNum. startOffline resets static state, writes the module list, launches
 * through the launcher intent, and idles the main looper so posted work is done before the checks.
 * article builds one article's JSON in which only the number, title, source, showtype and picture
 * vary.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavex.australianheadlines.activities.MainActivity;
import com.obtavex.australianheadlines.activities.SettingActivity;
import com.obtavex.australianheadlines.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Test
    public void startsOfflineFromTheCachedModulesAndArticles() throws Exception {
        // The articles are cached under "t1", the typeNum of the first module below, so the first
        // tab finds them without a network.
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.put(app, "t1", "{\"data\":[" + article("1", "悉尼新闻", "悉尼日报", "0", "null") + ","
                + article("2", "墨尔本新闻", "时代报", "1", "\"/img/a.png\"") + "]}");
        Activity main = startOffline("{\"data\":["
                + "{\"moduleId\":1,\"moduleName\":\"要闻\",\"typeNum\":\"t1\",\"adArray\":null},"
                + "{\"moduleId\":2,\"moduleName\":\"体育\",\"typeNum\":\"t2\",\"adArray\":null}]}");

        // The tab screen shows even offline. The indicator's first child holds one TextView per
        // module, in list order.
        assertEquals(View.VISIBLE, main.findViewById(R.id.maintabs_flayout).getVisibility());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("体育", ((TextView) tabs.getChildAt(1)).getText().toString());

        ListView list = (ListView) main.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("悉尼新闻", ((TextView) first.findViewById(R.id.list_item_title)).getText().toString());
        assertEquals("悉尼日报", ((TextView) first.findViewById(R.id.list_item_from)).getText().toString());
        // Article 1, with showtype "0" and a null picture, gets no list_item_img; article 2, with
        // showtype "1" and a picture path, gets one.
        assertEquals(null, first.findViewById(R.id.list_item_img));
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertTrue(second.findViewById(R.id.list_item_img) != null);

        // The settings entry stays reachable offline: maintabs_menu23 here, and maintabs_menu1
        // when the module list is empty.
        main.findViewById(R.id.maintabs_menu23).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startsFromAnEmptyModuleListAndStillReachesTheSettings() throws Exception {
        // An empty data array gives no tabs, yet the menu button still opens SettingActivity.
        Activity main = startOffline("{\"data\":[]}");
        main.findViewById(R.id.maintabs_menu1).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // MainActivity from the launcher, offline, with this module list cached
    private static Activity startOffline(String bannerList) throws Exception {
        // Must run before the activity is built, because MainActivity's firstLaunch and the other
        // static fields keep their values from earlier tests in the same JVM.
        Stub.freshProcess();
        Stub.network(false);
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.put(app, "bannerList", bannerList);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // setup returns after onResume; idling runs the messages the activity posted while
        // starting.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String article(String num, String title, String source, String showtype, String pic) {
        // Every field is a quoted string except articlePic, which is inserted raw: "null" gives no
        // picture and a quoted path gives one.
        return "{\"typeNum\":\"t1\",\"articleNum\":\"" + num + "\",\"articleTitle\":\"" + title
                + "\",\"tag\":\"\",\"createtime\":\"2026-01-01 10:00:00\",\"pushtime\":\"2026-01-01 10:00:00\","
                + "\"readNum\":\"5\",\"clickNum\":\"0\",\"articleDes\":\"\",\"sources\":\"" + source
                + "\",\"sourceslink\":\"\",\"trueread\":\"0\",\"parentnum\":\"0\",\"commentnum\":\"0\","
                + "\"usernum\":\"0\",\"showtype\":\"" + showtype + "\",\"isactivity\":\"0\",\"isRecommend\":\"0\","
                + "\"articleUrl\":\"\",\"shareUrl\":\"\",\"typeName\":\"要闻\",\"articlePic\":" + pic + "}";
    }
}
