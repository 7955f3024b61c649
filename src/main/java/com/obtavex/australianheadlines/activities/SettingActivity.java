/*
 * Runs the settings screen: it loads a stored text-size percentage, sets up click handling for
 * each row, and paints day or night drawables depending on the themeMode it inherits. Every click
 * passes a throttle and then goes to navigation, the update check, the size dialog, cache clearing
 * or the theme toggle. The update path compares the local version code with the server's reply,
 * offers a dialog, downloads the archive on a worker thread, checks its package name and
 * signatures against the installed app, and hands it to the system installer. The size dialog
 * writes 80, 100 or 120 under "percent" and relabels the row. The theme toggle stores the new
 * mode, restyles the views, and fades a snapshot of the old screen over them.
 */
package com.obtavex.australianheadlines.activities;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavex.australianheadlines.R;
import com.obtavex.australianheadlines.base.BaseActivity;
import com.obtavex.australianheadlines.model.Contact;
import com.obtavex.australianheadlines.network.VersionCallback;
import com.obtavex.australianheadlines.update.FileDownloader;
import com.obtavex.australianheadlines.update.UpdateChecker;
import com.obtavex.australianheadlines.util.AppLog;
import com.obtavex.australianheadlines.util.CacheUtil;
import com.obtavex.australianheadlines.util.ClickThrottle;
import com.obtavex.australianheadlines.util.DensityUtil;
import com.obtavex.australianheadlines.util.PrefsUtil;
import com.obtavex.australianheadlines.util.ThemeUtil;
import com.obtavex.australianheadlines.util.ToastUtil;

import java.io.File;
import java.util.Arrays;

/**
 * The activity is the listener for all of its rows, so one onClick switches on the view id.
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "SettingActivity";
    /**
     * These arrows are recoloured in two places, initViews and the toggleTheme animation, and the
     * two drawable lists must stay in step.
     */
    private ImageView clearArrow, aboutArrow, updateArrow, feedbackArrow, selectArrow;
    private ImageView themeSwitch;
    private TextView selectText;
    private RelativeLayout clearLayout, aboutUsLayout, updateLayout, sizeLayout, feedbackLayout;
    private ImageView backButton;
    private LinearLayout titleLayout;
    /**
     * The local version code as a decimal string, read again on each update click.
     */
    private String currentVersion;
    private ImageView loadingImage;
    /**
     * The last update reply, stored before any dialog appears, so the "update now" button reads
     * the download link from it. The dialog is shown only when this is non-null.
     */
    private Contact updateInfo;
    /**
     * Reused by each navigation click and replaced each time.
     */
    private Intent intent;
    /**
     * Compared with the inherited themeMode, which the class treats as day only when it equals 1.
     */
    private static final int THEME_DAY = 1;
    private static final int THEME_NIGHT = 2;
    /**
     * decorView, snapshotBitmap and snapshotView are shared by toggleTheme and its animation
     * listener. Each toggle overwrites them.
     */
    private View decorView;
    private Bitmap snapshotBitmap;
    private View snapshotView;
    /**
     * Text size as a percentage. This class only writes 80, 100 or 120, and any other value shows
     * and selects as standard.
     */
    private Integer percent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // On first launch the key is absent, so 100 is stored and later reads find it. Otherwise
        // the stored value is cast to Integer, so it must have been saved as an Integer.
        if (!PrefsUtil.contains(this, "percent")) {
            percent = 100;
            PrefsUtil.put(this, "percent", percent);
        } else {
            percent = (Integer) PrefsUtil.get(this, "percent", 0);
            AppLog.logDebug(" percent" + percent);
        }

        // initViews runs after percent is set, because updateSizeLabel inside it reads percent.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logInfo("gc>>>>>>>>>>>>>>>>>>>>>>>>>");
        System.gc();
    }

    /**
     * The handler has no cases, so any message sent to it is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**
     * Only the seven views registered below reach onClick. Clicks on any other view in the layout
     * are not handled here.
     */
    private void initViews() {
        feedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback_layout);
        clearLayout = (RelativeLayout) findViewById(R.id.setting_clear_layout);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.setting_aboutus_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.setting_update_layout);
        sizeLayout = (RelativeLayout) findViewById(R.id.setting_size_layout);
        themeSwitch = (ImageView) findViewById(R.id.setting_theme);
        clearArrow = (ImageView) findViewById(R.id.setting_clear_arrow);
        aboutArrow = (ImageView) findViewById(R.id.setting_about_arrow);
        updateArrow = (ImageView) findViewById(R.id.setting_update_arrow);
        feedbackArrow = (ImageView) findViewById(R.id.setting_feedback_arrow);
        selectArrow = (ImageView) findViewById(R.id.setting_select_arrow);
        selectText = (TextView) findViewById(R.id.setting_select_tv);
        backButton = (ImageView) findViewById(R.id.back);
        titleLayout = (LinearLayout) findViewById(R.id.setting_title_layout);

        feedbackLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);
        themeSwitch.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // This needs selectText, which is looked up above.
        updateSizeLabel();

        // Any themeMode other than THEME_DAY gets the night resources.
        if (themeMode == THEME_DAY) {
            titleLayout.setBackgroundResource(R.drawable.title_shape);
            backButton.setImageResource(R.drawable.arrow_title);
            themeSwitch.setImageResource(R.drawable.setting_switch);
            clearArrow.setImageResource(R.drawable.arrow_right);
            aboutArrow.setImageResource(R.drawable.arrow_right);
            updateArrow.setImageResource(R.drawable.arrow_right);
            feedbackArrow.setImageResource(R.drawable.arrow_right);
            selectArrow.setImageResource(R.drawable.arrow_right);
        } else {
            titleLayout.setBackgroundResource(R.drawable.title_shape_night);
            backButton.setImageResource(R.drawable.arrow_title_night);
            themeSwitch.setImageResource(R.drawable.setting_switch_night);
            clearArrow.setImageResource(R.drawable.arrow_right_night);
            aboutArrow.setImageResource(R.drawable.arrow_right_night);
            updateArrow.setImageResource(R.drawable.arrow_right_night);
            feedbackArrow.setImageResource(R.drawable.arrow_right_night);
            selectArrow.setImageResource(R.drawable.arrow_right_night);
        }
    }

    /**
     * Maps percent to the row label: 80 shows small, 120 shows large, and anything else, such as
     * 100 or a stored 0, shows standard. Integer.equals compares by value against the boxed
     * literal.
     */
    private void updateSizeLabel() {
        if (percent.equals(80)) {
            selectText.setText("小");
        } else if (percent.equals(120)) {
            selectText.setText("大");
        } else {
            selectText.setText("标准");
        }
    }

    /**
     * The throttle drops a click that comes too soon after the previous one, before any dispatch.
     * This way a double tap does not open two activities or two dialogs.
     */
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.setting_feedback_layout:
                intent = new Intent();
                intent.setClass(this, FeedbackAcitivity.class);
                startActivity(intent);
                break;

            case R.id.setting_aboutus_layout:
                intent = new Intent();
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_update_layout:
                // The version is read fresh on every click and passed to checkUpdate, which
                // compares it with the server's versionNum.
                currentVersion = getVersionCode();
                checkUpdate(currentVersion);
                break;
            case R.id.setting_size_layout:
                showSizeDialog();
                break;
            case R.id.setting_clear_layout:
                clearCache();
                break;
            case R.id.setting_theme:
                toggleTheme();
                break;
        }
    }

    /**
     * Results come back through VersionCallback. onFailure has an empty body, so a failed request
     * leaves the screen unchanged and shows no message.
     */
    private void checkUpdate(final String localVersion) {
        UpdateChecker updateChecker = new UpdateChecker(this);
        String url = "http://www.news.example/api.php/App/getUpdateInfo";
        updateChecker.checkVersion(url, new VersionCallback() {
            @Override
            public void onSuccess(Contact data) {
                AppLog.logDebug("update info--------", data == null ? "null" : data.getVersionNum());
                String remoteVersion = data == null ? null : data.getVersionNum();
                // The reply is kept even when it is null, which clears any older link.
                updateInfo = data;
                // The remote version arrives as versionNum and is compared as a string with
                // the local version code. Any difference, higher or lower, offers the update.
                // Local "12" with remote "12" shows the up-to-date toast; a reply without update
                // info shows the not-found one.
                if (localVersion.equals(remoteVersion)) {
                    ToastUtil.showShort(SettingActivity.this, "当前已经是最新版本");
                } else {
                    if (data == null) {
                        Toast.makeText(SettingActivity.this, "cann't find update apk", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        showUpdateDialog(remoteVersion);
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Returns versionCode as text, so 12 becomes "12". This string is what the reply's versionNum
     * is compared against.
     */
    private String getVersionCode() {
        PackageManager pm = getPackageManager();
        PackageInfo appInfo = null;
        try {
            appInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "" + appInfo.versionCode;
    }

    /**
     * The dialog is shown first, then resized and given its content view. Its width is the screen
     * width minus 94 dp. For example, with a 1080 px screen and DensityUtil giving 282 px for 94
     * dp, the width is 798 px.
     */
    private void showUpdateDialog(final String version) {

        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(SettingActivity.this)
                .inflate(R.layout.dialog_update, null);
        final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this).create();
        dialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度
        lp.width = display.getWidth() - DensityUtil.dpToPx(this, 94);
        dialog.getWindow().setAttributes(lp);
        // The content is set through the window after show, so the custom layout replaces the
        // dialog's built-in one.
        dialog.getWindow().setContentView(dialogView);

        TextView toUpdateTv = (TextView) dialogView.findViewById(R.id.updata_title_1);
        TextView nextVersionTv = (TextView) dialogView.findViewById(R.id.updata_title_2);
        // Appends the remote version and a question mark to the layout's own text. For example,
        // the prompt text followed by "13?".
        nextVersionTv.setText(nextVersionTv.getText() + version + "?");

        Button laterBtn = (Button) dialogView.findViewById(R.id.updata_later);
        // "Later" only closes the dialog. updateInfo stays set until the next check.
        laterBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        Button nowBtn = (Button) dialogView.findViewById(R.id.updata_now);
        nowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the storage check, so it is gone whatever that check
                // decides.
                dialog.dismiss();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Runs only when external storage is mounted. The archive is written to the
                    // app's own files, where no other app can swap it between the signature check
                    // and the install, and fetched on a new thread, keeping network and file work
                    // off the main thread. The download address comes from the versionLink of the
                    // stored update info.
                    DownloadTask dt = new DownloadTask(updateInfo.getVersionLink(), getFilesDir() + "/newapk.apk");
                    new Thread(dt).start();
                } else {
                    AppLog.logDebug(TAG, "sd not found");
                }
            }
        });

        // Only night mode restyles the dialog. In day mode the layout keeps the styling it was
        // inflated with.
        if (themeMode == THEME_NIGHT) {
            dialogView.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.update_dialog_shape_night));
            toUpdateTv.setTextColor(getResources().getColor(R.color.col_999999));
            nextVersionTv.setTextColor(getResources().getColor(R.color.col_999999));
            laterBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_button_shape_night));
            laterBtn.setTextColor(getResources().getColor(R.color.col_999999));
            nowBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.update_button_shape_night));
            nowBtn.setTextColor(getResources().getColor(R.color.col_999999));
        }
    }

    /**
     * Runs off the main thread in this order: download, signature check, install. Any exception,
     * including a failed check, ends the run with a toast on the main thread.
     */
    private class DownloadTask implements Runnable {
        private String url;
        private String savePath;

        public DownloadTask(String url, String savePath) {
            this.url = url;
            this.savePath = savePath;
        }

        @Override
        public void run() {
            AppLog.logDebug(TAG, url + "+++" + savePath);
            File file = null;
            try {
                // The returned file goes to hasMatchingSignature, which returns false for null.
                // That way a missing file also ends in the failure toast.
                file = FileDownloader.downloadFile(url, savePath);
                AppLog.logDebug(TAG, "download file success" + savePath);
                // A mismatch throws so that it reaches the same catch as a download error, and
                // installApk is never reached.
                if (!hasMatchingSignature(file)) {
                    throw new IllegalStateException("apk signature does not match installed package");
                }
                installApk(file);
            } catch (Exception e) {
                AppLog.logDebug(TAG, e.toString());
                // The failure message is shown from the main thread, so this worker thread ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingActivity.this, "downlaod file failed", Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        }

    }

    /**
     * Returns false for a null file, an archive that can't be parsed, an archive with no
     * signatures, or one whose package name differs from this app's. Otherwise Arrays.equals
     * requires both signature arrays to have the same length and equal entries in the same order.
     */
    private boolean hasMatchingSignature(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            // The installed package's signatures are read with the same flag, so the two arrays
            // are comparable.
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts ACTION_VIEW with a file URI and the package-archive MIME type, so the system
     * installer handles the file.
     */
    private void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // the installer reads the archive from the app's own files
        file.setReadable(true, false);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Unlike the update dialog, the width here is the screen width minus a raw 200 px, not dp. For
     * example, a 1080 px screen gives 880 px.
     */
    private void showSizeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this).create();
        View dialogView = LayoutInflater.from(SettingActivity.this).inflate(
                R.layout.dialog_select_size, null);
        dialog.setView(dialogView);
        dialog.show();
        // The window's content is set again after show. The lookups below go through the dialog,
        // so they find views in the layout shown here.
        dialog.getWindow().setContentView(R.layout.dialog_select_size);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度
        lp.width = display.getWidth() - 200;
        dialog.getWindow().setAttributes(lp);

        final ImageView sizeS = (ImageView) dialog.findViewById(R.id.select_size_s);
        final ImageView sizeM = (ImageView) dialog.findViewById(R.id.select_size_m);
        final ImageView sizeL = (ImageView) dialog.findViewById(R.id.select_size_l);
        View sizeSLayout = dialog.findViewById(R.id.select_size_s_layout);
        View sizeMLayout = dialog.findViewById(R.id.select_size_m_layout);
        View sizeLLayout = dialog.findViewById(R.id.select_size_l_layout);
        View selectRoot = dialog.findViewById(R.id.select_dialog_root);

        // The label is refreshed on each dismissal. The option handlers set percent before they
        // dismiss, so updateSizeLabel sees the new value.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PrefsUtil.get(SettingActivity.this, "percent", percent);
                updateSizeLabel();
            }
        });

        // Each image is first reset to normal and then one is marked pressed by percent. Values
        // other than 80 and 120 mark medium, which matches the standard label.
        if (themeMode == THEME_DAY) {
            sizeM.setImageResource(R.drawable.select_size_switch_normal);
            sizeL.setImageResource(R.drawable.select_size_switch_normal);
            sizeS.setImageResource(R.drawable.select_size_switch_normal);
            selectRoot.setBackgroundResource(R.drawable.select_size_shape);
            if (percent.equals(80)) {
                sizeS.setImageResource(R.drawable.select_size_switch_press);
            } else if (percent.equals(120)) {
                sizeL.setImageResource(R.drawable.select_size_switch_press);
            } else {
                sizeM.setImageResource(R.drawable.select_size_switch_press);
            }
        } else {
            sizeM.setImageResource(R.drawable.select_size_switch_normal_night);
            sizeL.setImageResource(R.drawable.select_size_switch_normal_night);
            sizeS.setImageResource(R.drawable.select_size_switch_normal_night);
            selectRoot.setBackgroundResource(R.drawable.select_size_shape_night);
            if (percent.equals(80)) {
                sizeS.setImageResource(R.drawable.select_size_switch_press_night);
            } else if (percent.equals(120)) {
                sizeL.setImageResource(R.drawable.select_size_switch_press_night);
            } else {
                sizeM.setImageResource(R.drawable.select_size_switch_press_night);
            }
        }

        // The small option marks itself pressed, stores 80, and dismisses after 400 ms so the new
        // state is visible before the dialog closes.
        sizeSLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeMode == THEME_DAY) {
                    sizeM.setImageResource(R.drawable.select_size_switch_normal);
                    sizeL.setImageResource(R.drawable.select_size_switch_normal);
                    sizeS.setImageResource(R.drawable.select_size_switch_press);
                } else {
                    sizeM.setImageResource(R.drawable.select_size_switch_normal_night);
                    sizeL.setImageResource(R.drawable.select_size_switch_normal_night);
                    sizeS.setImageResource(R.drawable.select_size_switch_press_night);
                }
                percent = 80;
                PrefsUtil.put(SettingActivity.this, "percent", percent);
                // onClick runs on the main thread, so this Handler posts the dismissal to the main
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 400);
            }
        });

        // Same pattern as the small option, but it stores 100.
        sizeMLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeMode == THEME_DAY) {
                    sizeS.setImageResource(R.drawable.select_size_switch_normal);
                    sizeL.setImageResource(R.drawable.select_size_switch_normal);
                    sizeM.setImageResource(R.drawable.select_size_switch_press);
                } else {
                    sizeS.setImageResource(R.drawable.select_size_switch_normal_night);
                    sizeL.setImageResource(R.drawable.select_size_switch_normal_night);
                    sizeM.setImageResource(R.drawable.select_size_switch_press_night);
                }
                percent = 100;
                PrefsUtil.put(SettingActivity.this, "percent", percent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 400);
            }
        });

        // Same pattern again, storing 120.
        sizeLLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeMode == THEME_DAY) {
                    sizeS.setImageResource(R.drawable.select_size_switch_normal);
                    sizeM.setImageResource(R.drawable.select_size_switch_normal);
                    sizeL.setImageResource(R.drawable.select_size_switch_press);
                } else {
                    sizeS.setImageResource(R.drawable.select_size_switch_normal_night);
                    sizeM.setImageResource(R.drawable.select_size_switch_normal_night);
                    sizeL.setImageResource(R.drawable.select_size_switch_press_night);
                }
                percent = 120;
                PrefsUtil.put(SettingActivity.this, "percent", percent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 400);
            }
        });

    }

    /**
     * Shows a loading dialog whose width is the screen width minus 288 dp. It spins an image,
     * clears the cache when the spin starts, and closes with a toast when the spin ends.
     */
    private void clearCache() {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(SettingActivity.this).inflate(
                R.layout.dialog_loading, null);
        final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this).create();
        dialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度
        lp.width = display.getWidth() - DensityUtil.dpToPx(this, 288);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(dialogView);

        loadingImage = (ImageView) dialogView.findViewById(R.id.img_loading);

        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        // A repeat count of 3 means four runs of 1000 ms, so the dialog stays up about 4000 ms
        // whatever the time the clearing takes.
        anim.setRepeatCount(3);
        anim.setFillAfter(false);
        anim.setInterpolator(new LinearInterpolator());
        loadingImage.setAnimation(anim);
        anim.start();
        // start only marks the animation to begin on its first drawn frame. The listener attached
        // right after it still receives onAnimationStart.
        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The cache is cleared inside the animation callback on the main thread, before
                // the first rotation frame is drawn.
                CacheUtil.clearCache(SettingActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
                ToastUtil.showShort(SettingActivity.this, "缓存清除完成！");
            }
        });
    }

    /**
     * Flips themeMode and the stored "tttt" value. Where supported, the screen is captured and the
     * capture is faded out over the restyled views.
     */
    private void toggleTheme() {
        if (themeMode == THEME_DAY) {
            // "tttt" holds the theme as 2 for night and 1 for day, the same values as THEME_NIGHT
            // and THEME_DAY. setTheme runs here, before ThemeUtil.applyTheme later reads
            // getTheme().
            PrefsUtil.put(this, "tttt", THEME_NIGHT);
            setTheme(R.style.theme_night);
            themeMode = THEME_NIGHT;
        } else {
            PrefsUtil.put(this, "tttt", THEME_DAY);
            setTheme(R.style.theme_day);
            themeMode = THEME_DAY;
        }
        // The decor view is the window's root, so the snapshot covers the whole screen, title bar
        // included.
        decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache(true);
            // The drawing cache is copied with createBitmap before the cache is disabled, because
            // disabling it can free the cached bitmap.
            snapshotBitmap = Bitmap.createBitmap(decorView.getDrawingCache());
            decorView.setDrawingCacheEnabled(false);
            // The overlay sits on top of all content at full size, and its alpha goes from 1 to 0
            // over 1000 ms. The old look fades away as the restyled views show through.
            if (snapshotBitmap != null && decorView instanceof ViewGroup) {
                snapshotView = new View(getApplicationContext());
                snapshotView.setBackgroundDrawable(new BitmapDrawable(getResources(), snapshotBitmap));
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) decorView).addView(snapshotView, lp);
                snapshotView.animate().alpha(0f).setDuration(1000)
                        .setListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animator) {
                                // Restyling happens once the fade starts, while the overlay still
                                // hides the views. The row drawables repeat the two lists from
                                // initViews.
                                ThemeUtil.applyTheme(decorView, getTheme());
                                if (themeMode == THEME_DAY) {
                                    titleLayout.setBackgroundResource(R.drawable.title_shape);
                                    backButton.setImageResource(R.drawable.arrow_title);
                                    themeSwitch.setImageResource(R.drawable.setting_switch);
                                    clearArrow.setImageResource(R.drawable.arrow_right);
                                    aboutArrow.setImageResource(R.drawable.arrow_right);
                                    updateArrow.setImageResource(R.drawable.arrow_right);
                                    feedbackArrow.setImageResource(R.drawable.arrow_right);
                                    selectArrow.setImageResource(R.drawable.arrow_right);
                                } else {
                                    titleLayout.setBackgroundResource(R.drawable.title_shape_night);
                                    backButton.setImageResource(R.drawable.arrow_title_night);
                                    themeSwitch.setImageResource(R.drawable.setting_switch_night);
                                    clearArrow.setImageResource(R.drawable.arrow_right_night);
                                    aboutArrow.setImageResource(R.drawable.arrow_right_night);
                                    updateArrow.setImageResource(R.drawable.arrow_right_night);
                                    feedbackArrow.setImageResource(R.drawable.arrow_right_night);
                                    selectArrow.setImageResource(R.drawable.arrow_right_night);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                ((ViewGroup) decorView).removeView(snapshotView);
                                snapshotBitmap.recycle();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }
                        }).start();
            }
        } else {
            // Below API 14 the theme is applied directly, with no snapshot and no fade.
            ThemeUtil.applyTheme(decorView, getTheme());
        }
    }
}
