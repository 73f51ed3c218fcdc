package app.credits;

import android.content.Context;

import com.caldatra.woodlandalarm.R;
import com.google.android.gms.internal.firebase_auth_api.o8_2;

import app.alarm.AlarmHelper;

import continuation.ContinuationHandle;

import core.VoidResult;

import coroutines.SuspendBlock;

import functions.TwoArgFunction;

import scope.TaskScope;

/**
 * Shows the network error toast, on average only once in three runs.
 */
public final class NetworkErrorToast extends SuspendBlock implements TwoArgFunction {
    public final CreditsStore this$0;

    public NetworkErrorToast(CreditsStore creditsStore, ContinuationHandle continuation) {
        super(2, continuation);
        this.this$0 = creditsStore;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new NetworkErrorToast(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create() makes a fresh instance for each run; there is no suspension point, so the block
        // finishes in one step.
        return ((NetworkErrorToast) create((TaskScope) obj, (ContinuationHandle) obj2)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        o8_2.r0(obj);
        // Math.random() lies in [0, 1), so times 3 and truncated it is 0, 1 or 2 equally often;
        // 0.25 gives 0.75, which truncates to 0 and shows the toast.
        if (((int) (Math.random() * ((double) 3))) == 0) {
            Context appContext = this.this$0.appContext;
            AlarmHelper.showToast(appContext, appContext.getString(R.string.Network_error_Please_check_your_internet), 0);
        }
        return VoidResult.INSTANCE;
    }
}
