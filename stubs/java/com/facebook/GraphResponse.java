// Stand-in for the Facebook SDK's GraphResponse: the body of one Graph API answer.
package com.facebook;

public class GraphResponse {
    private final String mBody;

    GraphResponse(String body) {
        mBody = body;
    }

    @Override
    public String toString() {
        return "{Response: " + mBody + "}";
    }
}
