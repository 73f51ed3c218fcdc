/*
 * Counts ad impressions and clicks in shared preferences and, when an ad is shown, moves the
 * pause-vibrate toggle so it sits just above the ad. Both callbacks add to a running
 * "Value_Since_Wake_Key" total (250 per impression, 100000 per click) and raise their own counter.
 * They use the single editor passed in, so the value written first is saved by the same apply() or
 * commit() that saves the counter.
 */
package app.alarm;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.gms.ads.AdListener;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmScreen;
import com.caldatra.woodlandalarmclock.FastAlphaConstraintLayout;

public final class AdClickTracker extends AdListener {

	public final AlarmScreen screen;
	public final SharedPreferences preferences;
	public final SharedPreferences.Editor editor;
	public final View adView;
	public final float density;

    public AdClickTracker(final AlarmScreen screenRef, final SharedPreferences preferences,
			final SharedPreferences.Editor editor, final View adView, final float density) {
		this.screen = screenRef;
		this.preferences = preferences;
		this.editor = editor;
		this.adView = adView;
		this.density = density;
	}

	@Override
	public void onAdImpression() {
		long valueSinceWake = this.preferences.getLong("Value_Since_Wake_Key", 0L);
		valueSinceWake += 250L;
		this.editor.putLong("Value_Since_Wake_Key", valueSinceWake);

		// Compares the exact runtime class, so a subclass of FastAlphaConstraintLayout does not
		// match and the toggle keeps its layout.
		if (FastAlphaConstraintLayout.class.equals(this.adView.getClass())) {
			// place the pause-vibrate button above the ad
			final int marginBottomDp = 9;
			// Converts dp to pixels and rounds up, e.g. density 2.75 gives 9 × 2.75 = 24.75, so 25
			// px.
			final int marginBottomPixels = (int)Math.ceil(marginBottomDp * this.density);
			final int marginLeftDp = 10;
			final int marginLeftPixels = (int)Math.ceil(marginLeftDp * this.density);
			final int widthDp = 75;
			final int width = (int)Math.ceil(widthDp * this.density);

			final ConstraintLayout.LayoutParams adParams = new ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT);
			// Pins the toggle's bottom edge to the top edge of the ad view.
			adParams.bottomToTop = R.id.adViewAS;

            // 0 is ConstraintLayout's parent id, so the toggle's left edge lines up with the
            // parent's.
            adParams.leftToLeft = 0;
            adParams.bottomMargin = marginBottomPixels;
			adParams.leftMargin = marginLeftPixels;

			final ToggleButton viewToSet = (ToggleButton) screen.findViewById(R.id.alarm_pause_vibrate);
			viewToSet.setLayoutParams(adParams);
		}

		int adsShownCount = this.preferences.getInt("AdsShownKey", 0) + 1;
		// apply() saves in the background and also saves the value total put above.
		this.editor.putInt("AdsShownKey", adsShownCount).apply();
	}

	@Override
	public void onAdClicked() {
		long valueSinceWake = this.preferences.getLong("Value_Since_Wake_Key", 0L);
		valueSinceWake += 100000L;
		this.editor.putLong("Value_Since_Wake_Key", valueSinceWake);

		int adsClickedCount = this.preferences.getInt("AdsClickedKey", 0) + 1;
		// commit() writes synchronously, saving the click total and counter before the analytics
		// event is sent.
		this.editor.putInt("AdsClickedKey", adsClickedCount).commit();
		screen.analytics.sendAnalyticsEvent("Ad Clicked!", null, "Total Clicks: " + adsClickedCount, 0L);
	}
}
