/*
 * Hands out its stored value once: the first take returns it, later calls return null.
 */
package app.alarm;

public final class OneShotHolder {
    public final Object value;
    public boolean taken;

    public OneShotHolder(Object value) {
        this.value = value;
    }

    public final Object take() {
        if (taken) return null;
        taken = true;
        return value;
    }
}
