// Stand-in for the Zendesk Support SDK's SupportActivity (the help centre screen). It is a plain
// framework Activity that shows the configured help centre address and the end user it was opened for.
// It must be declared in the app's manifest.
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;

public class SupportActivity extends Activity {
    static final String EXTRA_SHOW_CONTACT_US = "com.zendesk.sdk.support.SHOW_CONTACT_US";
    static final String EXTRA_SHOW_CONVERSATIONS_MENU = "com.zendesk.sdk.support.SHOW_CONVERSATIONS_MENU";

    /**
     * Unlike the Zendesk SDK's screen, which loads and lists the help centre's articles, this stub
     * fetches nothing and shows a single TextView: the URL (the text "null" if no URL was set), an
     * anonymous identity's name and email, and plain-text labels instead of working buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("Help Center\n").append(ZendeskConfig.INSTANCE.getZendeskUrl());
        Identity identity = ZendeskConfig.INSTANCE.getIdentity();
        if (identity instanceof AnonymousIdentity) {
            text.append('\n').append(((AnonymousIdentity) identity).getName())
                    .append('\n').append(((AnonymousIdentity) identity).getEmail());
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CONTACT_US, false)) {
            text.append("\nContact us");
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CONVERSATIONS_MENU, false)) {
            text.append("\nMy conversations");
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }

    public static class Builder {
        private boolean mShowContactUs;
        private boolean mShowConversationsMenu;

        public Builder showContactUsButton(boolean show) {
            mShowContactUs = show;
            return this;
        }

        public Builder showConversationsMenuButton(boolean show) {
            mShowConversationsMenu = show;
            return this;
        }

        public void show(Context context) {
            Intent intent = new Intent(context, SupportActivity.class)
                    .putExtra(EXTRA_SHOW_CONTACT_US, mShowContactUs)
                    .putExtra(EXTRA_SHOW_CONVERSATIONS_MENU, mShowConversationsMenu);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
