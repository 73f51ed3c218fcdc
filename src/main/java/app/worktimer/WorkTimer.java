/*
 * Tracks per-work time limits in two maps keyed by WorkGenerationalId: pendingTimeouts holds each
 * TimeoutRunnable and timeoutListeners holds each TimeoutHandler. stopTimer and
 * TimeoutRunnable.run touch the maps only inside lock. Both remove the pending entry first, so for
 * a given id only whichever runs first goes on to remove the listener.
 */
package app.worktimer;

import app.auth.crypto.WorkGenerationalId;
import holders.ActivityHolder;
import logging.Logger2;

import java.util.HashMap;

public final class WorkTimer {
    public static final String TAG = Logger2.tag("WorkTimer");
    public final HashMap pendingTimeouts;
    public final ActivityHolder owner;
    public final HashMap timeoutListeners;
    public final Object lock;

    public WorkTimer(ActivityHolder owner) {
        this.owner = owner;
        this.pendingTimeouts = new HashMap();
        this.timeoutListeners = new HashMap();
        this.lock = new Object();
    }

    public final void stopTimer(WorkGenerationalId workSpecId) {
        synchronized (this.lock) {
            // An id with no pending entry is ignored, and its listener entry is left as it is.
            if ((TimeoutRunnable) this.pendingTimeouts.remove(workSpecId) != null) {
                Logger2.get().debug(TAG, "Stopping timer for " + workSpecId);
                this.timeoutListeners.remove(workSpecId);
            }
        }
    }
}
