// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth), a sign-in service that
// Maven Central does not serve. A plain in-process account book: accounts live in this process only
// (email/password, email links, Google and Facebook credentials accepted as given), with sign-up,
// sign-in, sign-out, the current user and auth state listeners. No real tokens, no network; results come
// back through play-services-tasks Tasks. Sent links and codes are written to the log.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    static final String TAG = "FirebaseAuth";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Accounts by "provider:key" (the email for "password", the token as given otherwise). */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    /** Codes of sent sign-in links, code to email. */
    private final Map<String, String> linkCodes = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Returns the instance even when no FirebaseApp has been initialized, whereas Firebase
     * Authentication's getInstance throws IllegalStateException in that case.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (accounts) {
            if (email == null || !email.contains("@")) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
            }
            if (accounts.containsKey(key(EmailAuthProvider.PROVIDER_ID, email))) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            }
            if (password == null || password.length() < 6) {
                return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid.", "Password should be at least 6 characters"));
            }
            FirebaseUser user = account(EmailAuthProvider.PROVIDER_ID, email, email);
            user.password = password;
            return signedIn(user);
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (accounts) {
            FirebaseUser user = accounts.get(key(EmailAuthProvider.PROVIDER_ID, email));
            if (user == null) {
                return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            }
            if (user.password == null || !user.password.equals(password)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid."));
            }
            return signedIn(user);
        }
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            return credential.link != null
                    ? signInWithEmailLink(credential.email, credential.link)
                    : signInWithEmailAndPassword(credential.email, credential.secret);
        }
        synchronized (accounts) {
            // A Google or Facebook account is keyed by the token string itself, so a fresh token
            // for the same person gives a new uid here. Firebase maps every token of one provider
            // account to the same user.
            return signedIn(account(credential.provider, credential.secret, null));
        }
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (accounts) {
            if (!accounts.containsKey(key(EmailAuthProvider.PROVIDER_ID, email))) {
                return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            }
        }
        Log.i(TAG, "Password reset email for " + email + " (not sent: local stand-in)");
        return Tasks.forResult(null);
    }

    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings settings) {
        String code = UUID.randomUUID().toString().replace("-", "");
        synchronized (accounts) {
            linkCodes.put(code, email.toLowerCase(Locale.ROOT));
        }
        Uri continueUrl = Uri.parse(settings.getUrl());
        Uri link = new Uri.Builder().scheme("https").authority(continueUrl.getAuthority())
                .path("/__/auth/action").appendQueryParameter("mode", "signIn")
                .appendQueryParameter("oobCode", code).appendQueryParameter("continueUrl", settings.getUrl()).build();
        Log.i(TAG, "Sign-in link for " + email + ": " + link);
        return Tasks.forResult(null);
    }

    public boolean isSignInWithEmailLink(String link) {
        return linkCode(link) != null;
    }

    /**
     * This method is private, so an email link can be used only through signInWithCredential with
     * EmailAuthProvider.getCredentialWithLink. Firebase Authentication also offers
     * signInWithEmailLink(String, String) as a public method.
     */
    private Task<AuthResult> signInWithEmailLink(String email, String link) {
        String code = linkCode(link);
        synchronized (accounts) {
            String owner = code == null ? null : linkCodes.get(code);
            if (owner == null || email == null || !owner.equals(email.toLowerCase(Locale.ROOT))) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_ACTION_CODE", "The sign-in link is invalid or has already been used."));
            }
            linkCodes.remove(code);
            FirebaseUser user = account(EmailAuthProvider.PROVIDER_ID, email, email);
            user.emailVerified = true;
            return signedIn(user);
        }
    }

    /** The oobCode of a sign-in link, also when the link is wrapped in another link's "link" parameter. */
    private static String linkCode(String link) {
        if (link == null) {
            return null;
        }
        Uri uri = Uri.parse(link);
        if ("signIn".equals(uri.getQueryParameter("mode")) && uri.getQueryParameter("oobCode") != null) {
            return uri.getQueryParameter("oobCode");
        }
        String inner = uri.getQueryParameter("link");
        return inner == null || inner.equals(link) ? null : linkCode(inner);
    }

    /** Whether the credential proves the user's identity (see FirebaseUser.reauthenticate). */
    boolean matches(FirebaseUser user, AuthCredential credential) {
        synchronized (accounts) {
            if (!EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
                return user.providers.contains(credential.provider);
            }
            if (user.email == null || !user.email.equalsIgnoreCase(credential.email)) {
                return false;
            }
            if (credential.link == null) {
                return credential.secret != null && credential.secret.equals(user.password);
            }
            String code = linkCode(credential.link);
            return code != null && user.email.equalsIgnoreCase(linkCodes.remove(code));
        }
    }

    boolean exists(FirebaseUser user) {
        synchronized (accounts) {
            return accounts.containsValue(user);
        }
    }

    void delete(FirebaseUser user) {
        synchronized (accounts) {
            accounts.values().removeIf(u -> u == user);
        }
        if (currentUser == user) {
            setCurrentUser(null);
        }
    }

    private static String key(String provider, String id) {
        String k = EmailAuthProvider.PROVIDER_ID.equals(provider) && id != null ? id.toLowerCase(Locale.ROOT) : id;
        return provider + ":" + k;
    }

    /** The account for this provider and id, created when there is none yet. */
    private FirebaseUser account(String provider, String id, String email) {
        FirebaseUser user = accounts.get(key(provider, id));
        if (user == null) {
            user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", "").substring(0, 28), email);
            user.providers.add(provider);
            accounts.put(key(provider, id), user);
        }
        return user;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        setCurrentUser(user);
        return Tasks.forResult(() -> user);
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthStateListener listener : listeners) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
