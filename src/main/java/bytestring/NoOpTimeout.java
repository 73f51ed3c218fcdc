/*
 * A Timeout that never expires: its setters return this same instance and throwIfReached never
 * throws.
 */
package bytestring;

import java.util.concurrent.TimeUnit;

import runtime.ArgChecks;

public final class NoOpTimeout extends Timeout {
    @Override
    public final Timeout timeout(long timeout, TimeUnit unit) {
        // The unit is still null-checked even though it is otherwise ignored.
        ArgChecks.checkNotNullParam(unit, "unit");
        return this;
    }

    @Override
    public final Timeout deadlineNanos(long deadlineNanoTime) {
        return this;
    }

    @Override
    public final void throwIfReached() {
    }
}
