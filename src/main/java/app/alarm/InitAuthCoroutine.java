/*
 * Runs as a coroutine body that never suspends. It initializes MobileAds for the application and
 * then adds an AuthStateHandler of kind 0 as a FirebaseAuth listener, so later sign-in changes
 * reach the application branch. create copies the captured application into a new instance for
 * each launch, and invoke runs that copy at once.
 */
package app.alarm;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.caldatra.woodlandalarmclock.MainApplication;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Startup block: initializes MobileAds, then registers a kind-0 auth handler on the application.
 */
public final class InitAuthCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final MainApplication application;

    public InitAuthCoroutine(MainApplication application, Continuation continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InitAuthCoroutine(this.application, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation continuation) {
        // Builds a fresh copy for each call, runs it straight away and returns Unit.
        InitAuthCoroutine coroutine = (InitAuthCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any setup runs.
        ResultKt.throwOnFailure(result);
        MainApplication application = this.application;
        MobileAds.initialize(application);

        AuthStateHandler authStateHandler = new AuthStateHandler(application, 0);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Each run adds a separate listener, so running the block twice would deliver every change
        // twice.
        auth.addAuthStateListener(authStateHandler);

        return Unit.INSTANCE;
    }
}
