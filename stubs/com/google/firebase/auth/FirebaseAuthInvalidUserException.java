// Stand-in for Firebase Authentication's FirebaseAuthInvalidUserException (com.google.firebase.auth): reported by the in-process
// FirebaseAuth stand-in for no account for the email.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
