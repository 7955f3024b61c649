/*
 * Asks the server for the latest version details with a Volley GET and reports them as a Contact
 * through VersionCallback. Each instance owns its own request queue.
 */
package com.obtavex.australianheadlines.update;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obtavex.australianheadlines.model.Contact;
import com.obtavex.australianheadlines.network.VersionCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    private Context context;
    private RequestQueue requestQueue;

    public UpdateChecker(Context context) {
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * There are three outcomes. A filled Contact comes back when data is an object, null when data
     * is missing or not an object, and onFailure for network errors or a missing field.
     */
    public void checkVersion(final String url, final VersionCallback callback) {
        final JsonObjectRequest versionRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Contact info = new Contact();

                        try {
                            JSONObject data = response.optJSONObject("data");
                            // onSuccess(null) means the server sent no update data rather than an
                            // error, so callers must check for null.
                            if (data != null) {
                                // All four keys are required. A missing one throws before
                                // onSuccess, so the callback then gets only onFailure.
                                info.setVersionLink(data.getString("versionlink"));
                                info.setVersionDes(data.getString("versiondes"));
                                info.setUpdateTime(data.getString("updatetime"));
                                info.setVersionNum(data.getString("versionnum"));
                                callback.onSuccess(info);
                            } else {
                                callback.onSuccess(null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        });
        requestQueue.add(versionRequest);
    }

}
