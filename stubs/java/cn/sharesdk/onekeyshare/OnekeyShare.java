/*
 * Stand-in for ShareSDK's one-key share, which is not served here. show() lists the four
 * platforms; the one chosen gets the fields set here, then the customize callback, and shares
 * them, reporting to the callback set.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.theme.classic.PlatformListPage;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final String[] PLATFORMS = {WechatMoments.NAME, Wechat.NAME, QQ.NAME, SinaWeibo.NAME};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /**
     * Does nothing here; in ShareSDK this makes authorization skip the platform's own app and use
     * a web page.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    /**
     * This and setSiteUrl drop their value here, while ShareSDK's OnekeyShare puts the site name
     * and address into the share params.
     */
    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        int theme = PlatformListPage.is_night ? AlertDialog.THEME_DEVICE_DEFAULT_DARK
                : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        new AlertDialog.Builder(context, theme).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                if (customizeCallback != null) {
                    customizeCallback.onShare(platform, params);
                }
                platform.setPlatformActionListener(callback);
                platform.share(params);
            }
        }).show();
    }
}
