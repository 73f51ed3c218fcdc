package app.auth.crypto;

import kotlin.jvm.internal.Intrinsics;

// A dependency edge: the work spec can only run after its prerequisite.
public final class Dependency {
    public final String workSpecId;
    public final String prerequisiteId;

    public Dependency(String workSpecId, String prerequisiteId) {
        // Only the prerequisite is checked for null. workSpecId is stored as given.
        Intrinsics.checkNotNull(prerequisiteId, "prerequisiteId");
        this.workSpecId = workSpecId;
        this.prerequisiteId = prerequisiteId;
    }
}
