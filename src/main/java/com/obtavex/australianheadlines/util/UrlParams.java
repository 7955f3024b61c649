/*
 * Collects key-value pairs and renders them as a URL query string, with values UTF-8 encoded and
 * keys left as they are.
 */
package com.obtavex.australianheadlines.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParams {
    private StringBuffer builder;
    /**
     * A HashMap, so pairs render in hash order rather than insertion order, and putting a key
     * again replaces its value.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public UrlParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        // 每次重新拼接，避免多次调用时参数被重复追加
        builder = null;
        for (String key : params.keySet()) {
            String value = params.get(key);
            Log.i("zzz", key + ">>>>>>>>>" + value);
            // No & goes before the first pair. For example, a mapped to x y renders as a=x+y, and
            // an empty map renders as the empty string.
            if (builder == null) {
                builder = new StringBuffer();
            } else {
                builder.append("&");
            }
            builder.append(key).append("=");
            try {
                builder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return builder == null ? "" : builder.toString();
    }

    /**
     * Returns the live map, so changes made through it appear in the next toString.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
