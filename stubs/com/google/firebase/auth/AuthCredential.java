// Stand-in for Firebase Authentication's AuthCredential (com.google.firebase.auth): what a provider hands
// to FirebaseAuth.signInWithCredential / FirebaseUser.reauthenticate in the in-process stand-in. Google
// and Facebook tokens are accepted as given; email credentials carry a password or a sign-in link.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String email;
    /** The password, or the Google id token / Facebook access token. */
    final String secret;
    final String link;

    AuthCredential(String provider, String email, String secret, String link) {
        this.provider = provider;
        this.email = email;
        this.secret = secret;
        this.link = link;
    }
}
