// Stand-in for the Zendesk Support SDK's AnonymousIdentity: an end user known only by an email and a name.
package com.zendesk.sdk.model.access;

public class AnonymousIdentity implements Identity {
    private final String mEmail;
    private final String mName;

    private AnonymousIdentity(String email, String name) {
        mEmail = email;
        mName = name;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getName() {
        return mName;
    }

    public static class Builder {
        private String mEmail;
        private String mName;

        public Builder withEmailIdentifier(String email) {
            mEmail = email;
            return this;
        }

        public Builder withNameIdentifier(String name) {
            mName = name;
            return this;
        }

        public AnonymousIdentity build() {
            return new AnonymousIdentity(mEmail, mName);
        }
    }
}
