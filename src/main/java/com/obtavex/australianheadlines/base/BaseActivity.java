/*
 * Subclasses such as WebActivity read themeMode after super.onCreate to pick night images.
 */
package com.obtavex.australianheadlines.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.util.PrefsUtil;

/**
 * Every screen's base: reads the theme mode stored under "tttt" (1 day, 2 night) and applies
 * theme_day or theme_night before the screen builds its views.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * 1 or 2 after onCreate; any other stored value still selects the day theme, since only 2
     * means night.
     */
    protected int themeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeMode = (Integer) PrefsUtil.get(this, "tttt", Integer.valueOf(1));
        // Written back so that a first start stores day mode, which MainActivity's onResume reads.
        PrefsUtil.put(this, "tttt", themeMode);
        // setTheme has to run before super.onCreate and before the subclass inflates its layout,
        // or the views take the default theme.
        setTheme(themeMode == 2 ? R.style.theme_night : R.style.theme_day);
        super.onCreate(savedInstanceState);
    }
}
