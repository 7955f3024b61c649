/*
 * Collects user feedback and submits it. onCreate binds the views, applies night colours when
 * themeMode is 2, and creates the ApiClient last. On submit, onClick builds the request URL from
 * the device ID and the encoded text, checks the text, then passes the URL to
 * ApiClient.sendFeedback and closes the screen.
 */
package com.obtavex.australianheadlines.activities;

import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.base.BaseActivity;
import com.obtavex.australianheadlines.network.ApiClient;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.ClickThrottle;
import com.obtavex.australianheadlines.util.ToastUtil;

/**
 * 意见反馈 Activity.
 */

public class FeedbackAcitivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView titleText;
    private EditText feedbackInput;
    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private Button submitButton;
    private ImageView feedbackIcon;

    /**
     * Only used by the submit branch of onClick.
     */
    private ApiClient submitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        backIcon = (ImageView) findViewById(R.id.back);
        titleLayout = (LinearLayout) findViewById(R.id.feedback_title_layout);
        contentLayout = (LinearLayout) findViewById(R.id.feedback_content_layout);

        titleText = (TextView) findViewById(R.id.feedback_title);
        feedbackInput = (EditText) findViewById(R.id.feedback_et);
        submitButton = (Button) findViewById(R.id.feedback_btn);
        feedbackIcon = (ImageView) findViewById(R.id.feedback_iv);

        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only themeMode 2 restyles the views; other values keep the layout's own look.
        if (themeMode == 2) {
            backIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_title_night));
            titleLayout.setBackgroundColor(getResources().getColor(R.color.col_101010));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.col_1e1e1e));
            feedbackInput.setBackground(getResources().getDrawable(R.drawable.feedback_bg_night));
            feedbackInput.setTextColor(getResources().getColor(R.color.col_999999));
            submitButton.setBackground(getResources().getDrawable(R.drawable.feedback_shape_night));
            submitButton.setTextColor(getResources().getColor(R.color.col_FFFFFF));
            feedbackIcon.setBackgroundColor(getResources().getColor(R.color.col_95741B));
        }

        submitter = new ApiClient(this);
    }

    @Override
    public void onClick(View v) {
        // A click for which ClickThrottle.isFastClick returns true is ignored before any URL is
        // built or anything is sent.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.feedback_btn:
                // The URL is built before validation. Both the device ID and the text pass through
                // Uri.encode, so spaces or '&' in the feedback stay inside the content parameter.
                String url = "http://www.news-service.example/api.php/app/sendFeedback?usernum=" + Uri.encode(((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId()) + "&content=" + Uri.encode(feedbackInput.getText().toString());
                AppLog.logDebug("feedback", url);
                // Emptiness is checked on trimmed text, but the length range on the raw text. Nine
                // characters are rejected and 200 accepted, and surrounding spaces count toward
                // the length.
                if (feedbackInput.getText().toString().trim().equals("")) {
                    ToastUtil.showShort(FeedbackAcitivity.this, "输入内容不能为空");
                } else if (feedbackInput.getText().length() >= 10 && feedbackInput.getText().length() <= 200) {
                    submitter.sendFeedback(url);
                    // The success toast and finish come straight after the call, so they don't
                    // depend on any response handled in this class.
                    ToastUtil.showShort(FeedbackAcitivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtil.showShort(FeedbackAcitivity.this, "输入字数不符合要求");
                }
                break;
        }
    }
}
