package com.lorlatia.gtp.common.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.AppDataManager;

import java.net.URLEncoder;

/**
 * Volley queue for address lookup requests, and for the server requests of BBEClient and
 * GameFragment.
 */
public class ExperianApiCall {


    private static ExperianApiCall mInstance;
    private RequestQueue mRequestQueue;
    private static Context mCtx;
    private int mTimeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

    public ExperianApiCall(Context context) {
        mCtx = context;
        mRequestQueue = getRequestQueue();

    }

    /**
     * Only the first caller's context creates the instance. Later contexts are ignored.
     */
    public static synchronized ExperianApiCall getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new ExperianApiCall(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if(mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        return mRequestQueue;
    }

    /**
     * Each request gets its own retry policy with the timeout current at the time it is queued.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setRetryPolicy(new DefaultRetryPolicy(mTimeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * Requests queued from now on time out after timeoutMs, until setDefaultRetryPolicy is called.
     */
    public void setNewTimeOut(int timeoutMs) {
        mTimeoutMs = timeoutMs;
    }

    public void setDefaultRetryPolicy() {
        mTimeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    }


    public static void make(Context context, String query, Response.Listener<String> listener, Response.ErrorListener errorListener){
        String tempQuery = "";
        try {
            // The query is URL-encoded for the query string. On failure an empty query is sent.
            tempQuery = URLEncoder.encode(query, "utf-8");
        } catch (Exception e){
            // fall back to an empty query
        }

        AppDataManager adm = App.getInstance().bbeClient.getAppDataManager();
        // Search is fixed to country AUS and authenticated with the token held in AppDataManager,
        // encoded like the query so a token with a space does not cut the request line.
        String str_url = "https://api.edq.com/capture/address/v2/search?auth-token=" + android.net.Uri.encode(AppDataManager.experianAuthToken) + "&query=" + tempQuery + "&country=AUS";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, str_url, listener, errorListener);

        ExperianApiCall.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Sends the given URL as is, without encoding.
     */
    public static void getAddress(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);
        ExperianApiCall.getInstance(context).addToRequestQueue(stringRequest);
    }

}
