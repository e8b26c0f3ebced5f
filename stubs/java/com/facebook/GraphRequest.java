// Stand-in for the Facebook SDK's GraphRequest. There is no Graph API here: a "me" request answers with
// the signed-in token's user id, a friends request with no friends. Answers arrive on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mObjectCallback;
    private final GraphJSONArrayCallback mArrayCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        mAccessToken = accessToken;
        mObjectCallback = objectCallback;
        mArrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /**
     * The parameters, such as requested fields, are ignored here, while the real SDK sends them
     * with the request.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Returns nothing, where the real SDK returns a GraphRequestAsyncTask, and the answer never
     * comes from the network.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mObjectCallback != null) {
                JSONObject me = new JSONObject();
                try {
                    me.put("id", mAccessToken.getUserId());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                mObjectCallback.onCompleted(me, new GraphResponse(me.toString()));
            } else {
                JSONArray friends = new JSONArray();
                mArrayCallback.onCompleted(friends, new GraphResponse(friends.toString()));
            }
        });
    }
}
