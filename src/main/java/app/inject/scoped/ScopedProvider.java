/*
 * Wraps a provider so that the first result of get is cached and returned to every later caller on
 * any thread. The first call takes the lock, asks the delegate, stores the result and drops the
 * delegate; later calls read the volatile field without locking.
 */
package app.inject.scoped;

import di.InstanceProvider;

public final class ScopedProvider implements InstanceProvider {

    // marks an instance that has not been created yet
    public static final Object UNSET = new Object();

    public volatile InstanceProvider provider;

    public volatile Object instance = UNSET;

    public ScopedProvider(DelegateProvider provider) {
        this.provider = provider;
    }

    public static InstanceProvider wrap(DelegateProvider provider) {
        return (((Object) provider instanceof ScopedProvider) ? provider : new ScopedProvider(provider));
    }

    @Override
    public final Object get() {
        Object result = this.instance;
        Object unset = UNSET;
        if (result == unset) {
            synchronized (this) {
                result = this.instance;
                if (result == unset) {
                    // A recursive get on the same thread re-enters the lock and may store a value
                    // first; a different stored value throws, while an identical one is kept.
                    result = this.provider.get();
                    Object current = this.instance;
                    if (current != UNSET && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.instance = result;
                    this.provider = null;
                }
            }
        }
        return result;
    }
}
