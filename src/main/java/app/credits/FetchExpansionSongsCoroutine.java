/*
 * Runs one egg-hatching attempt for expansion songs. It reads the egg count from the store and,
 * with none, stops after a toast and an analytics event. Otherwise it downloads the song list
 * JSON, removes the songs in songsPlayed, picks one of the rest with a random generator seeded by
 * the hash of seed, appends it to expansionSongs and merges that list into the Firestore document
 * named by seed. The write's success listener hands the chosen song, activity and songsPlayed to a
 * CreditsCallback. Any exception from the download through the write request is caught, shown as a
 * connection toast on the main thread and reported to analytics.
 */
package app.credits;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.caldatra.woodlandalarm.R;
import com.google.firebase.firestore.SetOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import app.account.listeners.FunctionSuccessListener;
import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

import callbacks.CreditsCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.random.RandomKt;
import kotlinx.coroutines.CoroutineScope;

import app.download.JsonDownloader;
import android.widget.Toast;

/**
 * Spends an egg on a not yet owned expansion song and stores the updated song list.
 */
public final class FetchExpansionSongsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FragmentActivity $activity;
    /**
     * Changed in place: the chosen song is appended before the write, and the whole list is what
     * gets stored.
     */
    public final ArrayList<String> $expansionSongs;
    /**
     * Serves both as the Firestore document path and as the random seed, so the same seed and the
     * same remaining set always give the same pick.
     */
    public final String $seed;
    /**
     * Songs already owned; they are removed from the candidates and their count goes into the
     * analytics details.
     */
    public final Set<String> $songsPlayed;
    public final CreditsStore this$0;

    public FetchExpansionSongsCoroutine(CreditsStore creditsStore, Set<String> set, String str, ArrayList<String> arrayList, FragmentActivity activity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = creditsStore;
        this.$songsPlayed = set;
        this.$seed = str;
        this.$expansionSongs = arrayList;
        this.$activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchExpansionSongsCoroutine(this.this$0, this.$songsPlayed, this.$seed, this.$expansionSongs, this.$activity, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation obj2) {
        // Each invoke builds a new instance bound to the given continuation and runs the body at
        // once.
        return ((FetchExpansionSongsCoroutine) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // An egg balance that has no value yet counts as 0 eggs, so the run stops below.
        Number eggCount = (Long) this.this$0.eggs.getValue();
        long eggs = (eggCount == null ? Long.valueOf(0L) : eggCount).longValue();
        Context appContext = this.this$0.appContext;
        if (eggs < 1) {
            AlarmHelper.showToast(appContext, appContext.getString(R.string.You_need_at_least_one_egg_to_hatch), Toast.LENGTH_SHORT);
            AlarmUtils alarmUtils = new AlarmUtils(appContext);
            // The analytics detail records the owned-song count, for example "Earned: 4".
            Bundle analyticsBundle = AlarmUtils.buildAnalyticsBundle("Earned: " + this.$songsPlayed.size());
            this.$songsPlayed.size();
            alarmUtils.sendAnalyticsEvent("Need more eggs", analyticsBundle, "URI_1", 1L);
            return Unit.INSTANCE;
        }
        try {
            File externalFilesDir = appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            String listFileName = appContext.getString(R.string.Expansion_Pack_Sounds_List_URL);
            String localPath = externalFilesDir + "/" + listFileName;
            String listUrl = appContext.getString(R.string.Directory_Contents_And_Sizes_URL_Expansion);
            Intrinsics.checkNotNullExpressionValue(listUrl, "appContext.getString(R.s\u2026_And_Sizes_URL_Expansion)");
            // The list URL and a cache path under the music files directory go to
            // JsonDownloader.fetch, whose result may be null.
            JSONObject json = JsonDownloader.fetch(listUrl, localPath);
            HashSet<String> hashSet = new HashSet<>();
            Iterator<String> keys;
            // A null result or null key iterator becomes an empty iterator, leaving no candidates.
            if (json == null || (keys = json.keys()) == null) {
                keys = new JSONObject().keys();
            }
            Intrinsics.checkNotNullExpressionValue(keys, "json?.keys() ?: JSONObject().keys()");
            while (keys.hasNext()) {
                hashSet.add(keys.next());
            }
            for (String remove : this.$songsPlayed) {
                hashSet.remove(remove);
            }
            // With a downloaded list and every song already played, the run ends quietly with no
            // write. With a null list the set is empty and the code goes on, where nextInt(0, 0)
            // throws and the catch below shows the connection toast.
            if (json != null && hashSet.isEmpty()) {
                return Unit.INSTANCE;
            }
            // Picks one of the songs not played yet, seeded by the hash of $seed.
            int hashCode = this.$seed.hashCode();
            // With three candidates, nextInt(0, 3) yields an index from 0 to 2 into a list built
            // from the HashSet, so the set's iteration order decides which song each index maps
            // to.
            String str3 = (String) CollectionsKt.toList(hashSet).get(RandomKt.Random((long) hashCode).nextInt(0, hashSet.size()));
            hashSet.size();
            hashSet.toString();
            this.$expansionSongs.add(str3);
            HashMap hashMap = new HashMap();
            hashMap.put("expansion_songs", this.$expansionSongs);
            // SetOptions.merge() keeps the document's other fields and replaces only
            // expansion_songs; only a success listener is attached, and the song is already in
            // expansionSongs whatever the outcome of the write.
            this.this$0.firestore.document(this.$seed).set(hashMap, SetOptions.merge()).addOnSuccessListener(new FunctionSuccessListener(new CreditsCallback(this.this$0, str3, this.$activity, this.$songsPlayed), 13));
            return Unit.INSTANCE;
        } catch (Exception e2) {
            // The toast is posted to the main looper so it shows on the UI thread whichever thread
            // runs this body.
            new Handler(Looper.getMainLooper()).post(() -> AlarmHelper.showToastFromResource(R.string.Please_connect_to_the_internet_to_download_additional_songs, appContext));
            AlarmUtils alarmUtils2 = new AlarmUtils(appContext);
            // The full stack trace is sent as the analytics detail; the last argument is 0 here,
            // where the egg-shortage event passes 1.
            Bundle analyticsBundle2 = AlarmUtils.buildAnalyticsBundle(AlarmUtils.stackTraceToString(e2));
            e2.getMessage();
            alarmUtils2.sendAnalyticsEvent("Error getting JSON song list.", analyticsBundle2, "Uri 1", 0L);
            return Unit.INSTANCE;
        }
    }
}
