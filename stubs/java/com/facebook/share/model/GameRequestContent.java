// Stand-in for the Facebook SDK's GameRequestContent: the title, message, recipient filter and
// recipients of a game request.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    public enum Filters { APP_USERS }

    private final String mTitle;
    private final String mMessage;
    private final Filters mFilters;
    private final List<String> mRecipients;

    private GameRequestContent(Builder builder) {
        mTitle = builder.mTitle;
        mMessage = builder.mMessage;
        mFilters = builder.mFilters;
        mRecipients = builder.mRecipients;
    }

    /**
     * Always null here, because this builder has no setRecipients, unlike the real builder.
     */
    public List<String> getRecipients() {
        return mRecipients;
    }

    public static class Builder {
        private String mTitle;
        private String mMessage;
        private Filters mFilters;
        private List<String> mRecipients;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setFilters(Filters filters) {
            mFilters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
