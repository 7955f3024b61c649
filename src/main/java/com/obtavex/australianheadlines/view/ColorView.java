/*
 * A plain View whose background follows the theme. Inflation from XML stores the background
 * attribute id when it is a theme reference, and setTheme reloads the drawable from each theme
 * passed to it. Otherwise the id stays -1, and theme changes leave the view alone.
 */
package com.obtavex.australianheadlines.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.obtavex.australianheadlines.util.ThemeUtil;

public class ColorView extends View implements ThemeView {
    private int backgroundAttr = -1;

    public ColorView(Context context) {
        super(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr = ThemeUtil.getBackgroundAttr(attrs);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundAttr = ThemeUtil.getBackgroundAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (backgroundAttr != -1) {

            ThemeUtil.applyBackground(this, theme, backgroundAttr);
        }
    }


}
