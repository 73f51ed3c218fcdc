// Stand-in for Firebase Authentication's EmailAuthProvider (com.google.firebase.auth): makes email and
// password, or email sign-in link, credentials for the in-process FirebaseAuth stand-in.
package com.google.firebase.auth;

public class EmailAuthProvider {

    public static final String PROVIDER_ID = "password";

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(PROVIDER_ID, email, password, null);
    }

    public static AuthCredential getCredentialWithLink(String email, String emailLink) {
        return new AuthCredential(PROVIDER_ID, email, null, emailLink);
    }
}
