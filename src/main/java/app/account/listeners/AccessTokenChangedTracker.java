/*
 * Forwards each change of the current Facebook access token to the stored callback, passing null
 * instead of either token, so an AccountsUserLambda callback runs updateUiForUser with null.
 */
package app.account.listeners;

import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import kotlin.jvm.functions.Function1;

public final class AccessTokenChangedTracker extends AccessTokenTracker {

    public final Function1 callback;

    public AccessTokenChangedTracker(FragmentActivity context, AccountsUserLambda callback2) {
        callback = callback2;
    }

    @Override
    public final void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        callback.invoke(null);
    }
}
