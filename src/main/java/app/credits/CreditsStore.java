/*
 * Holds the shared Firebase handles, preferences and live egg, credit and bird counts behind the
 * redeem screen. It also downloads expansion songs. The constructor makes sure a FirebaseApp
 * exists before taking the Auth and "users" collection instances. It then zeroes the three counts
 * and starts a referral count. countReferrals reads the signed-in user's id, then either zeroes
 * everything, reports no network, or queries other user documents whose referrer_id points at this
 * user. downloadSong writes into the app's external music folder. It reports success through
 * AlarmHelper.dialogLiveData and can add the song to the random-song set kept in preferences.
 */
package app.credits;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.caldatra.woodlandalarm.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;

import app.alarm.AlarmHelper;
import app.alarm.OneShotHolder;

import app.assets.FileDownloaded;

import app.network.NetworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.account.listeners.FunctionSuccessListener;

public final class CreditsStore {
    public static final int INITIAL_FLAG = 0;
    public final FirebaseAuth auth;
    public final CollectionReference firestore;
    public final MutableLiveData<Long> eggs;
    public final MutableLiveData<Long> credits;
    public final MutableLiveData<Long> birds;
    /**
     * Reward sizes come from integer resources, fixed once at construction.
     */
    public final int creditsForReferred;
    public final int creditsForReferral;
    public final int seedsPerEgg;
    public final SharedPreferences prefs;
    public final Context appContext;
    public boolean initialized;
    /**
     * Set to null when countReferrals finds nobody signed in.
     */
    public Object registration;
    /** Eggs earned from referrals at the last count (ReferralBalanceTask), kept in the egg balance. */
    public long referralCredits;

    /**
     * Order matters: Firebase must be initialized before FirebaseAuth and FirebaseFirestore
     * instances are taken, and the counts are set to 0 before countReferrals may overwrite them.
     */
    public CreditsStore(Context context) {
        this.appContext = context.getApplicationContext();
        this.creditsForReferred = appContext.getResources().getInteger(R.integer.credits_for_referred);
        this.creditsForReferral = appContext.getResources().getInteger(R.integer.credits_for_referral);
        this.seedsPerEgg = appContext.getResources().getInteger(R.integer.seeds_per_egg);
        prefs= appContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        eggs = new MutableLiveData<>();
        credits = new MutableLiveData<>();
        birds = new MutableLiveData<>();

        // Initialize Firebase if no app exists yet
        ArrayList initializedApplications;
        // The list of existing apps is copied while holding the FirebaseApp class lock, and an app
        // is created only when none exists.
        synchronized (FirebaseApp.class) {
            initializedApplications = new ArrayList<>(FirebaseApp.getApps(context));
        }
        if (initializedApplications.isEmpty()) {
            FirebaseApp.initializeApp(context);
        }

        // Simply get the default Auth instance
        auth = FirebaseAuth.getInstance();
        // will assume FirebaseApp is initialized
        firestore = FirebaseFirestore.getInstance().collection("users");

        credits.setValue(0L);
        birds.setValue(0L);
        eggs.setValue(0L);
        // Starts a referral count at construction with a callback that does nothing.
        countReferrals(() -> Unit.INSTANCE);
    }

    /* Downloads an expansion song into the sound directory and, if enabled,
    adds it to the set of random songs. */

    public static void downloadSong(CreditsStore creditsStore, String songName) {
        boolean downloaded;
        String file_name = songName;
        // Target is the sound folder inside the app's external music directory; the remote URL is
        // the expansion subfolder plus the same file name.
        String local_directory = creditsStore.appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//" + creditsStore.appContext.getString(R.string.Sound_Directory_Name);
        File file = new File(local_directory,  file_name);
        String remote_url = creditsStore.appContext.getString(R.string.Expansion_Songs_Remote_Subfolder_URL) + "/" + file_name;
        String file_path = file.toString();

        // Try-with-resources closes both streams on every path; any exception, from connecting to
        // copying, leaves downloaded false.
        try (InputStream input = new URL(remote_url).openStream();
             FileOutputStream output = new FileOutputStream(new File(file_path))) {
            ByteStreamsKt.copyTo(input, output, 8192);
            downloaded = true;
        } catch (Exception e) {
            downloaded = false;
        }
        // Success needs both a finished copy and a file on disk; only then is a FileDownloaded
        // with the path and true posted as a one-shot event.
        if(file.exists() && downloaded){
            AlarmHelper.dialogLiveData.postValue(new OneShotHolder(new FileDownloaded(file.toString(), true)));

            boolean bool3 = creditsStore.appContext.getResources().getBoolean(R.bool.MyPREFS_AutoAddRandomKey_default);
            // Auto-adding to random songs uses the stored preference, defaulting to the value in
            // the bool resource.
            if(creditsStore.prefs.getBoolean("AutoAddRandomKey",bool3)) {
                Set<String> mRandomSongSet = creditsStore.prefs.getStringSet("RandomSongsSetKey", new HashSet<>());
                // A fresh set is built, because the set from getStringSet must not be modified.
                // For example {a.mp3} plus b.mp3 saves {a.mp3, b.mp3}, and re-adding a.mp3 leaves
                // it unchanged.
                HashSet<String> hSet = new HashSet<>();
                hSet.add(file_name);
                assert mRandomSongSet != null;
                for (Object song : mRandomSongSet) {
                    hSet.add((String) song);
                }
                creditsStore.prefs.edit().putStringSet("RandomSongsSetKey", hSet).apply();
            }
        }else{
            // Any failed download shows the no-internet toast.
            AlarmHelper.showToast(creditsStore.appContext, creditsStore.appContext.getString(R.string.fui_no_internet), Toast.LENGTH_SHORT);;
        }
    }

    /**
     * Signed out: all counts go to zero and registration is cleared. Offline: NetworkErrorToast
     * handles it and postExecute is not used. Otherwise other users' documents whose referrer_id
     * is this user's id are counted.
     */
    public final void countReferrals(Function0<Unit> postExecute) {
        FirebaseUser user = auth.getCurrentUser();
        String referrerId = null;
        if (user != null) {
            referrerId = user.getUid();
        }
        if (referrerId == null) {
            credits.setValue(0L);
            eggs.setValue(0L);
            birds.setValue(0L);
            registration = null;
            return;
        }
        if (!NetworkHelper.isNetworkAvailable(appContext)) {
            // The offline message runs as a coroutine on an IO-dispatcher scope, and this path
            // returns without calling postExecute.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NetworkErrorToast(this, null));
            return;
        }
        // The IntRef gives ReferralBalanceTask a mutable counter, and postExecute is handed to it
        // along with this store and the referrer id.
        Ref.IntRef holder = new Ref.IntRef();
        // check how many users have this user as referrer
        // The not-equal filter on the user's own id keeps a user from counting toward their own
        // referrals.
        Task getTask = firestore.whereEqualTo("referrer_id", referrerId).whereNotEqualTo(FieldPath.documentId(), referrerId).get();
        ReferralBalanceTask referralCountTask = new ReferralBalanceTask(holder, this, referrerId, postExecute);
        // Only a success listener is attached to the query.
        getTask.addOnSuccessListener(new FunctionSuccessListener(referralCountTask, 8));
    }
}
