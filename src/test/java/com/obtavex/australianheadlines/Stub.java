package com.obtavex.australianheadlines;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.obtavex.australianheadlines.activities.MainActivity;
import com.obtavex.australianheadlines.network.ApiClient;
import com.obtavex.australianheadlines.view.NewsTabFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import newsserver.NewsStubServer;

import org.robolectric.RuntimeEnvironment;

/** Test support: the stub news server on the proxy's port, the network state, and waiting for answers. */
final class Stub {

    /** A fresh server, and the app's static state as a new process has it. */
    static NewsStubServer start() throws Exception {
        NewsStubServer server = new NewsStubServer(new File("stubs/server"));
        server.start(Integer.getInteger("stub.port"));
        setStatic(MainActivity.class, "firstLaunch", true);
        setStatic(NewsTabFragment.class, "newsController", null);
        ApiClient.bannerModules = null;
        return server;
    }

    static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Runs the main looper until the condition holds, while network threads answer. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
