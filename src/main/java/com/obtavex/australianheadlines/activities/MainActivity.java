/*
 * Builds the main tabbed news screen. It fetches the article groups from the news API, or with no
 * network parses a cached JSON copy from preferences, then picks one of three tab layouts by group
 * count and wires a ViewPager to it. On the first creation in a process with network, it also
 * compares the installed versionCode with the server's update info. If they differ it offers a
 * dialog whose download runs on a background thread, checks package name and signatures against
 * the installed app, then opens the system installer. The themeMode from BaseActivity drives night
 * styling, and static fields hand state to the adapter, fragments and share page.
 */
package com.obtavex.australianheadlines.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.theme.classic.PlatformListPage;

import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.adapters.TabPagerAdapter;
import com.obtavex.australianheadlines.base.BaseActivity;
import com.obtavex.australianheadlines.model.Article;
import com.obtavex.australianheadlines.model.ArticleGroup;
import com.obtavex.australianheadlines.model.Contact;
import com.obtavex.australianheadlines.network.ApiClient;
import com.obtavex.australianheadlines.network.ListCallback;
import com.obtavex.australianheadlines.network.VersionCallback;
import com.obtavex.australianheadlines.update.FileDownloader;
import com.obtavex.australianheadlines.update.UpdateChecker;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.ClickThrottle;
import com.obtavex.australianheadlines.util.DensityUtil;
import com.obtavex.australianheadlines.util.NetworkUtils;
import com.obtavex.australianheadlines.util.PrefsUtil;
import com.obtavex.australianheadlines.view.NewsTabFragment;
import com.obtavex.australianheadlines.view.TabPageIndicator;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout tabsLayout;
    private FrameLayout tabsLayout23;
    private FrameLayout tabsLayout1;
    private ViewPager pager;
    private TabPageIndicator indicator;
    private ImageView menuButton;
    /**
     * Loads the article-group list over the network and parses the cached copy when offline.
     */
    private ApiClient bannerLoader ;
    /**
     * Number of groups in ApiClient.bannerModules, which decides the tab layout and whether the
     * night menu button gets a solid background.
     */
    private int tabCount;
    private String versionCode;
    /**
     * Update info from the last successful version check, read later by the dialog's download
     * button.
     */
    private Contact updateInfo;
    private static  final String TAG = "MainActivity";

    /**
     * A pending page index set outside this file; onNewIntent applies it once and clears the flag.
     */
    public static boolean hasPendingPage = false;
    public static int pendingPage = 0;
    public static List<Article> articles;
    /**
     * Static, so it outlives this instance. The update check then runs once per process, even when
     * onResume recreates the activity.
     */
    private static boolean firstLaunch = true;

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logDebug(TAG, "onResume");
        // Recreate the activity when the stored theme mode no longer matches the current one
        if(((Integer) PrefsUtil.get(this, "tttt", Integer.valueOf(0))).intValue() != themeMode) {
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (hasPendingPage) {
            // The flag is cleared right after the jump so a later intent does not move the pager
            // again.
            pager.setCurrentItem(pendingPage);
            hasPendingPage = false;
            AppLog.logDebug(TAG,pendingPage +"--" + hasPendingPage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logDebug(TAG, "onCreate");
        // setTheme has to come before setContentView, or the inflated views keep the default
        // style.
        if(themeMode == 2) {
            setTheme(R.style.StyledIndicatorsNight);
        }
        setContentView(R.layout.activity_main);



        AppLog.logDebug("aaaaaaaaaaaaaaaaaaaaaaaaa");

        bannerLoader = new ApiClient(this);
        if(NetworkUtils.isNetworkConnected(this)) {

            // Asynchronous; the tabs are only built when onSuccess delivers the list. On failure
            // nothing is built and the screen stays empty.
            bannerLoader.loadBannerList("http://www.news-api.example/api.php/app/getArticleModel", new ListCallback() {
                @Override
                public void onSuccess(List list) {
                    setupTabs(list);
                }

                @Override
                public void onFailure() {
                    AppLog.logDebug(TAG, "failed");
                }
            });

            //DO update when the first launch
            if(firstLaunch) {
                versionCode = getVersionCode();
                checkUpdate(versionCode);
                firstLaunch = false;
            }
        }else{
            // The default string "null" marks an absent cache, so the tabs are built only when
            // something was stored under bannerList.
            String bannerJsonStr = (String) PrefsUtil.get(this, "bannerList","null");

            if(!bannerJsonStr.equals("null")) {
                JSONObject bannerJson = null;
                try {

                    bannerJson = new JSONObject(bannerJsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stores the parsed groups in the static ApiClient.bannerModules before setupTabs,
                // which sizes its layout from that field.
                ApiClient.bannerModules = bannerLoader.parseBannerModules(bannerJson);
                setupTabs(ApiClient.bannerModules);
            }
        }


    }

    /**
     * Takes its tab count from ApiClient.bannerModules but its titles from the list argument, so
     * both must describe the same groups. Each branch reveals one container and picks its menu
     * button and indicator. For example, 1 group uses the single-tab frame, 3 use the shared frame
     * for 2 to 4, and 6 use the linear layout with indicator6. The four conditions cover every
     * int, so menuButton and indicator are always assigned before use.
     */
    public void setupTabs(List<ArticleGroup> list) {

        tabsLayout = (LinearLayout)findViewById(R.id.maintabs_llayout);
        tabsLayout23 = (FrameLayout)findViewById(R.id.maintabs_flayout);
        tabsLayout1 = (FrameLayout)findViewById(R.id.maintabs_flayout1);

        tabCount = ApiClient.bannerModules.size();
        if(tabCount<=1){
            tabsLayout1.setVisibility(View.VISIBLE);
            menuButton = (ImageView)findViewById(R.id.maintabs_menu1);
            indicator = (TabPageIndicator)findViewById(R.id.indicator1);
        }else if(tabCount==2 || tabCount==3){
            TabPageIndicator.nightMode = true;
            tabsLayout23.setVisibility(View.VISIBLE);
            menuButton = (ImageView)findViewById(R.id.maintabs_menu23);
            indicator = (TabPageIndicator)findViewById(R.id.indicator);
        }else if(tabCount==4){
            tabsLayout23.setVisibility(View.VISIBLE);
            menuButton = (ImageView)findViewById(R.id.maintabs_menu23);
            indicator = (TabPageIndicator)findViewById(R.id.indicator);
        }else if(tabCount>4){
            tabsLayout.setVisibility(View.VISIBLE);
            menuButton = (ImageView)findViewById(R.id.maintabs_menu);
            indicator = (TabPageIndicator)findViewById(R.id.indicator6);
        }

        // Whichever of the three menu ids is shown, it routes to onClick here.
        menuButton.setOnClickListener(this);
        if(themeMode == 2) {
            // These static flags are set on every build, so a theme switch is reflected the next
            // time the tabs are set up.
            PlatformListPage.is_night = true;
            NewsTabFragment.nightMode = true;
        } else {
            PlatformListPage.is_night = false;
            NewsTabFragment.nightMode = false;
        }


        String[] tabs = new String[list.size()];
        boolean[] fragmentFlags = new boolean[list.size()];
        // Fills one title per group, plus a flag that is true when the group's getAds() is
        // non-null.
        for(int i = 0; i < list.size(); i++) {
            ArticleGroup ag = list.get(i);
            tabs[i] = ag.getModuleName();
            if(ag.getAds() == null) {
                fragmentFlags[i] = false;
            } else {
                fragmentFlags[i] = true;
            }
        }

        // The adapter is given only the fragment manager, so these statics must be set before it
        // is created.
        TabPagerAdapter.titles = tabs;
        TabPagerAdapter.fragmentFlags = fragmentFlags;
        pager = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so swiping among that many
        // tabs does not recreate their fragments.
        pager.setOffscreenPageLimit(5);
        indicator.setViewPager(pager);


        if (themeMode == 2) {
            indicator.applyNightMode();
            menuButton.setImageResource(R.drawable.maintabs_setting_night);
            // Only layouts with more than three tabs get the dark background on the menu button.
            if(tabCount>3) {
                menuButton.setBackgroundColor(getResources().getColor(R.color.col_101010));
            }
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logDebug(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.logDebug(TAG, "onStop");
    }

    /**
     * Returns the integer versionCode as a decimal string (12 becomes "12"). This is the form
     * checkUpdate compares with the server's version number.
     */
    private String getVersionCode() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = "" + packageInfo.versionCode;
        return version;
    }

    /**
     * The check is string equality, not ordering. Installed "12" against server "12" does nothing,
     * while "13" or "11" both open the dialog. A null contact gives a null version, which never
     * equals, so the toast is shown. Failures are ignored.
     */
    private void checkUpdate(final String currentVersion) {
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.checkVersion("http://www.news-api.example/api.php/App/getUpdateInfo", new VersionCallback() {
            @Override
            public void onSuccess(Contact contact) {
                AppLog.logDebug("update info--------", contact == null ? "null" : contact.getVersionNum());
                String version = contact == null ? null : contact.getVersionNum();
                // Saved before the branch, so the download button can read the link of this same
                // response.
                updateInfo = contact;
                if(!currentVersion.equals(version)) {
                    if (contact == null) {
                        Toast.makeText(MainActivity.this, "cann't find update apk", Toast.LENGTH_SHORT).show();
                    } else {
                        showUpdateDialog(version);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Runs off the UI thread, so any failure is reported through runOnUiThread before the toast is
     * shown.
     */
    private class DownloadTask implements Runnable {

        private String url;
        private String filePath;

        public DownloadTask(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            AppLog.logDebug(TAG,url + "+++" + filePath);
            try {
                File file = FileDownloader.downloadFile(url, filePath);
                AppLog.logDebug(TAG, "download file success" + filePath);
                // A package that fails the check is deleted. The thrown exception sends the flow
                // into the same catch as a failed download.
                if (!hasMatchingSignature(file)) {
                    file.delete();
                    throw new Exception("downloaded package does not match the installed app");
                }
                installApk(file);
            } catch (Exception e) {
                AppLog.logDebug(TAG, e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "downlaod file failed", Toast.LENGTH_LONG).show();
                    }
                });

            }
        }
    }

    /**
     * False when the archive cannot be parsed, has no signatures or names a different package.
     * Otherwise it needs both signature arrays to be equal in length, order and content.
     */
    private boolean hasMatchingSignature(File file) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
                file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // the installer reads the archive from the app's own files
        file.setReadable(true, false);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Shows the dialog before touching its window, because content set on the window after show()
     * replaces the dialog's own layout. The width is the display width less the margin
     * DensityUtil.dpToPx gives for 94.
     */
    private void showUpdateDialog(String version) {

        RelativeLayout rlLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_update, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.width = display.getWidth() - DensityUtil.dpToPx(this, 94.0F);
        dialog.getWindow().setAttributes(params);

        dialog.getWindow().setContentView(rlLayout);

        TextView toUpdateText = (TextView) rlLayout
                .findViewById(R.id.updata_title_1);
        TextView nextVersionText = (TextView) rlLayout
                .findViewById(R.id.updata_title_2);

        // Appends the server version to the text already in the layout, followed by a question
        // mark.
        nextVersionText.setText(nextVersionText.getText() + version + "?");

        Button laterButton = (Button) rlLayout
                .findViewById(R.id.updata_later);
        laterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button nowButton = (Button) rlLayout
                .findViewById(R.id.updata_now);
        nowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The download starts only when external storage is mounted; the archive itself
                // goes to newapk.apk in the app's files directory.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // updateInfo is non-null here, because this dialog only opens from the branch
                    // where the contact was non-null.
                    DownloadTask downloadTask = new MainActivity.DownloadTask(updateInfo.getVersionLink(), getFilesDir() + "/newapk.apk");
                    new Thread(downloadTask).start();
                } else {
                    AppLog.logDebug(TAG, "sd not found");
                }
            }
        });

        // Night mode swaps the background shapes and uses the same grey text colour for every
        // label and button.
        if (themeMode == 2) {
            rlLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_dialog_shape_night));
            toUpdateText.setTextColor(getResources().getColor(R.color.col_999999));
            nextVersionText.setTextColor(getResources().getColor(R.color.col_999999));

            laterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_button_shape_night));
            laterButton.setTextColor(getResources().getColor(R.color.col_999999));
            nowButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_button_shape_night));
            nowButton.setTextColor(getResources().getColor(R.color.col_999999));
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever ClickThrottle.isFastClick() returns true.
        if (!ClickThrottle.isFastClick()) {
            // Each layout shows only one of these three ids, and all of them open SettingActivity.
            switch (v.getId()) {
                case R.id.maintabs_menu1 :
                    Intent intent1 = new Intent();
                    intent1.setClass(this, SettingActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.maintabs_menu :
                    Intent intent = new Intent();
                    intent.setClass(this, SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.maintabs_menu23 :
                    Intent intent2 = new Intent();
                    intent2.setClass(this, SettingActivity.class);
                    startActivity(intent2);
                    break;
                default:

                    break;
            }
        }
    }
}
