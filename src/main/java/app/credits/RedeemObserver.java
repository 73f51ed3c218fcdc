package app.credits;

import androidx.lifecycle.d0_2;

import r9.x_2;

import vc.k_2;

/**
 * Forwards each observed value to the callback. Equality and hash depend only on the callback, so
 * two wrappers of the same handler count as one observer.
 */
public final class RedeemObserver implements d0_2 {
    public final k_2 callback;

    public RedeemObserver(RedeemUpdateHandler redeemUpdateHandler) {
        this.callback = redeemUpdateHandler;
    }

    @Override
    public final void a(Object obj) {
        this.callback.invoke(obj);
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof d0_2) && (other instanceof RedeemObserver) && x_2.e(this.callback, ((RedeemObserver) other).callback);
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
