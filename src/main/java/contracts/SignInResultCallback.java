package contracts;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import app.alarm.AlarmHelper;

/**
 * Receives the Google sign-in result for the accounts screen: a signed-in account goes on to the
 * Firebase sign-in with its Google credential; a cancelled or failed one shows a toast.
 */
public final class SignInResultCallback implements ActivityResultCallback<Task<GoogleSignInAccount>> {
    public final AccountsFragment fragment;
    // 1 is the accounts screen's Google sign-in, the only kind there is.
    public final int kind;

    public SignInResultCallback(AccountsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            AccountsFragment.signInWithGoogle(fragment, account);
        } catch (ApiException e) {
            AlarmHelper.showToast(fragment.mContext, fragment.mContext.getString(R.string.Google_authentication_failed), Toast.LENGTH_SHORT);
        }
    }
}
