// Stand-in for Firebase Authentication's ActionCodeSettings (com.google.firebase.auth): the settings of
// an email sign-in link for the in-process FirebaseAuth stand-in, whose sendSignInLinkToEmail puts the
// continue URL into the link it logs. The app settings are taken and not used (no app opens the link).
package com.google.firebase.auth;

public class ActionCodeSettings {

    private final String url;

    private ActionCodeSettings(String url) {
        this.url = url;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String url;

        private Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean status) {
            return this;
        }

        public Builder setIOSBundleId(String iOSBundleId) {
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            return this;
        }

        public ActionCodeSettings build() {
            if (url == null) {
                throw new IllegalArgumentException("ActionCodeSettings needs a URL: call setUrl(String) first");
            }
            return new ActionCodeSettings(url);
        }
    }
}
