// Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore), which Maven Central
// does not serve: an in-process document store that does the real work. Documents are kept by
// collection path and id as maps; whole numbers are kept as Long, other numbers as Double, arrays as
// ArrayList and nested maps as maps. Nothing leaves the process; results come back through
// play-services-tasks Tasks. clearPersistence() empties the store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Collection path to (document id to document data). Guarded by itself. */
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Empties the in-process store. */
    public Task<Void> clearPersistence() {
        synchronized (collections) {
            collections.clear();
        }
        return Tasks.forResult(null);
    }

    /** A copy of the value as the store keeps it: Long, Double, ArrayList and map copies. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            }
            return copy;
        }
        if (value instanceof Collection || value instanceof Object[]) {
            List<Object> copy = new ArrayList<>();
            for (Object item : value instanceof Object[] ? java.util.Arrays.asList((Object[]) value) : (Collection<Object>) value) {
                copy.add(normalize(item));
            }
            return copy;
        }
        return value;
    }
}
