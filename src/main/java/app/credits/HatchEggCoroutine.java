package app.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.ui.platform.d1_2;
import androidx.fragment.app.FragmentActivity;

import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity;
import com.google.android.gms.internal.firebase_auth_api.o8_2;

import java.util.Set;

import app.alarm.AlarmUtils;

import checks.ArgChecks;

import continuation.ContinuationHandle;

import core.VoidResult;

import coroutines.SuspendBlock;

import format.StringUtils;

import functions.TwoArgFunction;

import intrinsics.SuspendState;

import scope.TaskScope;

import text.TextReplacer;

/**
 * Hatches the given song: opens its details screen and logs the event.
 */
public final class HatchEggCoroutine extends SuspendBlock implements TwoArgFunction {
    public final FragmentActivity $activity;
    public final String $birdSongFilename;
    public final Set $earnedSongs;
    public final CreditsStore this$0;

    public HatchEggCoroutine(CreditsStore creditsStore, String str, FragmentActivity activity, Set set, ContinuationHandle continuation) {
        super(2, continuation);
        this.this$0 = creditsStore;
        this.$birdSongFilename = str;
        this.$activity = activity;
        this.$earnedSongs = set;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new HatchEggCoroutine(this.this$0, this.$birdSongFilename, this.$activity, this.$earnedSongs, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HatchEggCoroutine) create((TaskScope) obj, (ContinuationHandle) obj2)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        o8_2.r0(obj);
        // The download starts before the details screen opens.
        CreditsStore.downloadSong(this.this$0, this.$birdSongFilename);
        CreditsStore creditsStore = this.this$0;
        // The translated bird name is a string resource named after the file name.
        String resourceName = TextReplacer.replace(TextReplacer.replace(TextReplacer.replace(
                TextReplacer.replace(this.$birdSongFilename, ",", ""), "-", "_"), ".", "_"), " ", "_");
        Context appContext = creditsStore.appContext;
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws, so a file
        // name without a matching string ends the run before the screen opens.
        String string = appContext.getString(appContext.getResources().getIdentifier(resourceName, "string", appContext.getPackageName()));
        ArgChecks.checkExpressionNotNull(string, "appContext.getString(resId)");
        FragmentActivity activity = this.$activity;
        Intent intent = new Intent(this.$activity, BirdDetailsActivity.class);
        intent.putExtra("birdsong_filename", this.$birdSongFilename);
        intent.putExtra("bird_name_translated", string);
        activity.startActivity(intent);
        AlarmUtils alarmUtils = new AlarmUtils(appContext);
        // The event records how many songs are earned, for example "Earned: 4", together with the
        // hatched file name.
        Bundle analyticsBundle = AlarmUtils.buildAnalyticsBundle(StringUtils.concat("Earned: ", this.$earnedSongs.size()), this.$birdSongFilename);
        alarmUtils.sendAnalyticsEvent("Egg Hatched!", analyticsBundle, "URI_1", 1L);
        // Credits are refreshed last, after the screen has started and the event has been sent.
        this.this$0.updateCredits(d1_2.g0);
        return VoidResult.INSTANCE;
    }
}
