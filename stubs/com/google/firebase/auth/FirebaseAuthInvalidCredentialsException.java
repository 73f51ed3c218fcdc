// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (com.google.firebase.auth): reported by the in-process
// FirebaseAuth stand-in for a wrong password, a malformed email or an invalid sign-in link.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
