/*
 * Shows one news article: the article JSON comes either from the "all" intent extra or from a
 * getArticleDetail request built from the "articlenum" extra, and parseArticle copies it into
 * fields. After parsing, setupWebView renders the body and fillArticleViews fills the header, then
 * starts the ads and comment-count requests. When the WebView first reports full progress, the
 * related-articles request runs after a short delay and the bottom panel appears. Text size comes
 * from the stored "percent" preference and is applied to the native views and to the page, while
 * themeMode from BaseActivity picks day or night drawables and page scripts. Comment counts are
 * kept in preferences keyed by article number so onResume and the comment dialog can show totals
 * that include the user's own posts, and share actions go through ShareSDK with results shown as
 * toasts.
 */
package com.obtavex.australianheadlines.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.base.BaseActivity;
import com.obtavex.australianheadlines.model.Article2;
import com.obtavex.australianheadlines.network.ApiClient;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.DensityUtil;
import com.obtavex.australianheadlines.util.ImageLoaderHelper;
import com.obtavex.australianheadlines.util.PrefsUtil;
import com.obtavex.australianheadlines.util.ToastUtil;
import com.obtavex.australianheadlines.util.UrlParams;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener to receive OnekeyShare results and Handler.Callback to turn
 * them into toasts in handleMessage. As a View.OnClickListener it is the single click handler for
 * the header, the footer, the ad and the related-article rows.
 */
public class DetailActivity extends BaseActivity implements
        PlatformActionListener, Handler.Callback, View.OnClickListener {
    private TextView titleText, sourceText, timeText, browseNumText, commentNumText, commentButton, fromText;

    private ImageView backView, shareView, textSizeView, eyeImage, relatedImage, linkImage, listFromImage, chatImage;

    private RelativeLayout commentLayout, errorLayout, adLayout;
    private LinearLayout scrollLayout, bottomLayout, linkLayout, fromLayout,titleLayout,bottomPanel,relatedLayout;

    private WebView webView;
    /**
     * Message codes that the share listener methods post through UIHandler and that handleMessage
     * matches to a toast.
     */
    private static final int MSG_SHARE_SUCCESS = 1;
    private static final int MSG_SHARE_CANCEL = 2;
    private static final int MSG_SHARE_ERROR = 3;
    /**
     * Static, so the path written by prepareSharePic is seen by every instance; it is set to null
     * when writing the picture fails.
     */
    public static String sharePicPath;

    private static final String SHARE_PIC_NAME = "/share_pic.jpg";
    /**
     * Filled by loadRelatedArticles; each inflated row carries its index into this array as its
     * tag, which onClick uses to open that article.
     */
    private Article2[] relatedArticles;
    private static final String TAG = "DetailActivity";
    private String shareUrl;
    private String articleUrl;
    private String detailUrl;
    private String articleTitle;
    private String pushTime;
    private String readNum;
    private String sources;
    private String parentNum;
    private String typeNum;
    private String commentTotal;
    private String articleNum;//文章编号
    /**
     * Text of the comment dialog kept between openings: saved on every dismiss, restored when the
     * dialog is shown again, and cleared only after the server accepts a comment.
     */
    private String draftComment;
    private String typeName;
    /**
     * Text scale in percent, where 100 means unchanged; loaded from the percent preference and
     * used both as the WebView text zoom and to scale native text sizes.
     */
    private Integer textPercent = 100;
    private RequestQueue requestQueue;
    /**
     * Server comment total as a string, used by updateCommentCount for arithmetic and passed on to
     * the comment screen; it stays "0" until loadComments receives data.
     */
    private String totalCount = "0";
    private String sourcesLink;
    /**
     * Guards the one-time work done on the first report of 100 percent progress, so that work is
     * not repeated if 100 is reported again.
     */
    private boolean firstLoad = true;
    private String adLink;
    private TextView shareToText;
    private TextView adHintText;
    private TextView relatedText;
    private TextView sponsorText;
    private TextView toSourceText;
    private View sponsorLayout;
    private ImageView adImageView;
    private TextView adDescribeText;
    private TextView errorButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored percent must be loaded and the views bound before applyTextSize runs, because
        // it reads textPercent and the bound TextViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // ShareSDK is initialized here so the share methods can obtain platforms and show the
        // share sheet later.
        ShareSDK.initSDK(this);

        requestQueue = Volley.newRequestQueue(this);

        loadTextPercent();
        bindViews();
        applyTextSize(textPercent / 100f);

        // An "all" extra carries the full article JSON (related-article rows pass it), so the page
        // is set up immediately without a detail request.
        if (getIntent().hasExtra("all")) {
            AppLog.logDebug("all>>>>>>>>>>>" + getIntent().getStringExtra("all"));
            parseArticle(getIntent().getStringExtra("all"));
            setupWebView();
            fillArticleViews();
        } else {
            // Disabled until the detail arrives, because the comment screen needs articleNum,
            // which only parseArticle sets.
            commentLayout.setClickable(false);
            String articleDetailUrl = "http://www.newsapp.example/api.php/app/getArticleDetail?"
                    + "articlenum=" + getIntent().getStringExtra("articlenum");
            JsonObjectRequest request = new JsonObjectRequest(articleDetailUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                AppLog.logDebug("getArticleDetail" + response.getString("data"));
                                // Same order as the extra path: parse first, because setupWebView
                                // and fillArticleViews build their URLs from articleNum and
                                // typeNum.
                                parseArticle(response.getString("data"));
                                commentLayout.setClickable(true);
                                setupWebView();
                                fillArticleViews();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a failed detail request the share button is hidden and the error layout
                    // is shown; its button calls recreate, which runs onCreate again with the same
                    // intent.
                    shareView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            });
            // Volley delivers responses on the main thread, so the listeners update views
            // directly.
            requestQueue.add(request);
        }
    }

    /**
     * Copies the article JSON into fields and resets this article's comment counters in
     * preferences to zero, so later counts start fresh for this visit. A missing required key
     * throws JSONException, which is only logged, and every field read after that key stays unset.
     */
    private void parseArticle(String data) {
        try {
            JSONObject baseArticle = new JSONObject(data);
            typeNum = baseArticle.getString("typeNum");
            articleNum = baseArticle.getString("articleNum");
            PrefsUtil.put(DetailActivity.this, "myCommentCounted" + articleNum, 0);
            PrefsUtil.put(DetailActivity.this, "myCommentCount" + articleNum, 0);
            PrefsUtil.put(DetailActivity.this, "totalCount" + articleNum, 0);
            PrefsUtil.put(DetailActivity.this, "myCommentArr" + articleNum, "[]");
            articleTitle = baseArticle.getString("articleTitle");
            // Keeps the pushtime string minus its first five and last three characters; a
            // 19-character value shaped yyyy-MM-dd HH:mm:ss becomes substring(5, 16), the MM-dd
            // HH:mm part.
            pushTime = baseArticle.getString("pushtime")
                    .substring(5, baseArticle.getString("pushtime").length() - 3);
            readNum = baseArticle.getString("readNum");
            sources = baseArticle.getString("sources");
            parentNum = baseArticle.getString("parentnum");
            articleUrl = baseArticle.getString("articleUrl");
            shareUrl = baseArticle.getString("shareUrl");

            // typeName and sourcesLink are optional; when they are left null, fillArticleViews
            // hides the category row and the source-link row.
            if (!baseArticle.isNull("typeName")) {
                typeName = baseArticle.getString("typeName");
            }
            // An empty sourceslink is treated the same as a missing one.
            if (!baseArticle.isNull("sourceslink")&&!baseArticle.getString("sourceslink").equals("")) {
                sourcesLink = baseArticle.getString("sourceslink");
                AppLog.logDebug("sourceslink" + baseArticle.getString("sourceslink"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the percent preference, or on first use stores 100 so that later reads find a value.
     */
    private void loadTextPercent() {
        if (PrefsUtil.contains(DetailActivity.this, "percent")) {
            textPercent = (Integer) PrefsUtil.get(DetailActivity.this, "percent", 0);
        } else {
            textPercent = 100;
            PrefsUtil.put(DetailActivity.this, "percent", textPercent);
        }
    }

    /**
     * Multiplies each listed TextView's current size by percent. getTextSize returns pixels while
     * setTextSize(float) takes sp, so the scaled pixel size goes through DensityUtil.px2sp first;
     * for example, 30 px at percent 1.2 becomes 36 px before the conversion. Each call starts from
     * the current size, so a second call would scale again.
     */
    private void applyTextSize(float percent) {
        TextView[] textViews = {titleText, sourceText, timeText, browseNumText, sponsorText,
                toSourceText, fromText, adDescribeText, shareToText, adHintText, relatedText};
        for (int i = 0; i < textViews.length; i++) {
            float rawSize = textViews[i].getTextSize();
            AppLog.logDebug(i + ">>>>>>" + rawSize);
            float px = rawSize * percent;
            AppLog.logDebug(i + ">>>>>>" + px);
            float sp = DensityUtil.px2sp(DetailActivity.this, px);
            textViews[i].setTextSize(sp);
        }
    }

    /**
     * Writes the parsed fields into the header views, then starts the ads and comment requests; it
     * must run after parseArticle because both requests use typeNum and articleNum.
     */
    private void fillArticleViews() {
        titleText.setText(articleTitle);
        sourceText.setText(sources);
        timeText.setText(pushTime);
        browseNumText.setText(readNum);
        if (typeName == null) {
            fromLayout.setVisibility(View.GONE);
        } else {
            fromText.setText(typeName);
        }
        if (sourcesLink==null) {
            linkLayout.setVisibility(View.GONE);
        }else {
            linkLayout.setVisibility(View.VISIBLE);
        }
        loadAds();
        loadComments();

    }

    /**
     * Requests the first page of 10 comments for this article and uses the response's totalCount
     * to set the comment badge.
     */
    private void loadComments() {
        String pageIndex = "1";
        String pageNum = "10";
        UrlParams params = new UrlParams()
                .put("articlenum", articleNum)
                .put("pageindex", pageIndex)
                .put("pagenum", pageNum);
        AppLog.logDebug("http://www.newsapp.example/api.php/app/getComment?" + params.toString());
        JsonObjectRequest request = new JsonObjectRequest("http://www.newsapp.example/api.php/app/getComment?" + params.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.logDebug("commnents>>>>>>>>>>" + response.toString());
                        try {
                            // Only an errorcode of "200" changes the badge; any other code, or a
                            // failed request, leaves the badge as onResume set it.
                            if (response.getString("errorcode").equals("200")) {
                                // A null data field means no comments, so the badge is hidden and
                                // both totals become "0".
                                if (response.isNull("data")) {
                                    commentNumText.setText("0");
                                    commentNumText.setVisibility(View.INVISIBLE);
                                    totalCount = "0";
                                    commentTotal="0";
                                } else {
                                    totalCount = response.getString("totalCount");
                                    // Stored under "totalCount" plus the article number so that
                                    // onResume can rebuild the badge as the server total plus the
                                    // user's counted comments.
                                    PrefsUtil.put(DetailActivity.this, "totalCount" + articleNum, Integer.valueOf(totalCount));
                                    commentTotal = response.getString("totalCount");
                                    AppLog.logDebug("totalCountTemp");
                                    // Totals above 999 are shown as 999+; for example, a
                                    // totalCount of 1200 shows 999+, while 42 shows 42.
                                    if (Integer.parseInt(totalCount) > 999) {
                                        commentNumText.setText("999+");
                                    } else {
                                        commentNumText.setVisibility(View.VISIBLE);
                                        commentNumText.setText(totalCount);
                                    }
                                    response.getJSONArray("data");

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(request);
    }

    /**
     * Fetches the ad for this article's type and number. The same response also carries the
     * current read count, which replaces the value taken from the article JSON before errorcode is
     * checked.
     */
    private void loadAds() {
        JsonObjectRequest request = new JsonObjectRequest("http://www.newsapp.example/api.php/app/getAds?" + "typenum="
                + typeNum + "&articlenum=" + articleNum, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.logDebug("getAds" + response.toString());
                        try {
                            AppLog.logDebug("articleReadNum" + response.getString("articleReadNum"));
                            browseNumText.setText(response.getString("articleReadNum"));
                            if (response.getString("errorcode").equals("200")) {
                                JSONObject ads = response.getJSONObject("data");
                                // The literal text "null" is treated like a JSON null; with no
                                // link, tapping the ad opens nothing.
                                if (!ads.isNull("adslink")&&(!ads.getString("adslink").equals("null"))) {
                                    adLink = ads.getString("adslink");
                                }
                                // Without a title, the description view is removed.
                                if (!ads.isNull("adstitle")&&!ads.getString("adstitle").equals("null")) {
                                    adDescribeText.setText(ads.getString("adstitle"));
                                }else {
                                    adDescribeText.setVisibility(View.GONE);
                                }
                                ImageLoaderHelper imageLoaderHelper = new ImageLoaderHelper(DetailActivity.this);
                                // adspic is a path relative to the site root, so the host is put
                                // in front before the image is loaded.
                                String adSrc = "http://www.newsapp.example" + ads.getString("adspic");
                                imageLoaderHelper.load(adSrc, adImageView);
                            }
                        } catch (JSONException e) {
                            adLayout.setVisibility(View.GONE);
                            sponsorLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }

    /**
     * Loads related articles into Article2 objects and appends one inflated row per article to
     * scrollLayout, then a blank spacer. It is called once, from the delayed task posted when the
     * page first finishes loading, so the rows are added below the rendered article.
     */
    private void loadRelatedArticles() {
        JsonObjectRequest request = new JsonObjectRequest("http://www.newsapp.example/api.php/app/getRelateArticles?" + "typenum=" + typeNum
                + "&articlenum=" + articleNum, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.logDebug("http://www.newsapp.example/api.php/app/getRelateArticles?" + "typenum=" +
                                typeNum + "&articlenum=" + articleNum);
                        try {


                            if (response.getString("errorcode").equals("200")) {
                                AppLog.logDebug("" + response.toString());
                                JSONArray relateArticleArr = response.getJSONArray("data");
                                // The array is sized from the response before it is filled, so its
                                // indexes match the row tags set below.
                                relatedArticles = new Article2[relateArticleArr.length()];
                                for (int i = 0; i < relateArticleArr.length(); i++) {
                                    JSONObject relateArticle = relateArticleArr.getJSONObject(i);
                                    AppLog.logDebug("relateArticles" + relateArticle.toString());
                                    relatedArticles[i] = new Article2();
                                    relatedArticles[i].setArticleTitle(relateArticle.getString("articleTitle"));
                                    relatedArticles[i].setArticleNum(relateArticle.getString("articleNum"));
                                    relatedArticles[i].setTypeNum(relateArticle.getString("typeNum"));
                                    relatedArticles[i].setCreateTime(relateArticle.getString("createtime"));
                                    relatedArticles[i].setArticlePic(relateArticle.getString("articlePic"));
                                    relatedArticles[i].setSources(relateArticle.getString("sources"));
                                    relatedArticles[i].setJson(relateArticle.toString());
                                }
                            }

                        } catch (JSONException e) {
                            relatedArticles = null;
                            relatedLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        if (relatedArticles != null) {
                            for (int i = 0; i < relatedArticles.length; i++) {
                                AppLog.logDebug("  if (relateArticles != null){");
                                LinearLayout eItem = (LinearLayout) LinearLayout.inflate(DetailActivity.this,
                                        R.layout.item_expanded_reading, null);
                                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                TextView eTitle = (TextView) eItem.findViewById(R.id.relate_title);
                                TextView eTime = (TextView) eItem.findViewById(R.id.relate_time);
                                TextView eFrom = (TextView) eItem.findViewById(R.id.relate_source);
                                ImageView eImg = (ImageView) eItem.findViewById(R.id.relate_img);
                                eTitle.setText(relatedArticles[i].getArticleTitle());
                                // Shows only characters 5 to 9 of createtime, which is the MM-dd
                                // part when the value is shaped yyyy-MM-dd.
                                eTime.setText(relatedArticles[i].getCreateTime().substring(5, 10));
                                eFrom.setText(relatedArticles[i].getSources());
                                // Row text is scaled by textPercent in the same way applyTextSize
                                // scales the header: for a 30 px title at 120 percent, 30 * 120 /
                                // 100 gives 36 px, which is converted to sp before it is set.
                                float p = eTitle.getTextSize() * textPercent / 100;
                                p = DensityUtil.px2sp(DetailActivity.this, p);
                                eTitle.setTextSize(p);
                                p = eTime.getTextSize() * textPercent / 100;
                                p = DensityUtil.px2sp(DetailActivity.this, p);
                                eTime.setTextSize(p);
                                p = eFrom.getTextSize() * textPercent / 100;
                                p = DensityUtil.px2sp(DetailActivity.this, p);
                                eFrom.setTextSize(p);
                                // articlePic is either a comma-separated list of site-relative
                                // paths or the text "null"; only the first path is loaded, and
                                // "null" hides the image.
                                if (relatedArticles[i].getArticlePic().equals("null")) {
                                    eImg.setVisibility(View.GONE);
                                } else {
                                    ImageLoaderHelper imageLoaderHelper = new ImageLoaderHelper(DetailActivity.this);
                                    AppLog.logDebug(
                                            relatedArticles[i].getArticlePic().split(",")[0]);
                                    imageLoaderHelper.load("http://www.newsapp.example" +
                                            relatedArticles[i].getArticlePic().split(",")[0], eImg);
                                }
                                // onClick checks this index tag to tell a related row apart from
                                // the fixed buttons.
                                eItem.setTag(i);
                                eItem.setOnClickListener(DetailActivity.this);
                                scrollLayout.addView(eItem, itemParams);
                            }
                        }
                        // A blank 48 dp view is added after the rows in every case, including when
                        // there are no related articles.
                        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtil.dip2px(DetailActivity.this, 48));
                        View view = new View(DetailActivity.this);
                        scrollLayout.addView(view, scrollViewParams);
                        AppLog.logError("scrollView");

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.logDebug(error.toString());
            }
        });
        requestQueue.add(request);
    }

    /**
     * Points the WebView at the detail page for articleNum with JavaScript on and the stored
     * percent as text zoom, so 100 keeps the page at its normal size. The transparent background
     * lets the activity's own background show behind the page.
     */
    private void setupWebView() {
        detailUrl = "http://www.newsapp.example/api.php/Detail/detail?" + "articlenum=" + articleNum;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        AppLog.logDebug("sdfafasdfaf" + textPercent);
        webView.getSettings().setTextZoom(textPercent);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(detailUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs a script function defined by the page each time a page finishes loading.
                webView.loadUrl("javascript:" + "changetype(asd)");

            }

            // Returning true means the WebView never follows links itself, so tapping a link
            // inside the article leaves the page as it is.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                shareView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                AppLog.logDebug("onReceivedError");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // On the first report of 100 percent, the theme script runs, and a task on a
                // main-thread Handler loads related articles and shows the bottom panel 500 ms
                // later; clearing firstLoad stops this from running again.
                if (newProgress == 100 && firstLoad) {
                    // themeMode 1 calls night_close and any other value calls night_open, matching
                    // the day and night drawables chosen in bindViews.
                    if (themeMode == 1) {
                        webView.loadUrl("javascript:" + "night_close()");
                    } else {
                        webView.loadUrl("javascript:" + "night_open()");
                    }
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            loadRelatedArticles();
                            bottomPanel.setVisibility(View.VISIBLE);
                        }

                    };

                    handler.postDelayed(r, 500);
                    AppLog.logDebug("newProgress" + newProgress);
                    firstLoad = false;
                } else if (newProgress > 0 && newProgress < 100) {
                    if (themeMode == 1) {
                        webView.loadUrl("javascript:" + "night_close()");
                    } else {
                        webView.loadUrl("javascript:" + "night_open()");
                    }
                    webView.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }


    /**
     * Looks up every view from activity_detail, registers this activity as the click listener and
     * applies day or night drawables according to themeMode.
     */
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.detail_titel);
        sourceText = (TextView) findViewById(R.id.detail_source);
        timeText = (TextView) findViewById(R.id.detail_time);
        browseNumText = (TextView) findViewById(R.id.detail_browse_num);
        webView = (WebView) findViewById(R.id.detail_web);
        commentButton = (TextView) findViewById(R.id.detail_comment);
        fromText = (TextView) findViewById(R.id.detail_from);
        backView = (ImageView) findViewById(R.id.back);
        shareView = (ImageView) findViewById(R.id.detail_share);
        textSizeView = (ImageView) findViewById(R.id.detail_text_size);
        scrollLayout = (LinearLayout) findViewById(R.id.detail_scroll);
        commentLayout = (RelativeLayout) findViewById(R.id.detail_comment_layout);
        commentNumText = (TextView) findViewById(R.id.detail_comment_num);
        eyeImage = (ImageView) findViewById(R.id.detail_eye);
        linkImage = (ImageView) findViewById(R.id.detail_link_img);
        listFromImage = (ImageView) findViewById(R.id.detail_list_from_img);
        relatedImage = (ImageView) findViewById(R.id.detail_related_img);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        linkLayout = (LinearLayout) findViewById(R.id.detail_link_layout);
        fromLayout = (LinearLayout) findViewById(R.id.detail_from_layout);
        bottomPanel = (LinearLayout) findViewById(R.id.detail_bottom);
        relatedLayout = (LinearLayout) findViewById(R.id.detail_related_layout);
        errorLayout = (RelativeLayout) findViewById(R.id.detail_error_layout);
        sponsorLayout = findViewById(R.id.detail_sponsor_layout);
        errorButton = (TextView) findViewById(R.id.detail_errot_btn);
        chatImage = (ImageView) findViewById(R.id.detail_img_chat);
        adLayout = (RelativeLayout) findViewById(R.id.detail_ad_layout);
        adDescribeText = (TextView) findViewById(R.id.detail_ad_describe);
        adImageView = (ImageView) findViewById(R.id.detail_ad_img);
        shareToText = (TextView) findViewById(R.id.detail_share_to);
        adHintText = (TextView) findViewById(R.id.detail_ad_hint);
        relatedText = (TextView) findViewById(R.id.detail_related_tv);
        sponsorText = (TextView) findViewById(R.id.detail_sponsor);
        toSourceText = (TextView) findViewById(R.id.detail_to_source);

        adLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        textSizeView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        fromLayout.setOnClickListener(this);
        errorButton.setOnClickListener(this);

        fromText.setText(typeName);

        // themeMode 1 selects the plain drawables and any other value the _night ones; only the
        // night set restyles errorButton.
        if (themeMode == 1) {
            titleLayout.setBackgroundResource(R.drawable.title_shape);
            bottomLayout.setBackgroundResource(R.drawable.comment_shape);
            backView.setImageResource(R.drawable.arrow_title);
            shareView.setImageResource(R.drawable.share_title);
            textSizeView.setImageResource(R.drawable.text_size);
            chatImage.setImageResource(R.drawable.comment_chat);
            commentButton.setBackgroundResource(R.drawable.edit_shape);
            eyeImage.setImageResource(R.drawable.eye);
            relatedImage.setImageResource(R.drawable.reading_related);
            linkImage.setImageResource(R.drawable.link);
            listFromImage.setImageResource(R.drawable.list_form);
        } else {
            titleLayout.setBackgroundResource(R.drawable.title_shape_night);
            bottomLayout.setBackgroundResource(R.drawable.comment_shape_night);
            backView.setImageResource(R.drawable.arrow_title_night);
            shareView.setImageResource(R.drawable.share_title_night);
            textSizeView.setImageResource(R.drawable.text_size_night);
            chatImage.setImageResource(R.drawable.comment_chat_night);
            commentButton.setBackgroundResource(R.drawable.edit_shape_night);
            eyeImage.setImageResource(R.drawable.eye_night);
            relatedImage.setImageResource(R.drawable.reading_related_night);
            linkImage.setImageResource(R.drawable.link_night);
            listFromImage.setImageResource(R.drawable.list_form_night);
            errorButton.setBackgroundResource(R.drawable.erro_selet_night);
        }
        // Padding is set after the backgrounds because assigning a background drawable that has
        // its own padding replaces the view's padding; the dp values are converted to pixels
        // first.
        titleLayout.setPadding(DensityUtil.dip2px(this, 15),
                DensityUtil.dip2px(this, 50),
                DensityUtil.dip2px(this, 15),
                DensityUtil.dip2px(this, 20));
        bottomLayout.setPadding(DensityUtil.dip2px(this, 15),
                DensityUtil.dip2px(this, 10),
                DensityUtil.dip2px(this, 15),
                DensityUtil.dip2px(this, 10));
    }

    /**
     * Handles every click. A view with a tag is a related-article row, and its index picks the
     * JSON passed as the "all" extra to a new DetailActivity; the switch below then selects by
     * view id for the fixed controls.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            AppLog.logDebug("onClick" + v.getTag().toString());
            Intent startDetail = new Intent();
            startDetail.setClass(this, DetailActivity.class);
            startDetail.putExtra("all", relatedArticles[(Integer) v.getTag()].getJson());
            startActivity(startDetail);
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.detail_share:
                share();
                break;
            case R.id.detail_from_layout:
                // Tells MainActivity to open a page when it starts, namely the index of the banner
                // module whose name equals the category text shown here. If no module matches,
                // pendingPage keeps its earlier value.
                MainActivity.hasPendingPage = true;
                int size = ApiClient.bannerModules.size();
                for (int i = 0; i < size; i++) {
                    if (ApiClient.bannerModules.get(i).getModuleName().equals(fromText.getText())) {
                        MainActivity.pendingPage = i;
                        break;
                    }
                }
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.detail_link_layout:
                Intent webIntent = new Intent();
                webIntent.setClass(this, WebActivity.class);
                webIntent.putExtra("url", sourcesLink);
                AppLog.logDebug("sourceslink>>>>>" + sourcesLink);
                startActivity(webIntent);
                break;

            // The analytics event is logged on every tap, but WebActivity starts only when loadAds
            // found a link.
            case R.id.detail_ad_layout:
                AppLog.logDebug("MobclickAgent AD");
                MobclickAgent.onEvent(DetailActivity.this, "detail_ad");
                Intent adIntent = new Intent();
                adIntent.setClass(this, WebActivity.class);
                adIntent.putExtra("url", adLink);
                if (adLink != null) {
                    startActivity(adIntent);
                }
                break;
            case R.id.detail_comment:
                showCommentDialog();
                break;
            // Passes the header values as shown on screen, plus articleNum and totalCount, to
            // CommentActivity in a bundle under the "top" key.
            case R.id.detail_comment_layout:
                Intent intent = new Intent();
                intent.setClass(this, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("articleTitle", titleText.getText().toString());
                bundle.putString("sources", sourceText.getText().toString());
                bundle.putString("createtime", timeText.getText().toString());
                bundle.putString("readNum", browseNumText.getText().toString());
                bundle.putString("articlenum", articleNum);
                bundle.putString("commentNum", commentNumText.getText().toString());
                bundle.putString("totalCount", totalCount);
                intent.putExtra("top", bundle);
                startActivity(intent);
                AppLog.logDebug("startActivity(intent);");
                break;
            case R.id.detail_errot_btn:
                // recreate restarts the activity, which repeats onCreate with the original intent
                // and so retries the detail request.
                recreate();
            default:
                break;
        }

    }

    /**
     * Rebuilds the badge from preferences each time the screen comes back, as the stored server
     * total plus myCommentCounted; for stored values 12 and 2 it shows 14. parseArticle resets
     * both values to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        commentNumText.setText((Integer) PrefsUtil.get(this, "totalCount" + articleNum, 0)
                + (Integer) PrefsUtil.get(this, "myCommentCounted" + articleNum, 0) + "");
    }

    /**
     * Opens a full-width comment box at the bottom of the screen. The layout is set on the window
     * after show, and the views are then found through the dialog, so the lookups return that
     * window's content.
     */
    private void showCommentDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(DetailActivity.this)
                .create();
        LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
        View view = inflater.inflate(R.layout.dialog_comment, null);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_comment);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        // Uses the display width in pixels so the dialog spans the whole screen.
        p.width = d.getWidth(); // 宽度设置为全屏
        dialog.getWindow().setAttributes(p);
        final EditText input = (EditText) dialog.findViewById(R.id.dialog_comment);
        View dialogView = dialog.findViewById(R.id.dialog_layout);
        ImageView dialogImg = (ImageView) dialog.findViewById(R.id.comment_layout_img);
        if (themeMode == 1) {
            input.setBackgroundResource(R.drawable.edit_shape);
            dialogView.setBackgroundResource(R.drawable.comment_shape);
            dialogImg.setImageResource(R.drawable.commit);
        } else {
            input.setBackgroundResource(R.drawable.edit_shape_night);
            dialogView.setBackgroundResource(R.drawable.comment_shape_night);
            dialogImg.setImageResource(R.drawable.commint_night);
        }
        dialogView.setPadding(DensityUtil.dip2px(this, 15),
                DensityUtil.dip2px(this, 10),
                DensityUtil.dip2px(this, 15),
                DensityUtil.dip2px(this, 10));
        // Open the soft keyboard shortly after the dialog appears
        input.postDelayed(new Runnable() {
            public void run() {
                if (input != null) {

                    // The EditText is made focusable and given focus first, because showSoftInput
                    // acts on the view that has focus.
                    input.setFocusable(true);
                    input.setFocusableInTouchMode(true);
                    input.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) input
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(input, 0);
                }
            }

        }, 200);
        dialogImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank text, as judged by isBlank, gets a toast and keeps the dialog open;
                // otherwise the comment is sent and the dialog closes without waiting for the
                // reply.
                if (!isBlank(input.getText().toString())) {

                    sendComment(input.getText().toString());
                    dialog.dismiss();
                } else {
                    ToastUtil.showShort(DetailActivity.this, "评论不能为空！");
                }
            }
        });

        // A saved draft is restored, with the cursor placed at its end.
        if (draftComment != null) {
            input.setText(draftComment);
            input.setSelection(draftComment.length());
        }
        // Every dismiss, including the one after sending, saves the text as the draft; a
        // successful reply clears it later, so a failed send keeps the text for the next opening.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                draftComment = input.getText().toString();
            }
        });
    }

    /**
     * Treats null, the empty string and strings made only of spaces, tabs, carriage returns and
     * line feeds as blank; for example, a space followed by a newline gives true, while any other
     * character, such as a letter, gives false.
     */
    public static boolean isBlank(String string) {
        if (string == null || "".equals(string)) {
            return true;
        }
        for (int i = 0; i < string.length(); i++) {
            char ch = string.charAt(i);
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the comment as URL parameters with a fixed usernum value. On errorcode "200" it shows
     * a toast, clears the draft, raises the badge and stores the text locally; a request failure
     * shows a toast, while other codes do nothing.
     */
    private void sendComment(final String comment) {
        UrlParams params = new UrlParams()
                .put("articlenum", articleNum)
                .put("usernum", "android_test")
                .put("commentstr", comment);
        JsonObjectRequest request = new JsonObjectRequest("http://www.newsapp.example/api.php/app/sendComment?"
                + params.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("errorcode").equals("200")) {
                                ToastUtil.showShort(DetailActivity.this, "评论成功!");
                                draftComment = "";
                                updateCommentCount();
                                // saveLocalComment may throw JSONException, which the surrounding
                                // catch logs after the count has already been raised.
                                saveLocalComment(comment);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.logDebug(error.toString());
                ToastUtil.showShort(DetailActivity.this, "网络错误请重试！");
            }
        });
        requestQueue.add(request);
    }

    /**
     * Counts one more of the user's own comments under myCommentCount and shows that count added
     * to the server total. With totalCount "12" and a stored 0, the integer sum 1 + 12 is worked
     * out before the empty string is appended, so the badge reads 13 and 1 is stored.
     */
    private void updateCommentCount() {

        int myComment = (int) PrefsUtil.get(DetailActivity.this, "myCommentCount" + articleNum, 0);
        commentNumText.setVisibility(View.VISIBLE);
        commentNumText.setText((myComment + 1) + Integer.parseInt(totalCount) + "");
        PrefsUtil.put(DetailActivity.this, "myCommentCount" + articleNum, myComment + 1);
    }

    /**
     * Appends the comment and its local time to the JSON array stored under "myCommentArr" plus
     * the article number, starting from an empty array when nothing is stored, and writes the
     * whole array back.
     */
    private void saveLocalComment(final String comment) throws JSONException {
        String myCommentString = (String) PrefsUtil.get(DetailActivity.this, "myCommentArr" + articleNum, "[]");
        JSONArray jsonArray = new JSONArray(myCommentString);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("commentStr", comment);
        jsonObject.put("commentTime", currentTimeString());
        jsonArray.put(jsonObject);
        PrefsUtil.put(DetailActivity.this, "myCommentArr" + articleNum, jsonArray.toString());
        AppLog.logDebug(jsonArray.toString());
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone, using a new
     * formatter on each call.
     */
    public String currentTimeString() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(currentTime));
    }

    private void share() {
        showOneKeyShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so no more of this activity's requests are processed
        // after it is destroyed.
        requestQueue.stop();
    }


    /**
     * Shares directly to one platform, chosen by the clicked view's id; each target method reports
     * only success, through shareHandler.
     */
    public void onShareClick(View v) {
        switch (v.getId()) {
            case R.id.detail_penyou:
                shareToMoments();
                break;
            case R.id.detail_weixin:
                shareToWechat();
                break;
            case R.id.detail_qq:
                shareToQQ();
                break;
            case R.id.detail_weibo:
                shareToWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * Configures the share sheet: the app name as title and site, the headline as text, the
     * article's shareUrl as the link, and this activity as the result callback. The customize
     * callback then adjusts the content for the platform the user picks.
     */
    private void showOneKeyShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getResources().getString(R.string.app_name));
        oks.setTitleUrl(shareUrl);
        oks.setText(titleText.getText().toString());
        oks.setImageUrl("http://www.newsapp.example/Public/API/images/logo_app.png");
        oks.setSite(getResources().getString(R.string.app_name));
        oks.setSiteUrl("http://www.baidu.com");
        oks.setUrl(shareUrl);
        oks.setCallback(this);
        final ShareContentCustomizeCallback weiboCustomize = new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                if ("SinaWeibo".equals(platform.getName())) {
                    String wb = titleText.getText().toString() + " " + shareUrl;
                    paramsToShare.setText(wb);
                    paramsToShare.setImageUrl("http://www.newsapp.example/Public/API/images/logo_app.png");
                }
            }
        };
        // Applies the Weibo adjustment first, which replaces the text with the headline, a space
        // and shareUrl, and then gives Moments the headline as its title.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                weiboCustomize.onShare(platform, paramsToShare);

                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle(titleText.getText().toString());
                }
            }
        });
        oks.show(this);
    }

    /**
     * Results from the share sheet are not shown here directly; a message code is passed through
     * UIHandler to handleMessage, which shows the matching toast.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (i == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(MSG_SHARE_SUCCESS, this);
        }
        if (i == 1) {
            UIHandler.sendEmptyMessage(MSG_SHARE_SUCCESS, this);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(MSG_SHARE_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(MSG_SHARE_CANCEL, this);
        }
    }


    /**
     * Maps the three share message codes to short toasts and ignores any other code; returning
     * false lets the Handler's own handling run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHARE_SUCCESS:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case MSG_SHARE_CANCEL:
                Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                break;
            case MSG_SHARE_ERROR:
                Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Created on the thread that constructs the activity, so its toasts run on that thread; any
     * message it receives shows the success toast, whatever its code.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(DetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shares to QQ with the app name as title, shareUrl as the title link and the headline as
     * text. Only completion is reported; errors and cancels show nothing.
     */
    private void shareToQQ() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(getResources().getString(R.string.app_name));
        sp.setTitleUrl(shareUrl);
        sp.setText(titleText.getText().toString());
        sp.setImageUrl("http://www.newsapp.example/Public/API/images/logo_app.png");

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                shareHandler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        qq.share(sp);

    }

    /**
     * Shares to Wechat as a web page, with the app name as title, the headline as text and
     * shareUrl as the link.
     */
    private void shareToWechat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(getResources().getString(R.string.app_name));
        sp.setText(titleText.getText().toString());
        sp.setImageUrl("http://www.newsapp.example/Public/API/images/logo_app.png");
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                shareHandler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        wechat.share(sp);

    }

    /**
     * Uses Wechat.ShareParams for the Moments platform, with the headline as both title and text
     * and shareUrl as the web page link.
     */
    private void shareToMoments() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(titleText.getText().toString());
        sp.setText(titleText.getText().toString());
        sp.setImageUrl("http://www.newsapp.example/Public/API/images/logo_app.png");
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                shareHandler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechatMoments.share(sp);
    }

    /**
     * Weibo gets a single text made of the headline, a space and shareUrl, plus the logo image.
     */
    private void shareToWeibo() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        String wb = titleText.getText().toString() + " " + shareUrl;
        sp.setText(wb);
        sp.setImageUrl("http://www.newsapp.example/Public/API/images/logo_app.png");
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                shareHandler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        weibo.share(sp);

    }

    /**
     * Sets sharePicPath to share_pic.jpg in external storage when that storage is mounted and its
     * directory exists, otherwise in the app's files folder. It writes the logo200 drawable there
     * as a quality-100 JPEG only when no file is present yet. Any failure is logged and leaves
     * sharePicPath null.
     */
    private void prepareSharePic() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
                sharePicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PIC_NAME;
            } else {
                sharePicPath = getApplication().getFilesDir().getAbsolutePath() + SHARE_PIC_NAME;
            }
            File file = new File(sharePicPath);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.logo200);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            sharePicPath = null;
        }
    }


    /**
     * Methods marked with JavascriptInterface are the only ones a page can call on an object
     * registered with a WebView; getStatus always returns 2.
     */
    final class JsInterface {
        @JavascriptInterface
        public int getStatus() {
            AppLog.logDebug("ddddddddddddddddddddddddddddddddddddddddd");
            return 2;
        }

    }

}
