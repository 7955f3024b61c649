/*
 * A TextView whose background and text color can follow the app theme. The constructors that
 * receive XML attributes record the ids of those two attributes when they refer to the theme.
 * setTheme reapplies each recorded id on its own, so a view may restyle only its color, only its
 * background, both, or neither.
 */
package com.obtavex.australianheadlines.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obtavex.australianheadlines.util.ThemeUtil;

public class ColorTextView extends TextView implements ThemeView {
    private int backgroundAttr = -1;
    private int extraAttr = -1;
    private int textColorAttr = -1;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundAttr = ThemeUtil.getBackgroundAttr(attrs);
        textColorAttr = ThemeUtil.getTextColorAttr(attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundAttr = ThemeUtil.getBackgroundAttr(attrs);
        textColorAttr = ThemeUtil.getTextColorAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Logs the view id on every theme change; the id is -1 (View.NO_ID) when none was
        // assigned.
        Log.d("COLOR", "id = " + getId());
        if (backgroundAttr != -1) {

            ThemeUtil.applyBackground(this, theme, backgroundAttr);
        }
        if (textColorAttr != -1) {

            ThemeUtil.applyTextColor(this, theme, textColorAttr);
        }

    }


}
