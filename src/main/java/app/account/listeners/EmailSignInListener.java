package app.account.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import java.util.List;

/**
 * Result of an email and password sign-in, or of a sign-up (email null). On success the screen
 * shows the signed-in user, and a sign-in keeps the email as UserEmailKey when "remember me" is
 * ticked (removes it otherwise). On failure a toast shows and the fields turn red.
 */
public final class EmailSignInListener implements OnCompleteListener<AuthResult> {
    public final AccountsFragment fragment;
    public final List<EditText> fields;
    public final String email;

    public EmailSignInListener(AccountsFragment fragment, List<EditText> fields, String email) {
        this.fragment = fragment;
        this.fields = fields;
        this.email = email;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        FragmentActivity context = fragment.mContext;
        if (task.isSuccessful()) {
            if (email != null) {
                SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                if (fragment.binding.checkBoxRememberMe.isChecked()) {
                    prefs.edit().putString("UserEmailKey", email).apply();
                } else {
                    prefs.edit().remove("UserEmailKey").apply();
                }
            }
            fragment.updateUiForUser(fragment.auth.getCurrentUser());
        } else {
            Toast.makeText(context, "Authentication failed.", Toast.LENGTH_SHORT).show();
            AccountsFragment.tintEditTexts(fields, false);
        }
    }
}
