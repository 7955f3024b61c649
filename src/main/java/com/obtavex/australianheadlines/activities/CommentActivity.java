/*
 * Shows an article's header above its comment list and lets the user post comments. Article data
 * arrives in the intent bundle "top". Comments are fetched from a JSON endpoint through Volley,
 * ten per page. initialTotal keeps the server's count while totalCount counts down to number the
 * floors of server comments. Comments the user posts are kept per article in preferences as a JSON
 * array (myCommentArr) with two counters (myCommentCount, myCommentCounted). refreshCommentList
 * inserts them at the head of the list. initViews must run before loadArticleInfo, because the
 * header views and commentList must exist before data is written into them.
 */
package com.obtavex.australianheadlines.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.adapters.CommentAdapter;
import com.obtavex.australianheadlines.base.BaseActivity;
import com.obtavex.australianheadlines.model.Banner;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.DensityUtil;
import com.obtavex.australianheadlines.util.PrefsUtil;
import com.obtavex.australianheadlines.util.ToastUtil;
import com.obtavex.australianheadlines.util.UrlParams;
import com.obtavex.australianheadlines.view.LoadListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadMoreListener so the LoadListView can call onLoadMore for later pages, and
 * OnClickListener for the back arrow, bottom icon and comment button.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, LoadListView.LoadMoreListener {

    private ImageView backIcon;
    private ImageView commentIcon;
    private ImageView eyeIcon;
    private TextView titleText;
    private TextView sourceText;
    private TextView timeText;
    private TextView browseText;
    private TextView commentNumText;
    private TextView commentButton;
    private LoadListView commentList;
    private LinearLayout headLayout;
    private LinearLayout bottomLayout;

    /**
     * Sent with every request and appended to every preference key, so local comments and counters
     * are kept separately for each article.
     */
    private String articleNum;//文章号
    /**
     * Null until the comment dialog is first dismissed; onDismiss then stores the input text, and
     * a successful post resets it to an empty string.
     */
    private String draftComment;//草稿评论
    /**
     * Created in requestComments; sendComment, onLoadMore and onDestroy all use this same queue
     * afterwards.
     */
    private RequestQueue requestQueue;

    /**
     * 每页评论数
     */
    private final static String pageNum = "10";
    /**
     * Each request sends the current value and then increments it; the error handlers decrement it
     * so the same page is asked for again. The first call sends pageindex=1 and leaves 2.
     */
    private int pageIndex = 1;//页数 默认第一页

    /**
     * Floor number for the next server comment, decremented once per received item. With
     * totalCount 25, a first page of ten gets floors 25 down to 16 and leaves 15.
     */
    private int totalCount;//总评论数
    /**
     * Fixed after loadArticleInfo: local comments take floors initialTotal+1 upward, and the shown
     * count is initialTotal plus myCommentCount.
     */
    private int initialTotal;//初始数 用于计算“我的评论”楼层
    /**
     * Rows for CommentAdapter, each a map with "floor", "comment" and "time" keys. Server comments
     * are appended at the end; local ones are inserted at index 0.
     */
    private List<Map<String, Object>> comments;
    private CommentAdapter commentAdapter;
    private int loadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Views must be bound first, since loadArticleInfo writes into the header TextViews and
        // its request rebinds commentList.
        initViews();
        loadArticleInfo();
    }


    /**
     * 读取传入的文章基本信息 并请求评论
     */
    private void loadArticleInfo() {
        // Every value, counts included, is read from the bundle as a string.
        Bundle bundle = getIntent().getBundleExtra("top");
        titleText.setText(bundle.getString("articleTitle"));
        sourceText.setText(bundle.getString("sources"));
        timeText.setText(bundle.getString("createtime"));
        browseText.setText(bundle.getString("readNum"));
        articleNum = bundle.getString("articlenum");
        // The count is wrapped in parentheses, the format updateCommentCount writes and
        // sendComment strips by dropping the first and last characters.
        commentNumText.setText("(" + bundle.getString("commentNum") + ")");
        // If "totalCount" is missing or not numeric, the error is only logged and totalCount stays
        // 0, so initialTotal is 0 as well.
        try {
            totalCount = Integer.parseInt(bundle.getString("totalCount"));
        } catch (Exception e) {
            AppLog.logError("title:" + titleText + "articlenum:" + articleNum + "commentNum:" + commentNumText);
        }
        AppLog.logDebug("totalCount " + totalCount);
        // Taken before requestComments starts decrementing totalCount.
        initialTotal = totalCount;

        requestComments();
    }

    /**
     * 请求评论
     */
    private void requestComments() {
        // requestComments is only called from loadArticleInfo, so this queue is built once per
        // screen and reused by the later requests.
        requestQueue = Volley.newRequestQueue(this);
        // Postfix increment: this request asks for the current page and the field moves to the
        // next one.
        UrlParams urlParams = new UrlParams().put("articlenum", articleNum)
                .put("pageindex", pageIndex++ + "")
                .put("pagenum", pageNum);
        AppLog.logDebug("http://www.news-service.example/api.php/app/getComment?" + urlParams.toString());
        JsonObjectRequest request = new JsonObjectRequest("http://www.news-service.example/api.php/App/getComment?" + urlParams.toString(),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AppLog.logDebug("commnents>>>>>>>>>>" + response.toString());
                try {
                    // Only errorcode "200" builds rows. A missing errorcode throws JSONException,
                    // which skips refreshCommentList as well.
                    if (response.getString("errorcode").equals("200")) {
                        Banner[] commentItems = new Banner[0];
                        // If data is absent or null, the empty array is kept; addComments adds
                        // nothing, but the adapter is still rebound.
                        if (!response.isNull("data") && response.has("data")) {

                            JSONArray arr = response.getJSONArray("data");
                            commentItems = new Banner[arr.length()];
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                commentItems[i] = new Banner();
                                commentItems[i].setCommentStr(object.getString("commentStr"));
                                commentItems[i].setCommentTime(object.getString("commentTime"));
                                // Postfix decrement: this item gets the current count and the next
                                // item gets one less.
                                commentItems[i].setFloor(totalCount-- + "");
                                AppLog.logDebug("totalCount "+ totalCount);
                            }
                        }
                        addComments(commentItems);
                        // A new CommentAdapter over the same comments list replaces the one bound
                        // in initViews.
                        commentAdapter = new CommentAdapter(CommentActivity.this, comments);
                        commentList.setAdapter(commentAdapter);//赋值给adapter
                    }
                    // Runs for any errorcode that could be read, so locally saved comments are
                    // inserted at the top even when the server returns no rows.
                    refreshCommentList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment made when this request was built, so the next request asks
                // for the same page again.
                pageIndex--;
                ToastUtil.showShort(CommentActivity.this, "网络错误，请重试！");
                refreshCommentList();
            }
        });
        requestQueue.add(request);
    }


    /**
     * 初始化组件
     */
    private void initViews() {
        // The header is inflated without a parent, so its views are looked up on headLayout rather
        // than on the activity.
        headLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_comment_list_head, null);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        backIcon = (ImageView) findViewById(R.id.back);
        commentIcon = (ImageView) findViewById(R.id.comment_layout_img);
        commentButton = (TextView) findViewById(R.id.comment_comment);
        commentList = (LoadListView) findViewById(R.id.comment_list);
        backIcon.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        //标题
        eyeIcon = (ImageView) headLayout.findViewById(R.id.comment_eye);
        titleText = (TextView) headLayout.findViewById(R.id.detail_titel);
        sourceText = (TextView) headLayout.findViewById(R.id.detail_source);
        timeText = (TextView) headLayout.findViewById(R.id.detail_time);
        browseText = (TextView) headLayout.findViewById(R.id.detail_browse_num);
        commentNumText = (TextView) headLayout.findViewById(R.id.list_head_commentNum);
        commentList.addHeaderView(headLayout);
        // Registers this activity as the list's LoadMoreListener, which is how onLoadMore gets
        // called.
        commentList.setInterface(this);
        // Created here, so addComments's null check normally finds the list already set.
        comments = new ArrayList<Map<String, Object>>();
        commentAdapter = new CommentAdapter(this, comments);
        commentList.setAdapter(commentAdapter);

        // Only themeMode 1 uses the day drawables; every other value takes the night set.
        if (themeMode == 1) {
            bottomLayout.setBackgroundResource(R.drawable.comment_shape);
            backIcon.setImageResource(R.drawable.arrow_title);
            commentIcon.setImageResource(R.drawable.comment_return);
            commentButton.setBackgroundResource(R.drawable.edit_shape);
            eyeIcon.setImageResource(R.drawable.eye);
        } else {
            bottomLayout.setBackgroundResource(R.drawable.comment_shape_night);
            backIcon.setImageResource(R.drawable.arrow_title_night);
            commentIcon.setImageResource(R.drawable.comment_return_night);
            commentButton.setBackgroundResource(R.drawable.edit_shape_night);
            eyeIcon.setImageResource(R.drawable.eye_night);
        }

        // Padding is set after the background because setting a background drawable can replace a
        // view's padding with the drawable's own. The values are 15 dp horizontally and 10 dp
        // vertically, converted by DensityUtil.dpToPx.
        bottomLayout.setPadding(DensityUtil.dpToPx(this, 15), DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 15), DensityUtil.dpToPx(this, 10));
    }


    @Override
    public void onClick(View v) {
        // The back arrow and the bottom-bar icon both just close the screen, and no click throttle
        // is applied here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.detail_share:
                shareArticle();
                break;
            case R.id.comment_comment:
                showCommentDialog();
                break;
            case R.id.comment_layout_img:
                finish();
                break;
        }
    }

    /**
     * 显示评论的dialog
     */
    private void showCommentDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View commentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        dialog.setView(commentView);
        // The window only exists once the dialog is shown. Window.setContentView then replaces the
        // view given to setView, so the controls below are found through dialog.findViewById on
        // that window content.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(R.layout.dialog_comment);
        // 获取屏幕的宽度并设置数据到窗口属性中
        Display mDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        // Stretches the bottom-anchored dialog to the full display width.
        mParams.width = mDisplay.getWidth();
        dialog.getWindow().setAttributes(mParams);
        final EditText inputEdit = (EditText) dialog.findViewById(R.id.dialog_comment);
        View dialogLayout = dialog.findViewById(R.id.dialog_layout);
        ImageView comentIcon = (ImageView) dialog.findViewById(R.id.comment_layout_img);
        if (themeMode == 1) {
            inputEdit.setBackgroundResource(R.drawable.edit_shape);
            dialogLayout.setBackgroundResource(R.drawable.comment_shape);
            comentIcon.setImageResource(R.drawable.commit);
        } else {
            inputEdit.setBackgroundResource(R.drawable.edit_shape_night);
            dialogLayout.setBackgroundResource(R.drawable.comment_shape_night);
            comentIcon.setImageResource(R.drawable.commint_night);
        }

        //顶部底部padding
        dialogLayout.setPadding(DensityUtil.dpToPx(this, 15), DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 15), DensityUtil.dpToPx(this, 10));
        //自动弹出软键盘
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputEdit != null) {
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) inputEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputEdit, 0);
                }
            }
        }, 200);
        comentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input (see isBlank) keeps the dialog open and shows a toast instead of
                // sending.
                if (!isBlank(inputEdit.getText().toString())) {
                    sendComment(inputEdit.getText().toString());
                    // Dismissing fires onDismiss, which copies the text into draftComment; a
                    // successful response later clears it.
                    dialog.dismiss();
                } else {
                    ToastUtil.showShort(CommentActivity.this, "评论不能为空！");
                }
            }
        });

        //草稿功能
        if (draftComment != null) {
            inputEdit.setText(draftComment);
            inputEdit.setSelection(draftComment.length());
        }
        // Every kind of dismissal stores the current text, whether by sending, the back key or
        // tapping outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                draftComment = inputEdit.getText().toString();
            }
        });

    }

    private void shareArticle() {

    }

    /**
     * Turns each Banner into a row map and appends it in array order; a null array leaves the list
     * unchanged.
     */
    public void addComments(Banner[] commentItems) {
        if (comments == null)
            comments = new ArrayList<Map<String, Object>>();
        if (commentItems != null) {
            for (int i = 0; i < commentItems.length; i++) {
                Map<String, Object> commentMap = new HashMap<String, Object>();
                AppLog.logDebug("i" + i+commentItems[i].getCommentStr());
                commentMap.put("floor", commentItems[i].getFloor());
                commentMap.put("comment", commentItems[i].getCommentStr());
                commentMap.put("time", commentItems[i].getCommentTime());
                comments.add(commentMap);
            }
        }
    }

    //发表评论
    private void sendComment(final String content) {
        UrlParams urlParams = new UrlParams().put("articlenum", articleNum)
                .put("usernum", "Android_test")
                .put("commentstr", content);
        JsonObjectRequest request = new JsonObjectRequest("http://www.news-service.example/api.php/app/sendComment?" + urlParams.toString(),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("errorcode").equals("200")) {
                        ToastUtil.showShort(CommentActivity.this, "评论成功!");
                        draftComment = "";
                        // Strips the enclosing parentheses before parsing, so "(12)" gives 12.
                        Integer.parseInt(commentNumText.getText().toString().substring(1,
                                commentNumText.getText().toString().length() - 1));
                        // Order matters. updateCommentCount bumps myCommentCount and
                        // saveLocalComment appends to the array. removeLocalComments then drops
                        // the myCommentCounted rows already at the top. Last, refreshCommentList
                        // inserts the whole array again and records the new count. With one
                        // earlier local comment: the count becomes 2, one row is removed and two
                        // are inserted.
                        updateCommentCount();
                        saveLocalComment(content);
                        removeLocalComments();
                        refreshCommentList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.logDebug(error.toString());
                ToastUtil.showShort(CommentActivity.this, "网络错误请重试！");
            }
        });
        // Uses the queue created in requestComments.
        requestQueue.add(request);
    }

    //更新评论总数
    private void updateCommentCount() {
        int mCommentCount = (int) PrefsUtil.get(CommentActivity.this, "myCommentCount" + articleNum, 0);
        mCommentCount++;
        int total = mCommentCount+initialTotal;
        commentNumText.setText("(" + total + ")");
        PrefsUtil.put(CommentActivity.this, "myCommentCount" + articleNum, mCommentCount);
    }

    /**
     * 保存本地评论
     */
    private void saveLocalComment(String content) throws JSONException {
        // Defaults to an empty JSON array when nothing is saved. A JSONException propagates to
        // sendComment's catch, which skips the later list steps.
        String json = (String) PrefsUtil.get(CommentActivity.this,
                "myCommentArr" + articleNum, "[]");
        JSONArray array = new JSONArray(json);
        JSONObject comment = new JSONObject();
        comment.put("commentStr", content);
        comment.put("commentTime", currentTime());
        array.put(comment);
        PrefsUtil.put(CommentActivity.this, "myCommentArr" + articleNum, array.toString());
        AppLog.logDebug(array.toString());
    }

    /**
     * 刷新评论数据
     *
     */
    private void refreshCommentList() {
        // Inserts each saved comment at index 0 in stored order, so the newest ends up first. With
        // initialTotal 30 and two saved comments, floor 31 goes in first, then floor 32 above it.
        try {
            //获取本地保存的我的评论
            String json = (String) PrefsUtil.get(CommentActivity.this, "myCommentArr" + articleNum, "[]");
            JSONArray arr = new JSONArray(json);
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    Map<String, Object> commentMap = new HashMap<String, Object>();
                    commentMap.put("floor", (initialTotal+i+1)+"");
                    commentMap.put("comment",object.getString("commentStr"));
                    commentMap.put("time", object.getString("commentTime"));
                    comments.add(0, commentMap);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        commentAdapter.setComments(comments);
        // Records how many local rows now sit at the head of the list, which removeLocalComments
        // reads on the next post.
        saveCountedCount();
    }

    private void saveCountedCount(){
        PrefsUtil.put(CommentActivity.this, "myCommentCounted" + articleNum, getMyCommentCount());
    }

    /**
     * Removes rows from index 0 myCommentCounted times. It relies on the head of comments holding
     * exactly those previously inserted local rows.
     */
    private void removeLocalComments(){
        int myCommentsCounted = getCountedComments();
        AppLog.logDebug("myCommentsCounted"+myCommentsCounted);
        for (int i = 0; i <myCommentsCounted; i++) {
            comments.remove(0);
            AppLog.logDebug("myCommentsCounted"+i);
        }
        commentAdapter.setComments(comments);
    }

    private int getCountedComments(){
        return (int) PrefsUtil.get(CommentActivity.this, "myCommentCounted" + articleNum, 0);
    }

    private int getMyCommentCount(){
        return (int) PrefsUtil.get(CommentActivity.this, "myCommentCount" + articleNum, 0);
    }
    //判断是否为空或只含空格、制表符、换行符
    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            char ch = str.charAt(i);
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return true;
    }
    //获取当前时间
    public String currentTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    @Override
    public void onLoadMore() {
        UrlParams urlParams = new UrlParams().put("articlenum", articleNum)
                .put("pageindex", pageIndex++ + "")
                .put("pagenum", pageNum);
        AppLog.logDebug("http://www.news-service.example/api.php/app/getComment?" + urlParams.toString());
        JsonObjectRequest request = new JsonObjectRequest("http://www.news-service.example/api.php/app/getComment?" + urlParams.toString(),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AppLog.logDebug("commnents>>>>>>>>>>" + response.toString());
                // A null data field is reported as the end of the comments; the page counter is
                // not rewound in that case.
                if (!response.isNull("data")) {
                    try {
                        if (response.getString("errorcode").equals("200")) {
                            JSONArray array = response.getJSONArray("data");
                            loadedCount += array.length();
                            Banner[] commentItems = new Banner[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                commentItems[i] = new Banner();
                                commentItems[i].setCommentStr(object.getString("commentStr"));
                                commentItems[i].setCommentTime(object.getString("commentTime"));
                                commentItems[i].setFloor(totalCount-- + "");
                            }
                            addComments(commentItems);
                            // Updates the existing adapter instead of creating a new one, unlike
                            // the first-page path.
                            commentAdapter.setComments(comments);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort(CommentActivity.this, "已经是全部");
                }
                // Always reached after success, end of data or a JSON error, so the list can
                // trigger loading again.
                commentList.resetLoading();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pageIndex--;
                ToastUtil.showShort(CommentActivity.this, "网络错误，请重试！");
                commentList.resetLoading();
            }
        });
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued requests are processed once the
        // screen is destroyed.
        requestQueue.stop();
    }
}
