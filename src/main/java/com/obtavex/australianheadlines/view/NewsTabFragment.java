/*
 * Shows one news module's articles in a pull-to-refresh list, with an optional auto-sliding banner
 * pager as the list header. onCreateView builds the header and the list. It then either requests
 * fresh articles or, when offline, fills the list from JSON cached in preferences under the
 * module's type number. A refresh first replaces the list with recommended articles and then
 * appends one page of regular articles in a rotating order, while a pull-up appends later pages in
 * that same order. The static nightMode flag and the static ApiClient are shared by every
 * instance, and ApiClient.bannerModules must hold the module before newInstance or any request
 * reads it. onResume starts a timer that advances the banner every five seconds through
 * slideHandler, and onPause stops it.
 */
package com.obtavex.australianheadlines.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.activities.DetailActivity;
import com.obtavex.australianheadlines.adapters.AdPagerAdapter;
import com.obtavex.australianheadlines.adapters.ArticleListAdapter;
import com.obtavex.australianheadlines.model.Article;
import com.obtavex.australianheadlines.model.ArticleDetail;
import com.obtavex.australianheadlines.network.ApiClient;
import com.obtavex.australianheadlines.network.ListCallback;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.DensityUtil;
import com.obtavex.australianheadlines.util.NetworkUtils;
import com.obtavex.australianheadlines.util.PrefsUtil;
import com.obtavex.australianheadlines.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsTabFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "TabsFragment";
    // Night mode flag shared by all tabs
    public static boolean nightMode = false;

    private View rootView;
    private TextView allAdBarText;
    private LinearLayout allAdBar;
    private PullToRefreshListView refreshListView;
    private FrameLayout adLayout;
    private ArticleListAdapter listAdapter;
    private LinkedList<String> stringList;
    private ArrayAdapter<String> stringAdapter;
    private LinkedList<ArticleDetail> articles;
    private ViewPager adPager;
    private ListView listView;
    private LinearLayout adBar;
    private AnimationSet animationSet;
    private List<Article> adList;
    /**
     * Starts as an empty list; newInstance replaces it with the module's banner articles, whose
     * count sets the visible dots, the pager's start page and the modulo in AdPageChangeListener.
     */
    private List<Article> adItems = new ArrayList<Article>();
    private LinearLayout dotGroup;
    private TextView adTitle;
    private ScheduledExecutorService scheduler;
    private boolean pending = false;
    /**
     * Ids of the five dot views under dotGroup; the ad at position i uses dotIds[i].
     */
    private int[] dotIds = new int[]{R.id.dot_0, R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4};
    /**
     * Page the timer wants next. The scheduler thread writes it and slideHandler reads it, since
     * handleMessage does not use the message's own value.
     */
    private int nextItem = 0;
    private boolean showAd = true;
    private int moduleIndex = 0;
    /**
     * Static, so it is built once with the activity of the first fragment to reach onCreate and
     * then reused by every tab.
     */
    private static ApiClient newsController;
    /**
     * Page number sent as pageindex: refreshArticles resets it to 1, and loadMoreArticles raises
     * it before each request.
     */
    private int pageIndex = 1;
    private static final int LIMIT = 100;
    /**
     * Value sent as ordertype, kept in 1..6 by refreshArticles and reused unchanged by
     * loadMoreArticles.
     */
    private int orderType = 1;
    /**
     * Lets the first successful article load skip the blue bar fade.
     */
    private boolean firstLoad = true;
    /**
     * True from the start of a pull-down refresh until refreshArticles ends or either request
     * fails.
     */
    private boolean refreshing = false;

    /**
     * Sets the fields directly on the new instance and reads the module's ads at once, so
     * ApiClient.bannerModules must already hold an entry at moduleIndex.
     */
    public static NewsTabFragment newInstance(int moduleIndex, boolean showAd) {
        NewsTabFragment tab = new NewsTabFragment();
        tab.showAd = showAd;
        tab.moduleIndex = moduleIndex;
        tab.adItems = ApiClient.bannerModules.get(moduleIndex).getAds();
        return tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logDebug("onCreateView-----", "onCreate");
        if (newsController == null) {
            newsController = new ApiClient(this.getActivity());
        }
        // A fresh list for each creation; setupListView hands it to the adapter, and every load
        // changes it in place.
        articles = new LinkedList<ArticleDetail>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (ApiClient.bannerModules == null) {
            AppLog.logDebug("NewsListController.moduleList is null", "AD37");
        } else {
            AppLog.logDebug("NewsListController.moduleList not null", "AD37");
        }
        // Runs only when the modules are missing and the network is up; the header is then built
        // in the callback rather than here.
        if (ApiClient.bannerModules == null && NetworkUtils.isNetworkConnected(getActivity())) {
            newsController.loadBannerList("http://www.newsapi.example/api.php/app/getArticleModel",
                    new ListCallback() {
                        @Override
                        public void onSuccess(List objects) {
                            AppLog.logDebug("NewsListController.moduleList is null", "enter AD37");
                            setupAdHeader(inflater);
                        }

                        @Override
                        public void onFailure() {
                            AppLog.logDebug(TAG, "failed");
                        }
                    });
        }

        // With the modules already loaded, the header is built before setupListView, which adds
        // adLayout to the list as a header and so needs it inflated first.
        if (ApiClient.bannerModules != null) {
            setupAdHeader(inflater);
        }
        // Creates rootView and listAdapter, which both the loading below and the returned view
        // need.
        setupListView(inflater);
        AppLog.logDebug("onCreateView-----", "onCreateView");
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            refreshRecommend();
        } else {
            // Offline: show the articles cached for this module
            String data = (String) PrefsUtil.get(getActivity(), ApiClient.bannerModules.get(moduleIndex).getTypeNum(), "null");
            AppLog.logInfo("data---", data);
            // With nothing cached, the list stays empty.
            if (data.equals("null")) {
            } else {
                JSONObject cachedJson = null;
                try {
                    // A parse failure only logs and leaves cachedJson null, which is still passed
                    // to parseArticles.
                    cachedJson = new JSONObject(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LinkedList<ArticleDetail> cached = newsController.parseArticles(cachedJson);
                // Appends the cached articles in their stored order.
                for (int i = 0; i < cached.size(); i++)

                {
                    ArticleDetail article = cached.get(i);
                    articles.add(article);
                }
                AppLog.logDebug("noti", Looper.myLooper() == Looper.getMainLooper() ? "true" : "false");
                // onCreateView runs on the main thread, so runOnUiThread runs this notification at
                // once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.notifyDataSetChanged();
                    }
                });

            }
        }
        return rootView;
    }

    /**
     * Builds a one-item list holding a sample article whose title, time, source, show type 1 and
     * single image URL are all literals.
     */
    private LinkedList<ArticleDetail> fallbackArticles() {
        LinkedList<ArticleDetail> list = new LinkedList<>();
        ArticleDetail article = new ArticleDetail();
        article.setArticleTitle("党中央带头加强作风建设习近平61次作批示");
        article.setCreateTime("3分钟前");
        article.setSources("360新闻");
        article.setShowType("1");
        article.setImages(new String[]{
                "http://p4.qhimg.com/t015e1c6ad0b055fd42.jpg"});
        list.add(article);
        return list;
    }

    private void setupAdHeader(LayoutInflater inflater) {
        // Without showAd, none of the header fields are set, so adLayout, adPager, adTitle and
        // dotGroup stay null.
        if (showAd) {
            View mAdHeader = inflater.inflate(R.layout.fragment_ad, null);
            adTitle = (TextView) mAdHeader.findViewById(R.id.ad_title);
            dotGroup = (LinearLayout) mAdHeader.findViewById(R.id.dot_group);
            adBar = (LinearLayout) mAdHeader.findViewById(R.id.ad_bluebar);

            // With five ads, the pager starts on page 250, and 250 % 5 = 0 makes the first ad the
            // selected one.
            adPager = (ViewPager) mAdHeader.findViewById(R.id.ad_viewPager);
            adPager.setAdapter(new AdPagerAdapter(getActivity(), moduleIndex));
            adPager.setOnPageChangeListener(new AdPageChangeListener());
            // Start in the middle so the pager can be swiped both ways
            adPager.setCurrentItem(adItems.size() * 50);
            // The header is 200 dp tall, converted to pixels for this screen; AbsListView params
            // are used because adLayout becomes a ListView header row.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 200.0F));

            adLayout = (FrameLayout) mAdHeader.findViewById(R.id.ad_layout);
            adLayout.setLayoutParams(params);
            // Makes one dot visible per ad, in dotIds order.
            for (int i = 0; i < adItems.size(); i++) {
                ImageView imageView = (ImageView) dotGroup.findViewById(dotIds[i]);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupListView(LayoutInflater inflater) {
        // rootView is inflated anew on each call, so each onCreateView returns a new list layout.
        rootView = inflater.inflate(R.layout.activity_main_fragment, null);
        allAdBar = (LinearLayout) rootView.findViewById(R.id.allad_bluebar);
        allAdBarText = (TextView) rootView.findViewById(R.id.bluebar_text);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_listview);
        listView = refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        // Night colors are applied once, at build time, from the static flag.
        if (nightMode) {
            listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider_night));
            listView.setBackgroundColor(getResources().getColor(R.color.col_101010));
            allAdBarText.setTextColor(getResources().getColor(R.color.col_FFFFFF));
            allAdBar.setBackgroundColor(getResources().getColor(R.color.col_c19600));
        }
        // Comes after setDivider, which takes the drawable's own height, so the divider ends up 1
        // pixel tall in either mode.
        listView.setDividerHeight(1);

        // Added before the adapter is set, since ListView expects header views to be added before
        // setAdapter. It is no row to open: its pages open the banners themselves.
        if (showAd)listView.addHeaderView(adLayout, null, false);
        // Built over articles, so every later load only changes that list and then calls
        // notifyDataSetChanged.
        listAdapter = new ArticleListAdapter(getActivity(), articles, moduleIndex);

        refreshListView.setAdapter(listAdapter);

        // BOTH turns on pull-down refresh at the top and pull-up loading at the bottom.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView actualListView = refreshListView.getRefreshableView();
        actualListView.setVerticalScrollBarEnabled(false);
        // The false and true arguments select only the end (pull-up) loading layout for this
        // label.
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.up_refresh));

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerViewsCount;

                // Number of header rows above the first article
                if (ApiClient.bannerModules.get(moduleIndex).getAds() != null) {
                    headerViewsCount = 2;
                } else {
                    headerViewsCount = 1;
                }
                // Passes the article's JSON as the "all" extra. With ads, position 2 minus 2
                // header rows opens articles.get(0).
                Intent i = new Intent(getActivity(),
                        DetailActivity.class);
                i.putExtra("all", articles.get(position - headerViewsCount).getJson());
                startActivity(i);
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refreshing flag stops a second pull from starting a refresh while one is
                // running. When offline or busy, RefreshTask only closes the pull indicator, and
                // only offline says so.
                if (NetworkUtils.isNetworkConnected(getActivity()) && !refreshing) {
                    refreshing = true;
                    AppLog.logDebug("isRefreshing", "enter");
                    // Starts again from page 1; refreshArticles also resets it before sending.
                    pageIndex = 1;
                    refreshRecommend();
                } else {
                    new RefreshTask().execute();
                    if (!NetworkUtils.isNetworkConnected(getActivity())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up checks only the network, not the refreshing flag.
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    loadMoreArticles();
                } else {
                    new RefreshTask().execute();
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Fetches the module's recommended articles. On success it replaces the whole list with them
     * and then calls refreshArticles, which appends a regular page behind them. The refreshing
     * flag stays set across both requests and is cleared when the second ends or this one fails.
     */
    public void refreshRecommend() {
        newsController.fetchArticles("http://www.newsapi.example/api.php/app/getRecommendArticles?typenum=" + ApiClient.bannerModules.get(moduleIndex).getTypeNum(),
                new ListCallback() {
                    @Override
                    public void onSuccess(List objects) {
                        articles.clear();
                        // Walking backwards with addFirst keeps the server order: [a, b, c] adds
                        // c, then b, then a, leaving a, b, c.
                        for (int i = objects.size() - 1; i >= 0; i--) {
                            ArticleDetail article = (ArticleDetail) objects.get(i);
                            articles.addFirst(article);
                        }
                        AppLog.logDebug("articleLinkedList.size->", "" + objects.size());
                        // runOnUiThread runs the notification at once on the main thread, or posts
                        // it there from any other thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                        refreshArticles();
                    }

                    @Override
                    public void onFailure() {
                        refreshListView.onRefreshComplete();
                        refreshing = false;
                    }
                });
    }

    /**
     * Requests page 1, seven articles, with the next order type, and appends them after what the
     * list holds; within a refresh, that is the recommended articles set just before.
     */
    public void refreshArticles() {
        pageIndex = 1;
        // Cycle the order type through 1..6 on each refresh
        orderType = (orderType + 1) % 7;
        // Example: from 6, (6 + 1) % 7 is 0, which becomes 1; the first refresh turns the initial
        // 1 into 2.
        if (orderType == 0) orderType = 1;
        AppLog.logDebug("orderType ", "" + orderType);
        newsController.loadArticles("http://www.newsapi.example/api.php/app/getArticles?typenum=" + ApiClient.bannerModules.get(moduleIndex).getTypeNum() + "&pageindex=" + pageIndex + "&pagenum=7&ordertype=" + orderType, ApiClient.bannerModules.get(moduleIndex).getTypeNum(),
                new ListCallback() {
                    @Override
                    public void onSuccess(List objects) {
                        if (objects.size() == 0) {
                        }
                        AppLog.logDebug("articleLinkedList.size->", "" + articles.size());
                        AppLog.logDebug("list.size->", "" + objects.size());
                        // Appends in server order after the existing rows.
                        for (int i = 0; i < objects.size(); i++) {
                            ArticleDetail article = (ArticleDetail) objects.get(i);
                            articles.add(article);
                        }
                        AppLog.logDebug("articleLinkedList.size->", "" + objects.size());
                        AppLog.logDebug("noti", Looper.myLooper() == Looper.getMainLooper() ? "true" : "false");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                        // Cleared here and on a failed load, so a new pull refresh can start only
                        // after the running one has ended.
                        refreshListView.onRefreshComplete();
                        refreshing = false;
                        AppLog.logDebug("isRefreshing", "false");
                        // Fade out the blue bar after every refresh except the first load
                        if (firstLoad) {
                            firstLoad = false;
                        } else {
                            // The bar is shown first, then faded from full to zero opacity over
                            // two seconds. HideAnimationListener sets it GONE at the end, because
                            // without fillAfter the view would return to full opacity once the
                            // animation finishes.
                            allAdBar.setVisibility(View.VISIBLE);
                            animationSet = new AnimationSet(true);
                            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
                            fadeOut.setDuration(2000);
                            fadeOut.setAnimationListener(new HideAnimationListener());
                            animationSet.addAnimation(fadeOut);
                            allAdBar.startAnimation(animationSet);
                        }
                    }

                    @Override
                    public void onFailure() {
                        AppLog.logDebug("getRefreshData", "failed");
                        refreshListView.onRefreshComplete();
                        refreshing = false;
                    }
                });
    }

    /**
     * pageIndex is advanced before the request is sent. It uses the current orderType, so later
     * pages follow the same ordering as the last refresh. An empty page leaves pageIndex advanced
     * anyway; a failed one steps it back, so the next pull asks for that page again.
     */
    public void loadMoreArticles() {
        newsController.fetchArticles("http://www.newsapi.example/api.php/app/getArticles?typenum=" + ApiClient.bannerModules.get(moduleIndex).getTypeNum() + "&pageindex=" + (++pageIndex) + "&pagenum=7&ordertype=" + orderType,
                new ListCallback() {
                    @Override
                    public void onSuccess(List objects) {
                        // An empty page still closes the indicator below; only the toast marks it.
                        if (objects.size() == 0) {
                            ToastUtil.showShort(getActivity(), "没有更多新闻了");
                        }
                        for (int i = 0; i < objects.size(); i++) {
                            ArticleDetail article = (ArticleDetail) objects.get(i);
                            articles.add(article);
                        }
                        AppLog.logDebug("articleLinkedList.size->", "" + objects.size());
                        AppLog.logDebug("noti", Looper.myLooper() == Looper.getMainLooper() ? "true" : "false");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                        // Leaves the refreshing flag alone, since pull-up never sets it.
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure() {
                        AppLog.logDebug("getMoreData", "failed");
                        refreshListView.onRefreshComplete();
                        pageIndex--;
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * handleMessage ignores the message and jumps to nextItem without a scroll animation.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adPager.setCurrentItem(nextItem, false);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logDebug("fragment", "onPause");
        // Stops the scheduler started in onResume().
        scheduler.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logDebug("fragment", "onResume");
        // Auto-advance the ad pager every five seconds
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // First tick after five seconds, then every five, on the scheduler's thread, which hands
        // the page change to slideHandler. Past page 350 the pager steps back 200 pages instead of
        // forward. With five ads, page 351 becomes 151; both show ad 1, so that ad stays up for
        // one more tick.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (adPager.getCurrentItem() > 350) {
                    nextItem = adPager.getCurrentItem() - 200;
                } else {
                    nextItem = adPager.getCurrentItem() + 1;
                }
                slideHandler.sendEmptyMessage(nextItem);
            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Ends the refresh animation after a short delay when nothing is loaded
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Turns the near-endless page positions into banner items with a modulo. With 5 items, page
     * 253 shows item 3's title and selects dot 3.
     */
    private class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Shows the title of the banner under the page and highlights its dot: each of the ad
         * count's dots is reset to the plain image, then the selected one gets the selected image,
         * with night variants when nightMode is set.
         */
        @Override
        public void onPageSelected(int position) {
            if (nightMode) {
                adTitle.setTextColor(getResources().getColor(R.color.col_999999));
            }


            adTitle.setText(adItems.get(position % adItems.size()).getTitle());

            if (nightMode) {
                for (int i = 0; i < adItems.size(); i++) {
                    ImageView imageView = (ImageView) dotGroup.findViewById(dotIds[i]);
                    imageView.setImageResource(R.drawable.dot_night);
                }
                ImageView imageView = (ImageView) dotGroup.findViewById(dotIds[position % adItems.size()]);
                imageView.setImageResource(R.drawable.dot_select_night);
            } else {

                for (int i = 0; i < adItems.size(); i++) {
                    ImageView imageView = (ImageView) dotGroup.findViewById(dotIds[i]);
                    imageView.setImageResource(R.drawable.dot);
                }
                ImageView imageView = (ImageView) dotGroup.findViewById(dotIds[position % adItems.size()]);
                imageView.setImageResource(R.drawable.dot_select);
            }
        }
    }


    /**
     * Sets adBar GONE when the animation it listens to ends; adBar is assigned only when the ad
     * header is built.
     */
    private class HideAdBarListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            adBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Listener for the blue bar fade in refreshArticles; the GONE state holds until the next
     * refresh makes the bar visible again.
     */
    private class HideAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            allAdBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
