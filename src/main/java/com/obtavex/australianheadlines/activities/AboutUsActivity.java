/*
 * Shows a static about screen. onCreate inflates the layout, then findViews caches the header and
 * content views and wires the back arrow. When the inherited themeMode is 2, setNightMode
 * recolours those cached views. That order is required: setNightMode dereferences fields that only
 * findViews assigns, so calling it first would fail on null views.
 */
package com.obtavex.australianheadlines.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.base.BaseActivity;
import com.obtavex.australianheadlines.util.ClickThrottle;

/**
 * 关于我们界面 Activity
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout titleLayout;
    private LinearLayout contentLayout;

    private TextView titleText;
    private TextView aboutTitle;
    private TextView aboutContent;
    private TextView contactTitle;
    private TextView contactContent;

    private ImageView backIcon;
    private ImageView logoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViews();
        // Night styling is applied once, at creation; any other themeMode value keeps the colours
        // and drawables from the layout file.
        if (themeMode == 2) {
            setNightMode();
        }
    }

    /**
     * 获取各个控件
     */
    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.back);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.title_tv);
        logoImage = (ImageView) findViewById(R.id.us_iv);
        contentLayout = (LinearLayout) findViewById(R.id.us_ll_content);
        aboutTitle = (TextView) findViewById(R.id.about_us_title);
        aboutContent = (TextView) findViewById(R.id.about_us_content);
        contactTitle = (TextView) findViewById(R.id.contact_us_title);
        contactContent = (TextView) findViewById(R.id.contact_us_content);

        // Only the back arrow gets this listener, so onClick's switch only ever receives
        // R.id.back.
        backIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // When ClickThrottle.isFastClick returns true the tap is dropped before the switch runs,
        // so finish is not reached for that tap.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 设置黑夜模式
     */
    private void setNightMode() {
        // Replaces only the drawables and colours of views cached by findViews. Both section
        // titles share one background/text pair and both bodies share another, so changing one
        // section's look means changing both calls.
        backIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_title_night));
        titleLayout.setBackgroundColor(getResources().getColor(R.color.col_101010));
        titleText.setTextColor(getResources().getColor(R.color.col_999999));
        logoImage.setBackgroundColor(getResources().getColor(R.color.col_95741B));
        contentLayout.setBackgroundColor(getResources().getColor(R.color.col_1e1e1e));
        aboutTitle.setBackgroundColor(getResources().getColor(R.color.col_4c4631));
        aboutTitle.setTextColor(getResources().getColor(R.color.col_29298f));
        aboutContent.setBackgroundColor(getResources().getColor(R.color.col_1e1e1e));
        aboutContent.setTextColor(getResources().getColor(R.color.col_666666));
        contactTitle.setBackgroundColor(getResources().getColor(R.color.col_4c4631));
        contactTitle.setTextColor(getResources().getColor(R.color.col_29298f));
        contactContent.setBackgroundColor(getResources().getColor(R.color.col_1e1e1e));
        contactContent.setTextColor(getResources().getColor(R.color.col_666666));
    }
}
