// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase.auth): one account of the
// in-process account book kept by the FirebaseAuth stand-in (uid, email, sign-in providers, whether
// the email is verified). No real tokens, no network; results come back through play-services-tasks
// Tasks.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final FirebaseAuth auth;
    final String uid;
    final String email;
    volatile String password;
    /** Set once the account signs in through an email link, which proves the address. */
    volatile boolean emailVerified;
    private final String sessionToken = java.util.UUID.randomUUID().toString();
    final List<String> providers = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** There is no provider profile here, so no display name. */
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    /** One entry per sign-in provider of this account ("password", "google.com", "facebook.com"). */
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        for (String provider : providers) {
            data.add(() -> provider);
        }
        return data;
    }

    /** An opaque local session string of this account (no real token); fails once the account is deleted. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!auth.exists(this)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "This account has been deleted."));
        }
        return Tasks.forResult(new GetTokenResult(sessionToken));
    }

    public Task<Void> sendEmailVerification() {
        if (email == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_INVALID_EMAIL", "This user has no email address."));
        }
        Log.i(FirebaseAuth.TAG, "Verification email for " + email + " (not sent: local stand-in)");
        return Tasks.forResult(null);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (!auth.matches(this, credential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied credential does not belong to this user."));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        auth.delete(this);
        return Tasks.forResult(null);
    }
}
