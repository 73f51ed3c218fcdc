/*
 * Pairs a work spec id with its progress WorkData; both are checked non-null when built.
 */
package app.auth.crypto;

import app.runtime.ArgChecks;

import app.work.WorkData;

/**
 * Holds a work spec id and its progress data.
 */
public final class WorkProgress {

    public final String workSpecId;
    public final WorkData progress;

    public WorkProgress(String workSpecId, WorkData progress) {
        ArgChecks.checkNotNull(workSpecId, "workSpecId");
        ArgChecks.checkNotNull(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
