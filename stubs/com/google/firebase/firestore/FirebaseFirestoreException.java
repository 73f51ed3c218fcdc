// Stand-in for Cloud Firestore's FirebaseFirestoreException (com.google.firebase.firestore): a failure
// reported by the in-process document store (FirebaseFirestore stand-in), e.g. NOT_FOUND for an update
// of a missing document.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    public enum Code {
        INVALID_ARGUMENT,
        NOT_FOUND
    }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
