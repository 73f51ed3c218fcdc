// Stand-in for Firebase Authentication's GetTokenResult (com.google.firebase.auth): what
// FirebaseUser.getIdToken hands back in the in-process FirebaseAuth stand-in, an opaque local session
// string of the account (no real token, nothing is signed).
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
