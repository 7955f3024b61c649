/*
 * Takes over the process-wide uncaught exception handler. On a crash it shows a toast and writes
 * device details plus the stack trace to a text file under log on external storage, then kills the
 * process. getInstance returns one shared object. init must run with a context before any crash,
 * because it stores that context and saves the previous handler. clearCrashFiles later deletes the
 * files saveCrashLog wrote.
 */
package com.obtavex.australianheadlines.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public static final boolean DEBUG = true;

    private static CrashHandler instance;

    /**
     * The handler that was installed before init. It is used only when handleException reports a
     * crash as unhandled.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    /**
     * Kept across calls, so repeated collections overwrite the same keys instead of starting
     * empty.
     */
    private Properties deviceInfo = new Properties();

    private static final String VERSION_NAME_KEY = "versionName";
    private static final String VERSION_CODE_KEY = "versionCode";
    private static final String STACK_TRACE_KEY = "STACK_TRACE";

    private static final String CRASH_FILE_SUFFIX = ".txt";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * A second call would save this handler itself as the previous default, since it is already
     * installed by then.
     */
    public void init(Context ctx) {
        this.context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true on every path, so the default handler is not reached and
        // the process always ends below.
        if (!(handleException(ex)) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);

        } else {
            try {
                // The pause keeps the process alive long enough for the toast thread to show its
                // message before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * A null throwable counts as handled, with nothing shown or written.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }

        final String msg = ex.getLocalizedMessage();
        // The toast runs on a new thread that prepares its own Looper, because a toast needs one
        // and the crashing thread may not have one. Looper.loop then blocks that thread until the
        // process dies.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "程序出错啦:" + msg, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // Device details are gathered first and passed as text into the log file. A null name
        // means nothing was written.
        String crashFileName = saveCrashLog(ex, collectDeviceInfo(context));
        Log.d(TAG, "crashFileName:" + crashFileName);

        return true;
    }

    /**
     * Deletes every file in the log directory whose name matches the crash file pattern.
     */
    public void clearCrashFiles() {
        deleteCrashFiles(context);
    }

    private void deleteCrashFiles(Context ctx) {
        String[] fileList = listCrashFiles(ctx);
        // File.list returns null when the directory is missing or unreadable, and then there is
        // nothing to delete.
        if (fileList == null || fileList.length <= 0) {
            return;
        }

        // Sorting by name gives time order, because the names carry a year-first timestamp.
        TreeSet<String> fileSet = new TreeSet<String>();
        fileSet.addAll(Arrays.asList(fileList));

        for (String fileName : fileSet) {
            File crashFile = new File(Environment.getExternalStorageDirectory().getPath() + "/log/", fileName);
            onCrashFileFound(crashFile);
            crashFile.delete();
        }
    }

    private void onCrashFileFound(File crashFile) {
    }

    private String[] listCrashFiles(Context ctx) {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/log/").list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith("crash") && filename.endsWith(CRASH_FILE_SUFFIX);
            }
        });
    }

    /**
     * 将设备信息和错误堆栈写入SD卡的日志文件
     *
     * @param ex
     * @param deviceInfo
     * @return 日志文件名，失败时为null
     */
    private String saveCrashLog(Throwable ex, String deviceInfo) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        final String stacktraceAsString = result.toString();
        printWriter.close();
        // Without mounted external storage, nothing is written and null is returned.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.w(TAG, "sdcard unmounted,skip dump exception");
            ToastUtil.showShort(context, "sdcard unmounted,skip dump exception");
        } else {
            File logDir = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/log/");

            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            long timestamp = System.currentTimeMillis();
            final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
                    timestamp));

            File destFile = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/log/crash" + time.replace(':', '-') + CRASH_FILE_SUFFIX);
            ToastUtil.showLong(context, "文件保存路径：" + destFile.getPath());

            try {
                PrintWriter pw = new PrintWriter(new BufferedWriter(

                        new FileWriter(destFile)));
                // The file holds the device details, a blank line, the timestamp, a blank line,
                // then the stack trace, where printStackTrace also prints the cause chain.
                pw.println(deviceInfo);
                pw.println();
                pw.println(time);
                pw.println();
                ex.printStackTrace(pw);
                pw.close();
                // Returns only the file name, not the full path. Write errors are logged and fall
                // through to null.
                return destFile.getName();
            } catch (Exception e) {
                Log.e(TAG, "dump crash info failed", e);
            }

        }
        return null;
    }

    /**
     * Puts version name and code into deviceInfo, but the returned text is made only of Build
     * fields, one "name : value" line each. A failure returns a fixed message instead.
     */
    public String collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                deviceInfo.put(VERSION_NAME_KEY, pi.versionName == null ? "not set"
                        : pi.versionName);
                deviceInfo.put(VERSION_CODE_KEY, pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while collect package info", e);
            return "collect Crash Device Info Fail";
        }

        // Reads every declared field of Build by reflection as a static value, which is why get is
        // called with null.
        Field[] fields = Build.class.getDeclaredFields();
        StringBuffer sb = new StringBuffer();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null));
                sb.append(field.getName() + " : " + field.get(null) + "\n");
                if (DEBUG) {
                    Log.d(TAG, field.getName() + " : " + field.get(null));
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while collect crash info", e);
                // An error on any single field, such as a null value that Properties refuses, ends
                // the whole loop and returns the failure message instead of the lines gathered so
                // far.
                return "collect Crash Device Info Fail";
            }
        }
        return sb.toString();
    }
}
