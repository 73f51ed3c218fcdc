/*
 * Keeps the RandomSongsSetKey preference in step with a checkbox on the bird details screen. On
 * each change it copies the set it was built with, adds or removes the activity's current birdsong
 * file name, and writes the copy back.
 */
package app.credits;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.TypeIntrinsics;

/**
 * Adds the current birdsong to, or removes it from, the stored set of songs used for random playback.
 */
public final class RandomSongsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BirdDetailsActivity activity;
    /**
     * Fixed at construction and never updated here, so each change starts from this set rather
     * than from what was last written.
     */
    public final Set selectedSongs;

    public RandomSongsCheckListener(Set set, BirdDetailsActivity birdDetailsActivity) {
        this.selectedSongs = set;
        this.activity = birdDetailsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        BirdDetailsActivity birdDetailsActivity = this.activity;
        Intrinsics.checkNotNullParameter(birdDetailsActivity, "this$0");
        // A fresh HashSet is built so the stored value is a new object and selectedSongs is left
        // untouched.
        Set<String> hashSet = new HashSet<>();
        for (String song : (Set<String>) this.selectedSongs) {
            hashSet.add(song);
        }
        if (z) {
            String filename = this.activity.birdsongFilename;
            // Adding requires a non-null file name and throws on null; removing a null or absent
            // name leaves the set unchanged.
            Intrinsics.checkNotNull(filename);
            hashSet.add(filename);
        } else {
            TypeIntrinsics.asMutableCollection(hashSet);
            hashSet.remove(this.activity.birdsongFilename);
        }
        // apply() writes asynchronously; if the activity's preferences were never assigned, this
        // throws instead of writing.
        SharedPreferences sharedPreferences = this.activity.sharedPreferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putStringSet("RandomSongsSetKey", hashSet).apply();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
    }
}
