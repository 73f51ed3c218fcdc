// Stand-in for Cloud Firestore's Query (com.google.firebase.firestore): equality and not-equal filters
// (combined with AND) over one collection of the in-process document store kept by the
// FirebaseFirestore stand-in; get() runs it and hands back the matching documents through a Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(FieldPath.fromDotSeparatedPath(field), true, value);
    }

    /** Matches documents that have the field (or the document id), with another value. */
    public Query whereNotEqualTo(FieldPath fieldPath, Object value) {
        return where(fieldPath, false, value);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        synchronized (firestore.collections) {
            Map<String, Map<String, Object>> documents = firestore.collections.get(path);
            if (documents != null) {
                // Matches come in the collection map's insertion order, unlike Cloud Firestore,
                // which orders results by document id when no order is given.
                for (Map.Entry<String, Map<String, Object>> doc : documents.entrySet()) {
                    if (matches(doc.getKey(), doc.getValue())) {
                        matches.add(new QueryDocumentSnapshot(new DocumentReference(firestore, path, doc.getKey()),
                                DocumentReference.copy(doc.getValue())));
                    }
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(matches));
    }

    private Query where(FieldPath fieldPath, boolean equal, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[] {fieldPath, equal, FirebaseFirestore.normalize(value)});
        return new Query(firestore, path, more);
    }

    private boolean matches(String id, Map<String, Object> data) {
        for (Object[] filter : filters) {
            FieldPath fieldPath = (FieldPath) filter[0];
            boolean present = fieldPath.isDocumentId() || fieldPath.isIn(data);
            Object actual = fieldPath.isDocumentId() ? id : fieldPath.get(data);
            boolean same = sameValue(actual, filter[2]);
            if ((Boolean) filter[1] ? !(present && same) : !(present && actual != null && !same)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number && (a instanceof Double || b instanceof Double)) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }
}
