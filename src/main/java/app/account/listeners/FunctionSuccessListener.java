/*
 * Lets a Play services Task report its result to a Kotlin Function1, so the account screen can
 * chain an AccountsActionLambda step after a Firebase call. Callers choose a kind alongside the
 * callback. Kinds 0 to 12 first check that callback is not null, while any other kind calls it
 * directly.
 */
package app.account.listeners;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

/**
 * Bridges a Task success to a Function1 callback. Every kind, including values outside 0 to 12 in the
 * default branch, passes the task's result to callback.invoke unchanged, so the kind number never
 * alters what the callback receives.
 */
public final class FunctionSuccessListener implements OnSuccessListener {

    /**
     * Kinds passed by AccountsClickListener and AccountsActionLambda include 0, 1 and 6; the value
     * affects only the null check on callback.
     */
    public final int kind;
    /**
     * Gets the Task result as is; AccountsActionLambda casts it to Void for most actions and to
     * GetTokenResult for action 4.
     */
    public final Function1 callback;

    public FunctionSuccessListener(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        Function1 callback = this.callback;
        switch (this.kind) {
            case 0: {
                // Throws, naming $tmp0, when callback is null, so kinds 0 to 12 fail before invoke
                // rather than inside it.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                // The callback's return value is dropped, since onSuccess returns nothing.
                callback.invoke(obj);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 6:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            case 7: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 9: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 10:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            case 11:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            case 12:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                break;
            default:
                // Without the check, a null callback fails on this call with a
                // NullPointerException from the JVM instead.
                callback.invoke(obj);
                break;
        }
    }
}
