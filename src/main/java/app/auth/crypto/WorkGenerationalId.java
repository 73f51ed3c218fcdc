/*
 * Identifies a work spec together with its generation, so the same spec id at two generations
 * gives two distinct, unequal keys.
 */
package app.auth.crypto;

import app.runtime.ArgChecks;

import app.strings.RemoteObjectWrapper;

/** Identifier for a work spec that takes its generation into account to uniquely identify a work. */
public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    /**
     * Only the id is checked for null; generation is stored as given.
     */
    public WorkGenerationalId(String workSpecId, int generation) {
        ArgChecks.checkNotNull(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId that = (WorkGenerationalId) other;
        String otherWorkSpecId = that.workSpecId;
        if (!ArgChecks.areEqual(this.workSpecId, otherWorkSpecId)) {
            return false;
        }
        return this.generation == that.generation;
    }

    @Override
    public final int hashCode() {
        // Example: id hash 10 and generation 2 give 10*31+2 = 312; the same id at generation 3
        // gives 313.
        return this.workSpecId.hashCode() * 31 + this.generation;
    }

    @Override
    public final String toString() {
        return RemoteObjectWrapper.finish(new StringBuilder("WorkGenerationalId(workSpecId=")
                .append(this.workSpecId)
                .append(", generation="), this.generation, ')');
    }
}
