package app.credits;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import androidx.compose.ui.platform.d1_2;
import androidx.lifecycle.c0_2;

import com.caldatra.woodlandalarm.R;
import com.google.android.gms.internal.firebase_auth_api.o8_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.d0_2;

import app.alarm.AlarmHelper;
import app.alarm.OneShotHolder;

import app.assets.FileDownloaded;

import app.protocol.h0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lf.k0_2;

import app.account.listeners.FunctionSuccessListener;

/**
 * Holds the current user's egg, credit and bird counts as observable values, plus the reward
 * amounts read from integer resources.
 */
public final class CreditsStore {
    public static final int INITIAL_FLAG = 0;
    public final FirebaseAuth auth;
    public final com.google.firebase.firestore.b_2 firestore;
    public final c0_2 eggs;
    public final c0_2 credits;
    public final c0_2 birds;
    public final int creditsForReferred;
    public final int creditsForReferral;
    public final int seedsPerEgg;
    public final SharedPreferences prefs;
    public final Context appContext;
    public boolean initialized;
    public com.google.firebase.firestore.h_2 registration;

    /**
     * Every count starts at zero, and a referral count for whoever is signed in starts at once.
     */
    public CreditsStore(Context context) {
        // Only the application context is kept, so the store never holds an activity or fragment
        // alive.
        this.appContext = context.getApplicationContext();
        this.creditsForReferred = appContext.getResources().getInteger(R.integer.credits_for_referred);
        this.creditsForReferral = appContext.getResources().getInteger(R.integer.credits_for_referral);
        this.seedsPerEgg = appContext.getResources().getInteger(R.integer.seeds_per_egg);
        prefs= appContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        eggs = new c0_2();
        credits = new c0_2();
        birds = new c0_2();

        // Initialize Firebase if no app exists yet
        ArrayList initializedApplications;
        synchronized (k9.h_2.k) {
            // The values are copied while holding the lock, so the emptiness check below sees one
            // consistent snapshot.
            initializedApplications = new ArrayList<>(k9.h_2.l.values());
        }
        if (initializedApplications.isEmpty()) {
            k9.h_2.h(context);
        }

        // Simply get the default Auth instance
        auth = FirebaseAuth.getInstance();
        // will assume FirebaseApp is initialized
        firestore = FirebaseFirestore.b().a();

        // These zeros are what observers see until countReferrals finishes. They are the same
        // values used when nobody is signed in.
        credits.j(0L);
        birds.j(0L);
        eggs.j(0L);
        countReferrals(d1_2.g0);
    }

    /* Downloads an expansion song into the sound directory and, if enabled,
    adds it to the set of random songs. */

    public static void downloadSong(CreditsStore creditsStore, String songName) {
        // Any exception while opening the URL, creating the file or copying counts as a failure
        // and leads to the no-internet toast.
        boolean downloaded;
        String file_name = songName;
        // The doubled separator is harmless, because java.io.File collapses repeated separators in
        // the path.
        String local_directory = creditsStore.appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "//" + creditsStore.appContext.getString(R.string.Sound_Directory_Name);
        File file = new File(local_directory,  file_name);
        String remote_url = a2.a_2.v(creditsStore.appContext.getString(R.string.Expansion_Songs_Remote_Subfolder_URL), "/", file_name);
        String file_path = file.toString();

        try (InputStream input = new URL(remote_url).openStream();
             FileOutputStream output = new FileOutputStream(new File(file_path))) {
            o8_2.y(input, output);
            downloaded = true;
        } catch (Exception e) {
            downloaded = false;
        }
        // Success needs both the flag and the file on disk. A failed copy can leave a partial file
        // behind, so the file alone is not enough.
        if(file.exists() && downloaded){
            // RedeemUpdateHandler receives this event and inserts the song into the visible list,
            // marked as a new download.
            AlarmHelper.dialogLiveData.k(new OneShotHolder(new FileDownloaded(file.toString(), true)));

            // The stored AutoAddRandomKey choice wins. The resource default applies only when the
            // user never set it.
            boolean bool3 = creditsStore.appContext.getResources().getBoolean(R.bool.MyPREFS_AutoAddRandomKey_default);
            if(creditsStore.prefs.getBoolean("AutoAddRandomKey",bool3)) {
                Set<String> mRandomSongSet = creditsStore.prefs.getStringSet("RandomSongsSetKey", new HashSet<>());
                // A new set is written rather than adding to the returned one, because a set
                // returned by getStringSet must not be modified. A song already present leaves the
                // set unchanged.
                HashSet<String> hSet = new HashSet<>();
                hSet.add(file_name);
                assert mRandomSongSet != null;
                for (Object song : mRandomSongSet) {
                    hSet.add((String) song);
                }
                creditsStore.prefs.edit().putStringSet("RandomSongsSetKey", hSet).apply();
            }
        }else{
            AlarmHelper.showToast(creditsStore.appContext, creditsStore.appContext.getString(R.string.fui_no_internet), Toast.LENGTH_SHORT);;
        }
    }

    /**
     * Signed out: all counts go to zero and registration is cleared. Offline: OfflineCreditsTask
     * handles it and postExecute is not used. Otherwise other users' documents whose referrer_id
     * is this user's id are counted.
     */
    public final void countReferrals(vc.a_2 postExecute) {
        q9.o_2 user = auth.f;
        String referrerId = null;
        if (user != null) {
            referrerId = ((r9.c0_2) user).b.a;
        }
        if (referrerId == null) {
            credits.j(0L);
            eggs.j(0L);
            birds.j(0L);
            registration = null;
            return;
        }
        if (!h0_2.s0(appContext)) {
            zb.f_2.W0(y9.f_2.b(k0_2.b), null, null, new OfflineCreditsTask(this, null), 3);
            return;
        }
        wc.s_2 holder = new wc.s_2();
        // check how many users have this user as referrer
        com.google.firebase.firestore.x_2 query = firestore;
        com.google.firebase.firestore.k_2 referrerField = com.google.firebase.firestore.k_2.a("referrer_id");
        com.google.firebase.firestore.x_2 referredQuery = query.d(new com.google.firebase.firestore.o_2(referrerField, qa.n_2.EQUAL, referrerId));
        com.google.firebase.firestore.k_2 idField = com.google.firebase.firestore.k_2.c;
        // The not-equal filter on the user's own id keeps a user from counting toward their own
        // referrals.
        com.google.firebase.firestore.x_2 otherUsersQuery = referredQuery.d(new com.google.firebase.firestore.o_2(idField, qa.n_2.NOT_EQUAL, referrerId));

        // source0 is always DEFAULT, so the cache branch never runs and the listen branch is
        // always taken.
        d0_2 source0 = d0_2.DEFAULT;
        otherUsersQuery.c();
        Task getTask;
        if (source0 == d0_2.CACHE) {
            qa.s_2 client = otherUsersQuery.b.i;
            qa.c0_2 coreQuery = otherUsersQuery.a;
            client.b();
            qa.q_2 cacheRead = new qa.q_2(client, coreQuery, 1);
            getTask = client.d.a(cacheRead).continueWith(xa.l_2.a, new l2.f_2(otherUsersQuery, 18));
        } else {
            TaskCompletionSource resultSource = new TaskCompletionSource<>();
            TaskCompletionSource registrationSource = new TaskCompletionSource<>();
            n6.r_2 options = new n6.r_2();
            options.a = true;
            options.b = true;
            options.c = true;
            m.a_2 executor = xa.l_2.a;
            com.google.firebase.firestore.d_2 listener = new com.google.firebase.firestore.d_2(resultSource, registrationSource, source0, 1);

            otherUsersQuery.c();
            com.google.firebase.firestore.e_2 eventListener = new com.google.firebase.firestore.e_2(otherUsersQuery, listener, 1);
            qa.d_2 asyncListener = new qa.d_2(executor, eventListener);
            qa.s_2 client = otherUsersQuery.b.i;
            qa.c0_2 coreQuery = otherUsersQuery.a;
            client.b();

            qa.d0_2 queryListener = new qa.d0_2(coreQuery, options, asyncListener);
            qa.r_2 listenTask = new qa.r_2(client, queryListener, 0);
            client.d.c(listenTask);
            registrationSource.setResult(new qa.x_2(otherUsersQuery.b.i, queryListener, asyncListener));
            getTask = resultSource.getTask();
        }
        // There is only a success listener. If the query fails, the counts keep their old values
        // and postExecute never runs.
        u.a_2 referralCountTask = new u.a_2(holder, this, referrerId, postExecute, 3);
        getTask.addOnSuccessListener(new FunctionSuccessListener(referralCountTask, 8));
    }
}
