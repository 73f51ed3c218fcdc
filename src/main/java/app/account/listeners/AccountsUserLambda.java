package app.account.listeners;

import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;

import com.google.firebase.auth.FirebaseUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * `receiver` must hold an AccountsFragment. invoke casts it and passes the argument, null included, to
 * updateUiForUser.
 */
public final class AccountsUserLambda implements Function1 {
    public final Object receiver;

    public AccountsUserLambda(Object obj) {
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object p0) {
        FirebaseUser user = (FirebaseUser) p0;
        AccountsFragment accountsFragment = (AccountsFragment) this.receiver;
        accountsFragment.updateUiForUser(user);
        return Unit.INSTANCE;
    }
}
