/*
 * Fetches banner modules and article lists with Volley GET requests and turns the JSON into
 * ArticleGroup and ArticleDetail objects for a ListCallback. Each load method builds a
 * JsonObjectRequest whose success listener logs the body and may hand the raw text to PrefsUtil.
 * It then runs parseBannerModules or parseArticles. Both parsers also publish their result in a
 * static field, so the last parsed list is readable without a callback. Volley delivers the
 * success and error listeners on the main thread.
 */
package com.obtavex.australianheadlines.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obtavex.australianheadlines.model.Article;
import com.obtavex.australianheadlines.model.ArticleDetail;
import com.obtavex.australianheadlines.model.ArticleGroup;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.PrefsUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Most recent list built by parseBannerModules, replaced on every parse and shared by all
     * ApiClient instances because it is static.
     */
    public static List<ArticleGroup> bannerModules;
    /**
     * Most recent list built by parseArticles. loadArticles and fetchArticles both overwrite it,
     * so it holds whichever response was parsed last.
     */
    public static LinkedList<ArticleDetail> articles;
    public static String lastUrl;

    /**
     * Each instance builds and starts its own Volley request queue. The context is kept for the
     * PrefsUtil writes.
     */
    public ApiClient(Context context) {
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The raw response goes to PrefsUtil under the fixed key bannerList before parsing, and the
     * parsed groups go to onSuccess.
     */
    public void loadBannerList(final String url, final ListCallback callback) {
        final JsonObjectRequest bannerRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.logDebug("getBannerList->", response.toString());
                        PrefsUtil.put(context, "bannerList", response.toString());
                        // Parsing swallows JSON errors, so onSuccess still runs with the groups
                        // read before the error, possibly an empty list.
                        List<ArticleGroup> result = parseBannerModules(response);
                        callback.onSuccess(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, HTTP errors and bodies that are not JSON objects all end here,
                // and the callback gets no detail about which one occurred.
                callback.onFailure();
            }
        });
        requestQueue.add(bannerRequest);
    }

    /**
     * Same request as fetchArticles, but a response that has data is also passed to PrefsUtil
     * under the caller's key.
     */
    public void loadArticles(final String url, final String key, final ListCallback callback) {
        final JsonObjectRequest articleRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.logDebug("jsonUrl -1", url);
                        AppLog.logDebug("getActicles->", response.toString());
                        LinkedList<ArticleDetail> result = new LinkedList<ArticleDetail>();
                        // optString gives an empty string when data is absent or empty. In that
                        // case onSuccess receives an empty list and nothing is passed to
                        // PrefsUtil.
                        if (!response.optString("data").equals("")) {
                            result = parseArticles(response);
                            PrefsUtil.put(context, key, response.toString());
                        }
                        callback.onSuccess(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.logDebug("activcles->", "error");
                callback.onFailure();
            }
        });
        requestQueue.add(articleRequest);
    }

    /**
     * Loads an article list exactly like loadArticles, except that the response is never passed to
     * PrefsUtil.
     */
    public void fetchArticles(final String url, final ListCallback callback) {
        final JsonObjectRequest articleRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.logDebug("getActicles->", response.toString());
                        AppLog.logDebug("jsonUrl -2", url);
                        LinkedList<ArticleDetail> result = new LinkedList<ArticleDetail>();
                        if (!response.optString("data").equals("")) {
                            result = parseArticles(response);
                        }
                        callback.onSuccess(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.logDebug("activcles->", "error");
                callback.onFailure();
            }
        });
        requestQueue.add(articleRequest);
    }

    /**
     * The answer and any error are only logged, and the caller is never told the outcome. The body
     * must still parse as a JSON object, or Volley sends it to the error listener.
     */
    public void sendFeedback(final String url) {
        final JsonObjectRequest articleRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.logDebug("sendFeedback", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.logDebug("sendFeedback", "error");
            }
        });
        requestQueue.add(articleRequest);
    }

    /**
     * Builds one ArticleDetail per element of the data array, copying each field as text and
     * keeping the element's raw JSON through setJson.
     */
    public LinkedList<ArticleDetail> parseArticles(JSONObject response) {
        LinkedList<ArticleDetail> result = new LinkedList<ArticleDetail>();
        try {
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                ArticleDetail articleDetail = new ArticleDetail();
                JSONObject datum = data.getJSONObject(i);

                // getString throws when a key is absent and turns numbers into their text, so
                // every key listed here is required in each element.
                articleDetail.setTypeNum(datum.getString("typeNum"));
                articleDetail.setArticleNum(datum.getString("articleNum"));
                articleDetail.setArticleTitle(datum.getString("articleTitle"));
                articleDetail.setTag(datum.getString("tag"));
                articleDetail.setCreateTime(datum.getString("createtime"));
                articleDetail.setPushTime(datum.getString("pushtime"));
                articleDetail.setReadNum(datum.getString("readNum"));
                articleDetail.setClickNum(datum.getString("clickNum"));
                articleDetail.setArticleDes(datum.getString("articleDes"));
                articleDetail.setSources(datum.getString("sources"));
                articleDetail.setSourcesLink(datum.getString("sourceslink"));
                articleDetail.setTrueRead(datum.getString("trueread"));
                articleDetail.setParentNum(datum.getString("parentnum"));
                articleDetail.setCommentNum(datum.getString("commentnum"));
                articleDetail.setUserNum(datum.getString("usernum"));
                articleDetail.setShowType(datum.getString("showtype"));//used to distinguish the images's total count
                articleDetail.setIsActivity(datum.getString("isactivity"));
                articleDetail.setIsRecommend(datum.getString("isRecommend"));
                articleDetail.setArticleUrl(datum.getString("articleUrl"));
                articleDetail.setShareUrl(datum.getString("shareUrl"));
                articleDetail.setTypeName(datum.getString("typeName"));
                articleDetail.setJson(datum.toString());

                // A JSON null articlePic leaves the images unset. A missing articlePic key throws
                // like any other required field.
                if (datum.get("articlePic").toString().equals("null")){

                }else {
                    String[] images = null;
                    String articlePic = datum.getString("articlePic");
                    // showtype 1 keeps the whole string as one image and 3 splits it on commas, so
                    // a,b,c gives three entries. Any other value stores null.
                    if (articleDetail.getShowType().equals("1")) {
                        images = new String[]{articlePic};
                    } else if (articleDetail.getShowType().equals("3")) {
                        images = articlePic.split(",");
                    }
                    articleDetail.setImages(images);
                }
                result.add(articleDetail);
            }
        } catch (JSONException e) {
            // The catch is outside the loop, so a bad element drops itself and every later one but
            // keeps the earlier ones. With five elements where the third lacks tag, the list holds
            // two.
            e.printStackTrace();
        }
        // The field is published even after a partial parse, so it always matches what this call
        // returns.
        articles = result;

        return result;
    }

    /**
     * Builds one ArticleGroup per data element with its id, name and typeNum, plus one Article for
     * each entry of adArray.
     */
    public List<ArticleGroup> parseBannerModules(JSONObject response) {
        List<ArticleGroup> result = new ArrayList<ArticleGroup>();
        try {
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                ArticleGroup articleGroup = new ArticleGroup();
                List<Article> ads = new ArrayList<Article>();
                JSONObject datum = data.getJSONObject(i);
                articleGroup.setModuleId(datum.getInt("moduleId"));
                articleGroup.setModuleName(datum.getString("moduleName"));
                articleGroup.setTypeNum(datum.getString("typeNum"));

                // When adArray is JSON null, setAds is never called and the group keeps whatever
                // ad list ArticleGroup starts with.
                if (!datum.get("adArray").toString().equals("null")) {
                    JSONArray adArray = datum.getJSONArray("adArray");
                    for (int j = 0; j < adArray.length(); j++) {
                        JSONObject adDatum = adArray.getJSONObject(j);
                        Article ad = new Article();
                        ad.setTitle(adDatum.getString("title"));
                        ad.setLink(adDatum.getString("link"));
                        ad.setAdsType(adDatum.getString("adstype"));
                        ad.setImgSrc(adDatum.getString("imgsrc"));
                        ads.add(ad);
                    }
                    articleGroup.setAds(ads);
                }
                result.add(articleGroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As with articles, the field is replaced with the possibly partial result of every parse.
        bannerModules = result;

        return result;
    }
}
