// Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException (com.google.firebase.auth): reported by the in-process
// FirebaseAuth stand-in for an account already exists for the email.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
