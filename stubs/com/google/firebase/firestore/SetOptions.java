// Stand-in for Cloud Firestore's SetOptions (com.google.firebase.firestore): merge() makes a set() of the
// in-process document store (FirebaseFirestore stand-in) merge the given fields into the document.
package com.google.firebase.firestore;

public final class SetOptions {

    private static final SetOptions MERGE = new SetOptions(true);

    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
