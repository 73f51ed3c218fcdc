/*
 * Pairs a work spec id with its WorkState as a value type; both are checked non-null at
 * construction, and equality and hashing use both fields.
 */
package app.auth.crypto;

import app.runtime.ArgChecks;

import app.work.WorkState;

/** A (id, state) tuple. */
public final class IdAndState {
    public final String id;

    public final WorkState state;

    public IdAndState(WorkState state, String id) {
        ArgChecks.checkNotNull(id, "id");
        ArgChecks.checkNotNull(state, "state");
        this.id = id;
        this.state = state;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdAndState)) {
            return false;
        }
        IdAndState that = (IdAndState) other;
        String otherId = that.id;
        if (!ArgChecks.areEqual(this.id, otherId)) {
            return false;
        } else {
            return this.state == that.state;
        }
    }

    @Override
    public final int hashCode() {
        // Example: an id hash of 7 and a state hash of 3 give 7*31+3 = 220.
        return this.id.hashCode() * 31 + this.state.hashCode();
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.id + ", state=" + this.state + ')';
    }
}
