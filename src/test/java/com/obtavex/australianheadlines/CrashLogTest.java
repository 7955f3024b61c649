/*
 * Checks that the application installs CrashHandler as the default uncaught-exception handler and
 * that its handleException writes one log file under a log folder on external storage, holding the
 * exception and its stack trace.
 */
package com.obtavex.australianheadlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obtavex.australianheadlines.util.CrashHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void theApplicationLogsACrashToExternalStorage() throws Exception {
        // Marks external storage as mounted before the handler writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // what uncaughtException does before it ends the process
        ReflectionHelpers.callInstanceMethod(handler, "handleException",
                ReflectionHelpers.ClassParameter.from(Throwable.class, new IllegalStateException("boom")));

        File[] logs = new File(Environment.getExternalStorageDirectory(), "log").listFiles();
        // Exactly one file: each Robolectric test runs with fresh storage, so no earlier log is
        // found.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        // Robolectric gives android.os.Build an instance field, so the device part reads its
        // failure text here; on a device it lists Build's fields
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom")
                && log.contains("at " + CrashLogTest.class.getName()));
    }
}
