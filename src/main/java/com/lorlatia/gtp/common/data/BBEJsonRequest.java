/*
 * Wraps a Volley request whose body is parsed into a Gson JsonElement, adds the stored user access
 * token to the request headers and tries to recover from failures before the caller hears of them.
 * On a lost connection it queues itself again after a delay. On a 401, or an error with no
 * response, it asks the client to restart the session and queues itself again if that works. Once
 * retries are spent it may send the user to the login screen. The retryPending flag, set in
 * parseNetworkError, makes deliverError drop the error while such a recovery is running, so the
 * listeners see only how it ends.
 */
package com.lorlatia.gtp.common.data;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.Authentication;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.MessageHelpers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides a Request implementation for communicating with BBE HTTP endpoints.
 */
public class BBEJsonRequest extends Request<JsonElement> {

    /**
     * May be null; it is returned as-is as the body parameters and logged as None when absent.
     */
    private final Map<String, String> params;
    /**
     * Caller headers, which may be null; getHeaders copies them into a fresh map on each call, so
     * the token added there never lands in this map.
     */
    private final Map<String, String> headers;
    private final Response.Listener<JsonElement> listener;
    /**
     * When true, an auth error with no retries left sends the user to the login screen;
     * enableBounceOnAuthError can turn it off.
     */
    private boolean bounceOnAuthError = true;
    /**
     * Used here only in log messages.
     */
    private String url;

    // number of retries left after expired authentication or connection loss
    private int retriesLeft = 1;
    // set while a retry or session restart is under way, whose outcome the caller gets instead
    private boolean retryPending = false;

    public BBEJsonRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                          Response.Listener<JsonElement> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.listener = listener;
        Log.d("Foxwoods", "BBEJsonRequest: new request to "+url);
    }

    /**
     * Sets how many recoveries parseNetworkError may attempt; zero or less makes every failure
     * final, so connection errors go to the network check and auth errors go straight to the
     * bounce check.
     */
    public void setRetriesLeft(int retriesLeft) {
        this.retriesLeft = retriesLeft;
    }

    public void enableBounceOnAuthError(boolean bounce) {
        this.bounceOnAuthError = bounce;
    }

    @Override
    public Map<String, String> getParams()  {
        return params;
    }

    /***
     * @return combined Map of user specified headers and headers used for auth check
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // combine user specified request headers with auth headers
        final Map<String, String> mergedHeaders = new HashMap<>();
        if (this.headers != null) {
            mergedHeaders.putAll(headers);
        }
        // The token is read again on each call, so a request queued again after a session restart
        // sends the new token, and it replaces any caller value under the Authentication key.
        final String userAuthToken = App.getInstance().sharedPreferences.getUserAccessToken();
        if (userAuthToken != null) {
            mergedHeaders.put("Authentication", userAuthToken);
        }
        // With no caller headers and no token, the base class's headers are used instead of an
        // empty map.
        if (mergedHeaders.size() == 0) {
            return super.getHeaders();
        }
        return mergedHeaders;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        Log.e("Foxwoods", "BBEJsonRequest: parseNetworkError: \n"+volleyError.getMessage());
        NetworkResponse response = volleyError.networkResponse;
        boolean fixable = retriesLeft > 0;
        // A missing network response counts as an auth error, so body-less failures also lead to a
        // session restart, except for NoConnectionError, which the first branch below takes.
        boolean authError = response == null ? true : response.statusCode == 401;
        boolean connectionError = volleyError instanceof NoConnectionError;
        // Set before any branch runs so that deliverError, which Volley calls with the returned
        // error, holds it back; it stays set until the restart fails or a later parseNetworkError
        // sets it again.
        retryPending = fixable && (connectionError || authError);
        // With the default single retry, the first 401 is fixable and starts a session restart,
        // and retry drops retriesLeft to 0. A second 401 on the queued-again request is no longer
        // fixable, so the user is sent to login if bouncing is on and the current activity's class
        // name lacks LoginActivity. With no current activity, only the auth flag and the bounce
        // setting decide.
        boolean bounceToLogin = App.getInstance().getCurrentActivity() == null ? authError && bounceOnAuthError :
                (authError && bounceOnAuthError && !App.getInstance().getCurrentActivity().getClass().getSimpleName().contains("LoginActivity") &&
                        (retriesLeft <= 0));

        if (connectionError) {
            if (fixable) {
                // A lost connection never reaches the auth branches below, even though its
                // response is also null.
                retryInMS(5000); // try again in a few sec,
            } else if (!FeatureMatrix.getInstance().featureEnabled("network_disconnected_dialog")) {
                // Reached only once retries are spent, and only when the
                // network_disconnected_dialog feature is off.
                showNetworkConnectionMessage();
            }
        } else if (authError && fixable) {
            // try to get a new authentication token and, if that works, retry the request
            Log.d("Foxwoods", "BBEJsonRequest: authError - attempting to restartSession for url: "+url);
            String userAuthToken = App.getInstance().sharedPreferences.getUserAccessToken();
            String userRefreshToken = App.getInstance().sharedPreferences.getUserRefreshToken();
            Log.d("Foxwoods", "BBEJsonRequest: auth: "+(userAuthToken != null ? "present" : "null")+" refresh: "+(userRefreshToken != null ? "present" : "null"));

            // On success a new session id is generated and this same request is queued again,
            // picking up the fresh token in getHeaders. On failure the session id is regenerated
            // and the caller gets the original error.
            App.getInstance().bbeClient.restartSession(userAuthToken, userRefreshToken, new Response.Listener<Authentication>() {
                @Override
                public void onResponse(Authentication response) {
                    Log.d("Foxwoods", "BBEJsonRequest: restartSession successful, retrying original request for url: "+url);
                    App.getInstance().bbeClient.getAppDataManager().generateAppSessionId();
                    retry();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    App.getInstance().bbeClient.getAppDataManager().generateAppSessionId();
                    Log.e("Foxwoods", "BBEJsonRequest: restartSession failed, bouncing to login for url: "+url);
                    // Cleared first because deliverError drops errors while the flag is set;
                    // otherwise the caller would never hear of the failure.
                    retryPending = false;
                    deliverError(volleyError);
                }
            });
        } else if (authError && bounceToLogin) {
            // bad authentication - show message, randomize session id and bring user to login screen
            if (App.getInstance().sharedPreferences.getUserAccessToken() != null) {
                // The logout message is stored only while a token is still saved.
                MessageHelpers.storeMessage("You've been logged out. Please log in again.");
            }
            Log.d("Foxwoods", "BBEJsonRequest: bouncing to login on failed url: "+url);
            App.getInstance().bbeClient.getAppDataManager().generateAppSessionId();
            App.getInstance().bounceToLoginScreen();
        }

        // The original error is returned on every path; deliverError holds it back while a retry
        // or session restart is under way, so the caller hears only how that ends.
        return volleyError;
    }

    @Override
    protected void deliverResponse(JsonElement response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Covers both Volley's own delivery of the error returned by parseNetworkError and the
        // direct call from the failed session restart.
        if (!retryPending) super.deliverError(error);
    }

    @Override
    protected Response<JsonElement> parseNetworkResponse(NetworkResponse response) {
        try {
            Gson gson = App.getInstance().gson;
            // The body is decoded with the charset named in the response headers, or Volley's
            // default when none is given.
            String stringData = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d("Foxwoods", String.format("BBEJsonRequest: parseNetworkResponse:\nURL: %s\nParams: %s\nResponse: %s", url, params == null ? "None" : params.toString(), stringData));
            // Cache metadata comes from the response headers; a body that is not valid JSON is
            // reported as a ParseError instead of a success.
            return Response.success(gson.fromJson(stringData, JsonElement.class),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException error) {
            Log.e("Foxwoods", error.toString());
            return Response.error(new ParseError(error));
        }
    }

    private void retry() {
        // The same request object is queued again, with retryPending still set and the same
        // listeners; the count drops after queuing.
        App.getInstance().bbeClient.retryRequest(this);
        retriesLeft--;
    }

    private void retryInMS(final int ms) {

        // A one-shot thread gets its own Looper so a Handler can run the delayed retry off the
        // calling thread; quitting the looper after the retry lets loop return and the thread end.
        // With 5000, the request is queued again about five seconds later.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                final Handler h = new Handler();
                h.postDelayed(new Runnable() { // run the retry after the delay
                    @Override
                    public void run() {
                        retry();
                        Looper.myLooper().quit();
                    }
                }, ms);

                Looper.loop();
            }
        });
        t.start();
    }

    private void showNetworkConnectionMessage() {
        // Uses the same one-shot looper thread as retryInMS but with no delay, so the connection
        // check runs on a new thread rather than the caller's.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                final Handler h = new Handler();
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        App.getInstance().checkForNetworkConnection(false, true);
                        Looper.myLooper().quit();
                    }
                });

                Looper.loop();
            }
        });
        t.start();
    }

}
