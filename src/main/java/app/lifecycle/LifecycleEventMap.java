/*
 * Builds a table from each Lifecycle.Event ordinal to a case number: ON_CREATE 1, ON_RESUME 2,
 * ON_STOP 3, ON_DESTROY 4.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;

/**
 * Maps lifecycle events to the case numbers used when switching over them.
 */
public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // Events without an entry stay 0, and each NoSuchFieldError is caught so a missing
        // constant leaves its slot at 0 instead of failing class setup.
        int[] indices = new int[Lifecycle.Event.values().length];
        try {
            indices[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = indices;
    }
}
