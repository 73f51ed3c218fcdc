package app.account.listeners;

import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;

import q9.o_2;

import vc.k_2;

import wc.g_2;

/**
 * `b` must hold an AccountsFragment. invoke casts it and passes the argument, null included, to
 * updateUiForUser.
 */
public final class AccountsUserLambda extends g_2 implements k_2 {
    public AccountsUserLambda(Object obj) {
        super(obj);
    }

    @Override
    public final Object invoke(Object p0) {
        o_2 user = (o_2) p0;
        AccountsFragment accountsFragment = (AccountsFragment) this.b;
        int i = AccountsFragment.DEFAULT_CODE;
        accountsFragment.updateUiForUser(user);
        return kc.o_2.a;
    }
}
