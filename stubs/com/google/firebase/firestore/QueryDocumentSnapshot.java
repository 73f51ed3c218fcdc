// Stand-in for Cloud Firestore's QueryDocumentSnapshot (com.google.firebase.firestore): a document that
// a query of the in-process document store (FirebaseFirestore stand-in) matched; it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }
}
