/*
 * Wraps a RedeemUpdateHandler as a LiveData observer and forwards each new value to it.
 */
package app.credits;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class RedeemObserver implements Observer {
    public final Function1 callback;

    public RedeemObserver(RedeemUpdateHandler redeemUpdateHandler) {
        this.callback = redeemUpdateHandler;
    }

    @Override
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }

    /**
     * Two observers are equal when they wrap equal callbacks, and hashCode follows the callback so
     * it stays consistent with equals.
     */
    @Override
    public final boolean equals(Object other) {
        return (other instanceof Observer) && (other instanceof RedeemObserver) && Intrinsics.areEqual(this.callback, ((RedeemObserver) other).callback);
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
