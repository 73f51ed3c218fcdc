package app.alarm;

import continuation.Resumable;
import core.Done;
import coroutines.SuspendBlock;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import scope.TaskScope;
import startup.AppStartup;

import com.caldatra.woodlandalarmclock.MainApplication;
import com.google.android.gms.internal.firebase_auth_api.o8_2;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Startup block: initializes AppStartup, then registers a kind-0 auth handler on the application.
 */
public final class InitAuthCoroutine extends SuspendBlock implements TwoArgFunction {

    public final MainApplication application;

    public InitAuthCoroutine(MainApplication application, Resumable continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        return new InitAuthCoroutine(this.application, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy for each call, runs it straight away and returns Done.
        InitAuthCoroutine coroutine = (InitAuthCoroutine) this.create((TaskScope) scope, (Resumable) continuation);
        Done result = Done.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        o8_2.r0(result);
        MainApplication application = this.application;
        // Initialization runs before the listener is registered, so a callback fired on
        // registration sees it already done.
        AppStartup.initialize(application);

        AuthStateHandler authStateHandler = new AuthStateHandler(application, 0);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.a(authStateHandler);

        return Done.INSTANCE;
    }
}
