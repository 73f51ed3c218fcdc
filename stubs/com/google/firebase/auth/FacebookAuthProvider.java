// Stand-in for Firebase Authentication's FacebookAuthProvider (com.google.firebase.auth): wraps a
// Facebook access token in a credential that the in-process FirebaseAuth stand-in accepts as given.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, null, accessToken, null);
    }
}
