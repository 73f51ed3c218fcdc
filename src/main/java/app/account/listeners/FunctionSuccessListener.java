package app.account.listeners;

import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.android.gms.tasks.OnSuccessListener;

import app.credits.CreditsStore;

import r9.x_2;

import vc.k_2;

/**
 * Bridges a Task success to a k_2 callback. Every kind, including values outside 0 to 12 in the
 * default branch, passes the task's result to callback.invoke unchanged, so the kind number never
 * alters what the callback receives.
 */
public final class FunctionSuccessListener implements OnSuccessListener {

    public final int kind;
    public final k_2 callback;

    public FunctionSuccessListener(k_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        k_2 callback = this.callback;
        switch (this.kind) {
            case 0: {
                int code = AccountsFragment.DEFAULT_CODE;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 1: {
                int code = AccountsFragment.DEFAULT_CODE;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 2: {
                int code = AccountsFragment.DEFAULT_CODE;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 3: {
                int code = AccountsFragment.DEFAULT_CODE;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 4: {
                int code = AccountsFragment.DEFAULT_CODE;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 5: {
                int code = AccountsFragment.DEFAULT_CODE;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 6:
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            case 7: {
                int flag = CreditsStore.INITIAL_FLAG;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 8: {
                int flag = CreditsStore.INITIAL_FLAG;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 9: {
                int flag = CreditsStore.INITIAL_FLAG;
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            }
            case 10:
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            case 11:
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            case 12:
                x_2.o(callback, "$tmp0");
                callback.invoke(obj);
                break;
            default:
                callback.invoke(obj);
                break;
        }
    }
}
