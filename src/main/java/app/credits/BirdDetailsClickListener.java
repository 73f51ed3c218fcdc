/*
 * Handles clicks on the bird details screen, choosing the branch by the integer action fixed at
 * construction. Action 0 toggles the birdsong through AlarmUtils and keeps the play/pause button's
 * icon and label in step with the effect player. Action 1 shows or hides the photo attribution and
 * tints the photo credit purple. Actions 2 to 4 all call the activity's openAllAboutBirds, and any
 * other value finishes the activity. Every branch that touches views reads the activity's binding
 * field afresh and throws if it has not been assigned yet, so clicks must only come after the
 * activity sets its binding.
 */
package app.credits;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity;

import app.alarm.AlarmHelper;
import app.alarm.AlarmUtils;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.res.ResourcesCompat;

import databinding.ActivityBirdDetailsBinding;

/**
 * Click handler shared by the buttons of {@link BirdDetailsActivity}; {@code action} tells which button it serves.
 */
public final class BirdDetailsClickListener implements View.OnClickListener {
    /**
     * The activity whose binding, resources, birdsong file name and navigation methods every
     * branch uses.
     */
    public final BirdDetailsActivity activity;
    /**
     * Selects the branch in onClick; any value outside 0 to 4, negatives included, reaches the
     * default branch and closes the screen.
     */
    public final int action;

    /**
     * Neither argument is checked here; a null activity is only caught at click time by
     * checkNotNullParameter.
     */
    public BirdDetailsClickListener(BirdDetailsActivity birdDetailsActivity, int i) {
        this.action = i;
        this.activity = birdDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The helper instance is fetched and discarded; the playing check below goes
                // through the static getEffectPlayer accessor instead.
                AlarmHelper.getInstance().getClass();
                // Toggles between playing and pausing the birdsong and updates the button to match.
                if (AlarmHelper.getEffectPlayer().isPlaying()) {
                    // Stopping goes through AlarmUtils with the activity as context; a later click
                    // that finds the player idle calls playAlarmSound again with the same file
                    // name.
                    AlarmUtils.stopAlarmSound(this.activity);
                    ActivityBirdDetailsBinding binding = this.activity.binding;
                    // The binding field is re-read and null-checked before each use; a click
                    // before it is assigned throws an uninitialized-property exception naming
                    // "binding", so the throw after it is never reached.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView playButton = binding.buttonBirdDetailsPlayPause;
                    Resources resources = this.activity.getResources();
                    // The drawable is looked up with a fresh, unstyled theme from newTheme rather
                    // than the activity's own theme.
                    Resources.Theme theme = this.activity.getResources().newTheme();
                    // Only the start slot gets a drawable; passing null for top, end and bottom
                    // clears those slots, and start follows layout direction, so in right-to-left
                    // layouts the icon sits on the right.
                    playButton.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(resources,
                            R.drawable.ic_baseline_play_arrow_36_gray, theme), null, null, null);
                    ActivityBirdDetailsBinding binding2 = this.activity.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Icon and label are both replaced on every toggle so the button always offers
                    // the opposite of the current player state.
                    binding2.buttonBirdDetailsPlayPause.setText(this.activity.getString(R.string.Play));
                } else {
                    // Plays the file named by the activity's birdsongFilename; the button then
                    // switches to the pause icon and label.
                    AlarmUtils.playAlarmSound(this.activity, this.activity.birdsongFilename);
                    ActivityBirdDetailsBinding binding3 = this.activity.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView pauseButton = binding3.buttonBirdDetailsPlayPause;
                    Resources resources2 = this.activity.getResources();
                    Resources.Theme theme2 = this.activity.getResources().newTheme();
                    pauseButton.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(resources2,
                            R.drawable.ic_baseline_pause_36_gray, theme2), null, null, null);
                    ActivityBirdDetailsBinding binding4 = this.activity.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.buttonBirdDetailsPlayPause.setText(this.activity.getString(R.string.Pause));
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Context.getColor(int) exists from API 23 on; older devices keep the credit's
                // current color and only run the attribution toggle below.
                if (Build.VERSION.SDK_INT >= 23) {
                    ActivityBirdDetailsBinding binding5 = this.activity.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding5.textViewPhotoCredit.setTextColor(this.activity.getColor(R.color.Purple));
                }
                ActivityBirdDetailsBinding binding6 = this.activity.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView photoAttribution = binding6.textViewPhotoAttribution;
                Intrinsics.checkNotNullExpressionValue(photoAttribution, "binding.textViewPhotoAttribution");
                // Only GONE counts as hidden: an INVISIBLE attribution is treated as shown and
                // becomes GONE on the first click.
                if (photoAttribution.getVisibility() == View.GONE) {
                    photoAttribution.setVisibility(View.VISIBLE);
                } else {
                    photoAttribution.setVisibility(View.GONE);
                }
                return;
            case 2:
                BirdDetailsActivity birdDetailsActivity3 = this.activity;
                Intrinsics.checkNotNullParameter(birdDetailsActivity3, "this$0");
                // Cases 2, 3 and 4 behave the same, so three buttons share one openAllAboutBirds
                // action.
                birdDetailsActivity3.openAllAboutBirds();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.openAllAboutBirds();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.openAllAboutBirds();
                return;
            default:
                BirdDetailsActivity birdDetailsActivity4 = this.activity;
                Intrinsics.checkNotNullParameter(birdDetailsActivity4, "this$0");
                // Closes the bird details screen; this also happens for any unexpected action
                // value.
                birdDetailsActivity4.finish();
                return;
        }
    }
}
