// Stand-in for Firebase Authentication's GoogleAuthProvider (com.google.firebase.auth): wraps a Google
// sign-in id token in a credential that the in-process FirebaseAuth stand-in accepts as given.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, null, idToken != null ? idToken : accessToken, null);
    }
}
