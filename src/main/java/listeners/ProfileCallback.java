package listeners;

import com.caldatra.woodlandalarmclock.sharing.AccountsFragment;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONObject;

import kotlin.jvm.internal.Ref;

/**
 * Receives the Facebook profile (Graph "me" request) for the signed-in user and shows its name on
 * the accounts screen. Without a profile the name shown before stays.
 */
public final class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    public final Ref.ObjectRef<String> displayName;
    public final AccountsFragment fragment;
    public final FirebaseUser user;
    // 0 is the accounts screen's profile request, the only kind there is.
    public final int kind;

    public ProfileCallback(Ref.ObjectRef<String> displayName, AccountsFragment fragment, FirebaseUser user, int kind) {
        this.displayName = displayName;
        this.fragment = fragment;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public void onCompleted(JSONObject profile, GraphResponse response) {
        if (profile == null || !profile.has("name")) {
            return;
        }
        displayName.element = profile.optString("name");
        fragment.binding.textViewDetail.setText(displayName.element);
    }
}
