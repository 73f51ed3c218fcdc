/*
 * Coroutine body that may show a network-error toast through the store's application context and
 * otherwise does nothing; it never suspends and completes with Unit.
 */
package app.credits;

import android.content.Context;

import com.caldatra.woodlandalarm.R;

import app.alarm.AlarmHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.widget.Toast;

/**
 * Shows the network error toast, on average only once in three runs.
 */
public final class NetworkErrorToast extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final CreditsStore this$0;

    public NetworkErrorToast(CreditsStore creditsStore, Continuation continuation) {
        super(2, continuation);
        this.this$0 = creditsStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance bound to the new continuation, sharing the same store.
        return new NetworkErrorToast(this.this$0, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation obj2) {
        return ((NetworkErrorToast) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Math.random() lies in [0, 1), so times 3 and truncated gives 0, 1 or 2 with equal
        // chance, and only 0 shows the toast: 0.2 gives 0.6 and 0, while 0.5 gives 1.5 and 1.
        if (((int) (Math.random() * ((double) 3))) == 0) {
            Context appContext = this.this$0.appContext;
            AlarmHelper.showToast(appContext, appContext.getString(R.string.Network_error_Please_check_your_internet), Toast.LENGTH_SHORT);
        }
        return Unit.INSTANCE;
    }
}
