/*
 * Holds a string key with an optional Long value, compared and hashed by both fields.
 */
package app.auth.crypto;

import kotlin.jvm.internal.Intrinsics;

public final class Preference {
    public final String key;

    /** The value; may be {@code null}. */
    public final Long value;

    public Preference(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Preference)) return false;
        Preference preference = (Preference) o;
        String otherKey = preference.key;
        if (!Intrinsics.areEqual(key, otherKey)) {
            return false;
        } else if (!Intrinsics.areEqual(value, preference.value)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A null value adds nothing, so the hash is the key hash times 31; e.g. a key hash of 5
        // gives 155 with a null value, and 155 plus the Long's hash otherwise.
        int keyHash = key.hashCode() * 31;
        int result = keyHash;
        Long currentValue = value;
        if (currentValue != null) {
            result = keyHash + currentValue.hashCode();
        }

        return result;
    }

    @Override
    public final String toString() {
        return "Preference(key=" + key + ", value=" + value + ")";
    }
}
