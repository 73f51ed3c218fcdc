/*
 * Attaches a cancel listener, waiting on this object's monitor while inProgress is true; whoever
 * clears that flag must call notify on this object for the wait to end.
 */
package util.compat;

public final class CancelSignal {

// ==Public Methods==============================================================================================

    public final void setCancelListener(CancelListener cancelListener) {
        synchronized(this) {
            while(this.inProgress)
                try {
                    this.wait();
                } catch (InterruptedException ignored) {
                }
            if(this.listener == cancelListener)
                return;
            this.listener = cancelListener;
            if(!this.cancelled)
                return;
        }
        // Runs outside the lock, and only for a new listener registered after cancellation.
        cancelListener.onCancel();
    }


// ==Instance Fields======================================================================================================

    public boolean cancelled;
    public CancelListener listener;
    public boolean inProgress;

} // end class CancelSignal
