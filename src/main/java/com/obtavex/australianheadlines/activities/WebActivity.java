/*
 * Opened by the detail screen for its source and ad links (see DetailTest); it reads the theme
 * mode BaseActivity stored before any view was built and loads the page once, in onCreate.
 */
package com.obtavex.australianheadlines.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.base.BaseActivity;

/**
 * Shows the page given in the "url" extra, with a back control.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ImageView backIcon = (ImageView) findViewById(R.id.back);
        backIcon.setOnClickListener(this);
        // 2 is BaseActivity's night mode; otherwise the icon set in the layout stays.
        if (themeMode == 2) {
            backIcon.setImageResource(R.drawable.arrow_title_night);
        }
        WebView webView = (WebView) findViewById(R.id.detail_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
