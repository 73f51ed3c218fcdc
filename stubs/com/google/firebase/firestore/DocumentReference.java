// Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore): one document of the
// in-process document store kept by the FirebaseFirestore stand-in: get, set (replace or merge), update
// and delete, with results through play-services-tasks Tasks.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    String getPath() {
        return collectionPath + "/" + id;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore.collections) {
            Map<String, Object> data = documents().get(id);
            return Tasks.forResult(new DocumentSnapshot(this, data == null ? null : copy(data)));
        }
    }

    /** Replaces the document with the given map. */
    public Task<Void> set(Object data) {
        synchronized (firestore.collections) {
            documents().put(id, copy(asMap(data)));
        }
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge(), the given fields are merged into the document (nested maps too). */
    public Task<Void> set(Object data, SetOptions options) {
        if (!options.merge) {
            return set(data);
        }
        synchronized (firestore.collections) {
            Map<String, Object> document = documents().get(id);
            if (document == null) {
                document = new LinkedHashMap<>();
                documents().put(id, document);
            }
            merge(document, copy(asMap(data)));
        }
        return Tasks.forResult(null);
    }

    /** Sets the given fields ("a.b" names a nested field) of an existing document. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore.collections) {
            Map<String, Object> document = documents().get(id);
            if (document == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + getPath(), FirebaseFirestoreException.Code.NOT_FOUND));
            }
            for (Map.Entry<String, Object> e : data.entrySet()) {
                FieldPath.fromDotSeparatedPath(e.getKey()).put(document, FirebaseFirestore.normalize(e.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore.collections) {
            documents().remove(id);
        }
        return Tasks.forResult(null);
    }

    private Map<String, Map<String, Object>> documents() {
        Map<String, Map<String, Object>> documents = firestore.collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            firestore.collections.put(collectionPath, documents);
        }
        return documents;
    }

    /**
     * Only maps are taken here and anything else throws, unlike Cloud Firestore's set, which also
     * takes custom objects and maps their fields.
     */
    private static Map<?, ?> asMap(Object data) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("This document store stand-in takes maps only, not " + data);
        }
        return (Map<?, ?>) data;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<?, ?> data) {
        return (Map<String, Object>) FirebaseFirestore.normalize(data);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object old = into.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                merge((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                into.put(e.getKey(), e.getValue());
            }
        }
    }
}
