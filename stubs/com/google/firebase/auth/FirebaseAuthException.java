// Stand-in for Firebase Authentication's FirebaseAuthException (com.google.firebase.auth): the failure
// the in-process FirebaseAuth stand-in reports, with an error code such as "ERROR_USER_NOT_FOUND".
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
