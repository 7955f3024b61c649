/*
 * Provides network helpers built on plain HttpURLConnection. isNetworkConnected checks for any
 * connected network, and requestUrl is a blocking GET that returns the body as one string.
 * fetchTabs runs that GET on a background thread and only logs the tab names and URLs it parses.
 */
package com.obtavex.australianheadlines.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    private static final int TIMEOUT_MS = 8 * 1000;// 超时时间为8秒
    /**
     * A fixed address read only by fetchTabs.
     */
    private static final String TAB_URL = "http://www.newsapp.example/api.php?handle=gettab";

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkConnected(Activity activity) {
        // True as soon as any network reports CONNECTED. False when the connectivity service or
        // the network list is unavailable.
        boolean isConnected = false;

        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();
            if (netInfos != null && netInfos.length > 0) {
                for (int index = 0; index < netInfos.length; index++) {
                    if (netInfos[index].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }

    public static void fetchTabs() {
        new Thread() {
            public void run() {
                // requestUrl blocks, so the call runs on this thread rather than the caller's.
                String resultString = requestUrl(TAB_URL);
                // Keeps the text up to one character past the first ]. For {"data":[...]} followed
                // by extra output, only the object up to its closing brace remains.
                Log.e(TAG, "JSON :" + resultString.substring(0, resultString.indexOf("]") + 2));
                try {
                    // The error result has no ], so indexOf gives -1 and the slice is just the
                    // character e. That fails to parse and is caught below.
                    JSONObject jsonResult = new JSONObject(resultString.substring(0, resultString.indexOf("]") + 2));
                    JSONArray dataArray = jsonResult.getJSONArray("data");
                    Log.e(TAG, "" + dataArray.length());
                    // Each entry needs name and url. The values are only logged, and nothing is
                    // returned or stored.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jo = dataArray.getJSONObject(i);
                        String name = jo.getString("name");
                        String url = jo.getString("url");
                        Log.e(TAG, name);
                        Log.e(TAG, url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Get请求的方法，请求数据返回数据
     *
     * @param urlString URL地址
     * @return 返回数据
     */
    public static String requestUrl(String urlString) {
        HttpURLConnection conn = null;
        // error is the result for both an empty URL and any exception, so a body that is literally
        // error cannot be told apart from a failure.
        String resultString = "error";
        try {
            if (!TextUtils.isEmpty(urlString)) {
                URL url = new URL(urlString);

                // 开启连接
                conn = (HttpURLConnection) url.openConnection();

                // 设置连接参数
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");

                // 开始连接
                conn.connect();

                // 获取返回数据
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                String temp;
                // readLine drops line terminators, so a multi-line body comes back joined with no
                // separators.
                while ((temp = reader.readLine()) != null) {
                    sb.append(temp);
                }

                resultString = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultString = "error";
        } finally {
            // The connection is released on success and on failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resultString;
    }
}
