package concurrent.exec;

import android.os.Handler;

import androidx.activity.f_2;

import java.util.concurrent.Executor;

import threading.HandlerHolder;

public final class ExecutorWrapper implements Executor {

// ==Public methods=============================================================================================

    // Kind 0 posts to the holder's handler; any other kind wraps the runnable for the target executor
    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            // Kind 0 needs target to be a HandlerHolder. A post refused by a quitting looper
            // returns false, and that result is ignored.
            case 0:
                ((Handler) ((HandlerHolder) target).handler).post(runnable);
                break;
            default:
                ((Executor) target).execute(new f_2(runnable, 18));
        }

    }

// ==Constructor=================================================================================================

    public ExecutorWrapper(Object target, int kind) {
        // Kind decides how target is cast in execute. Kind 0 needs a HandlerHolder, any other kind
        // needs an Executor, or execute throws ClassCastException.
        this.kind = kind;
        this.target = target;
    }

// ==Public instance fields===========================================================================

    public final int kind;
    public final Object target;

} // end class ExecutorWrapper
