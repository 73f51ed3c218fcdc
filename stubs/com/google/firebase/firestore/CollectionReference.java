// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore): a collection of
// the in-process document store kept by the FirebaseFirestore stand-in.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, java.util.Collections.emptyList());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path, documentPath);
    }
}
