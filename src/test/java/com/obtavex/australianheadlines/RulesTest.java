/*
 * Checks the plain rules beneath the screens: DateUtil's relative-time thresholds, UrlParams'
 * query encoding, and PrefsUtil's reads typed by their default. Times are built from the current
 * clock, and each case sits well inside its range, so a slow run does not push it across a
 * threshold.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obtavex.australianheadlines.util.DateUtil;
import com.obtavex.australianheadlines.util.PrefsUtil;
import com.obtavex.australianheadlines.util.UrlParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;

    /**
     * A negative argument gives a time in the future.
     */
    private static Date ago(long millis) {
        return new Date(System.currentTimeMillis() - millis);
    }

    @Test
    public void relativeTimesFollowTheirThresholds() {
        assertEquals("刚刚", DateUtil.toRelativeTime(ago(30 * 1000)));
        assertEquals("刚刚", DateUtil.toRelativeTime(ago(-HOUR))); // a time in the future
        // 59 minutes 30 seconds prints 59, so the partial minute is dropped.
        assertEquals("59分钟前", DateUtil.toRelativeTime(ago(59 * MINUTE + 30 * 1000)));
        assertEquals("12个小时前", DateUtil.toRelativeTime(ago(12 * HOUR + MINUTE)));
        // toRelativeTime gives a single space after about twelve hours. toShortRelativeTime counts
        // hours up to a day, then gives "1天前", and a space after 48 hours. toWeekRelativeTime
        // counts days up to a week and then prints the plain date.
        assertEquals(" ", DateUtil.toRelativeTime(ago(13 * HOUR + MINUTE)));
        assertEquals("23个小时前", DateUtil.toShortRelativeTime(ago(23 * HOUR + MINUTE)));
        assertEquals("1天前", DateUtil.toShortRelativeTime(ago(47 * HOUR)));
        assertEquals(" ", DateUtil.toShortRelativeTime(ago(49 * HOUR)));
        assertEquals("6天前", DateUtil.toWeekRelativeTime(ago(6 * 24 * HOUR + HOUR)));
        Date old = ago(8 * 24 * HOUR);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(old), DateUtil.toWeekRelativeTime(old));
        assertNull(DateUtil.toRelativeTime(null));
    }

    @Test
    public void urlParamsEncodeTheirValuesAndBuildTheSameQueryTwice() {
        // put returns the params, so calls chain. Values are form-encoded as UTF-8: the space
        // becomes "+" and the "&" becomes "%26", so the only raw "&" separates the two pairs. A
        // second toString gives the same query, and empty params give "".
        UrlParams params = new UrlParams().put("commentstr", "好 & 坏").put("pagenum", "10");
        String query = params.toString();
        assertTrue(query, query.contains("commentstr=%E5%A5%BD+%26+%E5%9D%8F"));
        assertTrue(query, query.contains("pagenum=10"));
        assertEquals(1, query.split("&").length - 1);
        assertEquals(query, params.toString());
        assertEquals("", new UrlParams().toString());
    }

    @Test
    public void preferencesAreReadByTheTypeOfTheirDefault() {
        Context app = RuntimeEnvironment.getApplication();
        // get returns the stored value in the type of its default: an int default reads 120, and a
        // String default reads the JSON. A null default gives null even for a stored key.
        assertFalse(PrefsUtil.contains(app, "percent"));
        PrefsUtil.put(app, "percent", 120);
        PrefsUtil.put(app, "bannerList", "{}");
        assertTrue(PrefsUtil.contains(app, "percent"));
        assertEquals(120, PrefsUtil.get(app, "percent", 100));
        assertEquals("{}", PrefsUtil.get(app, "bannerList", "null"));
        assertEquals("null", PrefsUtil.get(app, "yaowen", "null")); // the offline start's "nothing cached"
        assertNull(PrefsUtil.get(app, "percent", null));
        // After remove, the default comes back.
        PrefsUtil.remove(app, "percent");
        assertEquals(100, PrefsUtil.get(app, "percent", 100));
    }
}
