/*
 * Connects the Google sign-in screen to the Activity Result API, so the caller receives a Task to
 * inspect instead of raw intent data.
 */
package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

/**
 * Starts the Google sign-in intent (GoogleSignInClient.getSignInIntent) and turns its result into
 * the signed-in account task.
 */
public final class SignInContract extends ActivityResultContract<Intent, Task<GoogleSignInAccount>> {

    @Override
    public Intent createIntent(Context context, Intent signInIntent) {
        return signInIntent;
    }

    @Override
    public Task<GoogleSignInAccount> parseResult(int resultCode, Intent data) {
        // resultCode is not checked, so a cancelled sign-in is handed on as well and its outcome
        // is read from the task.
        return GoogleSignIn.getSignedInAccountFromIntent(data);
    }
}
