/*
 * Value type keyed by work spec id, generation and system id; the id must be non-null, and two
 * instances are equal only when all three fields match.
 */
package app.auth.crypto;

import app.runtime.ArgChecks;

import app.strings.RemoteObjectWrapper;

/**
 * A data class that holds a work spec id, generation, and the system bound id
 */
public final class SystemIdInfo {
    public final String workSpecId;
    public final int generation;
    public final int systemId;

    /**
     * Only a null workSpecId is rejected; both ints are stored as given, including negative
     * values.
     */
    public SystemIdInfo(String workSpecId, int generation, int systemId) {
        ArgChecks.checkNotNull(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SystemIdInfo)) {
            return false;
        }
        SystemIdInfo that = (SystemIdInfo) other;
        String otherWorkSpecId = that.workSpecId;
        if (!ArgChecks.areEqual(workSpecId, otherWorkSpecId)) {
            return false;
        }
        if (this.generation != that.generation) {
            return false;
        } else {
            return this.systemId == that.systemId;
        }
    }

    @Override
    public final int hashCode() {
        // Fields fold in order with factor 31: id hash 1, generation 2 and system id 3 give
        // (31*1+2)*31+3 = 1026.
        return (31 * this.workSpecId.hashCode() + this.generation) * 31 + this.systemId;
    }

    @Override
    public final String toString() {
        return RemoteObjectWrapper.finish(new StringBuilder("SystemIdInfo(workSpecId=")
                .append(this.workSpecId)
                .append(", generation=")
                .append(this.generation)
                .append(", systemId="), this.systemId, ')');
    }
}
