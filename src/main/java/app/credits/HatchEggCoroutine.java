/*
 * Hatches one bird song. It calls CreditsStore.downloadSong with the file name, resolves the
 * translated bird name from a string resource derived from that name, opens BirdDetailsActivity
 * with both values as extras, logs an "Egg Hatched!" analytics event with the count of earned
 * songs, and finally asks the store to count referrals with a completion that does nothing. The
 * steps run in this order in one call with no suspension point.
 */
package app.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity;

import java.util.Set;

import app.alarm.AlarmUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Hatches the given song: opens its details screen and logs the event.
 */
public final class HatchEggCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FragmentActivity $activity;
    public final String $birdSongFilename;
    public final Set $earnedSongs;
    public final CreditsStore this$0;

    public HatchEggCoroutine(CreditsStore creditsStore, String str, FragmentActivity activity, Set set, Continuation continuation) {
        super(2, continuation);
        this.this$0 = creditsStore;
        this.$birdSongFilename = str;
        this.$activity = activity;
        this.$earnedSongs = set;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HatchEggCoroutine(this.this$0, this.$birdSongFilename, this.$activity, this.$earnedSongs, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation obj2) {
        return ((HatchEggCoroutine) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The static download call comes first, before the name lookup and the details screen.
        CreditsStore.downloadSong(this.this$0, this.$birdSongFilename);
        CreditsStore creditsStore = this.this$0;
        // The translated bird name is a string resource named after the file name.
        String resourceName = this.$birdSongFilename.replace(",", "")
                .replace("-", "_").replace(".", "_").replace(" ", "_");
        Context appContext = creditsStore.appContext;
        // getIdentifier returns 0 when no resource has the derived name, and getString(0) then
        // throws Resources.NotFoundException. For example "Wood Thrush, song-1.mp3" loses the
        // comma and has '-', '.' and ' ' replaced, giving "Wood_Thrush_song_1_mp3".
        String string = appContext.getString(appContext.getResources().getIdentifier(resourceName, "string", appContext.getPackageName()));
        Intrinsics.checkNotNullExpressionValue(string, "appContext.getString(resId)");
        FragmentActivity activity = this.$activity;
        Intent intent = new Intent(this.$activity, BirdDetailsActivity.class);
        intent.putExtra("birdsong_filename", this.$birdSongFilename);
        intent.putExtra("bird_name_translated", string);
        // The details screen is started from the passed activity, not from the application
        // context.
        activity.startActivity(intent);
        AlarmUtils alarmUtils = new AlarmUtils(appContext);
        // The detail holds the earned count at this moment plus the file name, for example
        // "Earned: 5" and the song's file name.
        Bundle analyticsBundle = AlarmUtils.buildAnalyticsBundle("Earned: " + this.$earnedSongs.size(), this.$birdSongFilename);
        alarmUtils.sendAnalyticsEvent("Egg Hatched!", analyticsBundle, "URI_1", 1L);
        // The completion only returns Unit, so nothing here waits on or reacts to the referral
        // count.
        this.this$0.countReferrals(() -> Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
