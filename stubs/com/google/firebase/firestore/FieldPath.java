// Stand-in for Cloud Firestore's FieldPath (com.google.firebase.firestore): names a (nested) field, or
// the document id, for the in-process document store kept by the FirebaseFirestore stand-in.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FieldPath {

    private static final FieldPath DOCUMENT_ID = new FieldPath(Arrays.asList("__name__"));

    private final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = segments;
    }

    public static FieldPath documentId() {
        return DOCUMENT_ID;
    }

    /** "a.b" names field b of the map in field a. */
    static FieldPath fromDotSeparatedPath(String path) {
        return new FieldPath(Arrays.asList(path.split("\\.", -1)));
    }

    boolean isDocumentId() {
        return this == DOCUMENT_ID;
    }

    /** The value at this path in the document data, or null when a part of it is missing. */
    Object get(Map<String, Object> data) {
        Object value = data;
        for (String segment : segments) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }

    boolean isIn(Map<String, Object> data) {
        Object value = data;
        for (String segment : segments) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(segment)) {
                return false;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    void put(Map<String, Object> data, Object value) {
        Map<String, Object> map = data;
        for (String segment : segments.subList(0, segments.size() - 1)) {
            Object next = map.get(segment);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(segment, next);
            }
            map = (Map<String, Object>) next;
        }
        map.put(segments.get(segments.size() - 1), value);
    }
}
