// Stand-in for Firebase Authentication's FirebaseAuthWeakPasswordException (com.google.firebase.auth):
// reported by the in-process FirebaseAuth stand-in when a new password is shorter than 6 characters.
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {

    private final String reason;

    public FirebaseAuthWeakPasswordException(String errorCode, String detailMessage, String reason) {
        super(errorCode, detailMessage);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
