/*
 * getView exposes the implementing View itself, and setTheme hands it the theme to restyle from.
 */
package com.obtavex.australianheadlines.view;

import android.content.res.Resources;
import android.view.View;

/**
 * A view that restyles itself from a theme; ThemeUtil.applyTheme calls it for each one in a tree.
 */
public interface ThemeView {
    View getView();

    void setTheme(Resources.Theme theme);
}
