// Stand-in for the Zendesk Support SDK's ZendeskConfig: keeps the help centre's URL and ids and the
// end user's identity for SupportActivity.
package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.zendesk.sdk.model.access.Identity;

public enum ZendeskConfig {
    INSTANCE;

    private String mZendeskUrl;
    private Identity mIdentity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        mZendeskUrl = zendeskUrl;
    }

    public boolean isInitialized() {
        return mZendeskUrl != null;
    }

    public void setIdentity(Identity identity) {
        mIdentity = identity;
    }

    public String getZendeskUrl() {
        return mZendeskUrl;
    }

    public Identity getIdentity() {
        return mIdentity;
    }
}
