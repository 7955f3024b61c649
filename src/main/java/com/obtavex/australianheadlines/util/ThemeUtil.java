/*
 * Restyles views from the current theme. When a themed view is inflated, it scans its XML
 * attributes with resolveThemeAttr, through the get...Attr shortcuts, and keeps the id of any
 * attribute written as a theme reference. Later, applyTheme walks a view tree and calls setTheme
 * on each ThemeView, which passes its stored ids back to the apply... methods. Each of those
 * resolves one id against the theme through a one-entry TypedArray and sets the result on the
 * view.
 */
package com.obtavex.australianheadlines.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavex.australianheadlines.view.ThemeView;

public class ThemeUtil {
    // Restyles view and everything below it: each ThemeView takes its values from theme.
    public static void applyTheme(View view, Resources.Theme theme) {
        // A themed container is restyled first, then its children are visited depth-first; views
        // added after this call are not reached until the next call.
        if (view instanceof ThemeView) {
            ((ThemeView) view).setTheme(theme);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), theme);
            }
        }
    }

    // Returns the theme attribute id referenced as "?<id>" for the given attribute, or -1.
    public static int resolveThemeAttr(AttributeSet attrs, int attr) {
        // Finds the attribute whose name resource equals attr. A value like "?123" returns 123;
        // plain values and "@" references are skipped, and -1 means none was found. The text after
        // "?" must be a decimal id or Integer.parseInt throws.
        int resId = -1;
        for (int i = 0, max = attrs.getAttributeCount(); i < max
                && resId == -1; i++) {
            if (attrs.getAttributeNameResource(i) != attr) {
                continue;
            }
            String attribute = attrs.getAttributeValue(i);
            if (attribute != null && attribute.startsWith("?")) {
                return Integer.parseInt(attribute.substring(1));
            }
        }
        return resId;
    }

    /**
     * Each shortcut fixes which framework attribute to look for. A result of -1 means the XML set
     * that attribute directly or not at all.
     */
    public static int getBackgroundAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.background);
    }

    public static int getCheckMarkAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.checkMark);
    }

    public static int getSrcAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.src);
    }

    public static int getTextAppearanceAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.textAppearance);
    }

    public static int getDividerAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.divider);
    }
    public static int getTextColorAttr(AttributeSet attrs) {
        return resolveThemeAttr(attrs, android.R.attr.textColor);
    }
    public static void applyBackground(ThemeView themeView, Resources.Theme theme,
                                       int attr) {
        // With a single-entry array, the resolved value sits at index 0. A null themeView still
        // obtains and recycles the array.
        TypedArray typedArray = theme.obtainStyledAttributes(
                new int[]{attr});
        Drawable background = typedArray.getDrawable(0);
        if (themeView != null) {
                themeView.getView().setBackgroundDrawable(background);
        }
        // recycle returns the TypedArray to the framework's pool, so it must not be read after
        // this line.
        typedArray.recycle();
    }

    public static void applySrc(ThemeView themeView, Resources.Theme theme,
                                int attr) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        Drawable background = typedArray.getDrawable(0);
        // The check is made on themeView itself, so the image is set only when the ThemeView is
        // also an ImageView.
        if (themeView != null && themeView instanceof  ImageView) {
             ((ImageView) themeView.getView()).setImageDrawable(background);

        }
        typedArray.recycle();
    }

    public static void applyTextAppearance(ThemeView themeView, Resources.Theme theme,
                                int attr) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        // 0 is used when the attribute resolves to no resource.
        int textAppearance = typedArray.getResourceId(0,0);
        if (themeView != null && themeView instanceof  TextView) {
            ( (TextView) themeView.getView()).setTextAppearance(themeView.getView().getContext(), textAppearance);
        }
        typedArray.recycle();
    }
    public static void applyTextColor(ThemeView themeView, Resources.Theme theme,
                                      int attr) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        // An unresolved color falls back to 0, which is fully transparent.
        int textColor = typedArray.getColor(0,0);
        if (themeView != null && themeView instanceof  TextView) {
            ( (TextView) themeView.getView()).setTextColor(textColor);
        }
        typedArray.recycle();
    }
}
