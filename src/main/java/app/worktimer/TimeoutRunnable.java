/*
 * Runs when a work item's time limit expires. Under the timer's lock it removes the item's pending
 * entry, and only if one was there does it also remove the listener. If a listener was found, it
 * logs and hands a HandlerTask of kind 3 to the listener's executor. WorkTimer.stopTimer removes
 * the same entry under the same lock, so after a stop this run only logs.
 */
package app.worktimer;

import app.auth.crypto.WorkGenerationalId;
import logging.Logger2;
import workcommand.HandlerTask;
import workcommand.TimeoutHandler;

public final class TimeoutRunnable implements Runnable {
    public final WorkGenerationalId workSpecId;
    public final WorkTimer timer;

    public TimeoutRunnable(WorkTimer timer, WorkGenerationalId workSpecId) {
        this.timer = timer;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        synchronized (this.timer.lock) {
            if ((TimeoutRunnable) this.timer.pendingTimeouts.remove(this.workSpecId) != null) {
                TimeoutHandler listener = (TimeoutHandler) this.timer.timeoutListeners.remove(this.workSpecId);
                if (listener != null) {
                    WorkGenerationalId id = this.workSpecId;
                    Logger2.get().debug(TimeoutHandler.TAG, "Exceeded time limits on execution for " + id);
                    listener.executor.execute(new HandlerTask(listener, 3));
                }
            } else {
                Logger2.get().debug("WrkTimerRunnable", String.format("Timer with %s is already marked as complete.", new Object[]{this.workSpecId}));
            }
        }
    }
}
