/*
 * Builds one TextView tab per adapter page inside a single LinearLayout, the only child the scroll
 * view holds. The indicator registers itself as the pager's page-change listener, so a tap calls
 * setCurrentItem and the pager's onPageSelected callback recolours the tabs and scrolls the chosen
 * one to the centre. setViewPager must run after the pager has its adapter and before
 * applyNightMode or any tap, since both use viewPager.
 */
package com.obtavex.australianheadlines.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.util.DensityUtil;

/**
 * A strip of tabs, one per page title of a ViewPager. A tap selects that page, and the selected
 * tab follows the pager.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    public static boolean nightMode = false;

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private int normalColor;
    private int selectedColor;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        normalColor = getResources().getColor(R.color.col_666666);
        selectedColor = getResources().getColor(R.color.col_c19600);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Calling again clears the old tabs and rebuilds from the current adapter;
     * setOnPageChangeListener replaces whatever listener the pager had before.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = DensityUtil.dpToPx(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // The page index is stored as the tag so onClick can read it back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Colours the starting tab at once; before layout, widths and lefts are 0, so the scroll
        // target is 0.
        onPageSelected(pager.getCurrentItem());
    }

    public void applyNightMode() {
        setBackgroundColor(getResources().getColor(R.color.col_101010));
        normalColor = getResources().getColor(R.color.col_999999);
        // Only the unselected colour changes; re-running onPageSelected repaints every tab with
        // it.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedColor : normalColor);
            if (i == position) {
                // Centres the tab: with a strip 400 px wide and a 100 px tab at left 500, the
                // target is 500 - 150 = 350; out-of-range targets are clamped by the scroll view.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    /**
     * Required by the listener interface; nothing here follows the drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
