/*
 * Stand-in for ShareSDK's Platform, which is not served here. No share service is reached:
 * share() keeps the params, logs them, and reports a completed share to the listener on the
 * main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams params;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams shareParams) {
        params = shareParams;
        Log.i("ShareSDK", "share to " + name + ": " + params.values);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The result passed on is a copy of the share params; ShareSDK's onComplete
                    // gets the platform's reply instead.
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params.values));
                }
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
