/*
 * Registers CrashHandler at process start, before any screen opens; CrashLogTest checks it becomes
 * the default uncaught-exception handler.
 */
package com.obtavex.australianheadlines.base;

import android.app.Application;

import com.obtavex.australianheadlines.util.CrashHandler;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
    }
}
