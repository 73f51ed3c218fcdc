// Stand-in for Cloud Firestore's DocumentSnapshot (com.google.firebase.firestore): a copy of one
// document of the in-process document store kept by the FirebaseFirestore stand-in, as it was when
// read (whole numbers as Long, arrays as ArrayList). A missing document has no data.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    /** All fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    /** The field's value ("a.b" names a nested field), or null when it is missing. */
    public Object get(String field) {
        return data == null ? null : FieldPath.fromDotSeparatedPath(field).get(data);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }
}
