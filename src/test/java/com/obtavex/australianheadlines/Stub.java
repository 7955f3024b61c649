/*
 * Shared test support for the stub server and the app's state. It starts the server on the port
 * from the stub.port system property and resets the static fields a new process would start with.
 * It launches activities as the launcher or a starting screen would, sets the reported network
 * state, and polls conditions while running the main looper. Tests call start in setUp and stop
 * the returned server in tearDown. waitFor is how they let background answers and posted messages
 * arrive.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.obtavex.australianheadlines.activities.MainActivity;
import com.obtavex.australianheadlines.model.ArticleDetail;
import com.obtavex.australianheadlines.network.ApiClient;
import com.obtavex.australianheadlines.util.ClickThrottle;
import com.obtavex.australianheadlines.view.NewsTabFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.NewsStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the stub news server on the proxy's port, the network state, and waiting for answers. */
final class Stub {

    /** A fresh server, and the app's static state as a new process has it. */
    static NewsStubServer start() throws Exception {
        // Serves the files under stubs/server, relative to the working directory;
        // Integer.getInteger gives null when stub.port is not set.
        NewsStubServer server = new NewsStubServer(new File("stubs/server"));
        server.start(Integer.getInteger("stub.port"));
        freshProcess();
        return server;
    }

    /**
     * Static fields outlive a single test in the same JVM. Resetting them makes MainActivity take
     * its first-launch path again, drops the cached controller and banner modules, and zeroes the
     * throttle clock so the first tap passes.
     */
    static void freshProcess() throws Exception {
        setStatic(MainActivity.class, "firstLaunch", true);
        setStatic(NewsTabFragment.class, "newsController", null);
        ApiClient.bannerModules = null;
        setStatic(ClickThrottle.class, "lastClickTime", 0L);
    }

    /** MainActivity as the launcher starts it, once its first tab lists its articles. */
    static MainActivity launchMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The count includes header and footer views, so "more than four" means articles are
        // listed and not just the list's fixed views.
        waitFor(() -> main.findViewById(android.R.id.list) != null
                && ((ListView) main.findViewById(android.R.id.list)).getAdapter().getCount() > 4);
        return main;
    }

    /** The tab list whose first article has this title, once that tab has loaded. */
    static ListView tabListing(Activity activity, String title) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // A one-element array lets the lambda hand the list back, since captured locals must be
        // effectively final.
        ListView[] found = new ListView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView list = (ListView) pager.getChildAt(i).findViewById(android.R.id.list);
                // Only the tab pages the pager has already created are searched; another page's
                // list is found once the pager creates it.
                Object first = list.getAdapter().getItem(list.getHeaderViewsCount());
                if (first != null && title.equals(((ArticleDetail) first).getArticleTitle())) {
                    found[0] = list;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The screen that the activity started last, created as Android would create it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns; checking the class first gives a
        // clear failure before the screen is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        // Every NetworkInfo gets the same state, so whichever one the app queries reads as
        // connected or disconnected.
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds of 20 ms of looper time plus a 20 ms real sleep, which is about 8 s
        // before failing. The condition is checked after each idle, so one that already holds
        // returns after a single step.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** A tap that the screens' ClickThrottle lets through: half a second after the last one. */
    static void tap(View view) throws Exception {
        // THROTTLE_MS plus 10 ms puts the tap clearly past the window since the last one.
        Thread.sleep(ClickThrottle.THROTTLE_MS + 10);
        view.performClick();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds fields declared on that class only, private ones included;
        // passing null to set works because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
