/*
 * An ImageView whose image can follow the app theme. When its XML src refers to a theme attribute,
 * the constructors keep that attribute id, and setTheme reloads the drawable from each theme
 * passed in. A view built in code keeps -1 and ignores theme changes.
 */
package com.obtavex.australianheadlines.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obtavex.australianheadlines.util.ThemeUtil;

public class ColorImageView extends ImageView implements ThemeView {
    private int srcAttr = -1;

    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        srcAttr = ThemeUtil.getSrcAttr(attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        srcAttr = ThemeUtil.getSrcAttr(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (srcAttr != -1) {
            ThemeUtil.applySrc(this, theme, srcAttr);
        }
    }
}
