package app.alarm;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener of the alarm details (kind 0) and alarm list (kind 1) screens. It counts shown
 * and clicked ads in AdsShownKey and AdsClickedKey, the way AdClickTracker does on the alarm
 * screen, and reports each click.
 */
public final class AdStateListener extends AdListener {
    public final Activity activity;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;
    public final int kind;

    public AdStateListener(Activity activity, SharedPreferences preferences, SharedPreferences.Editor editor, int kind) {
        this.activity = activity;
        this.preferences = preferences;
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onAdImpression() {
        int adsShownCount = this.preferences.getInt("AdsShownKey", 0) + 1;
        this.editor.putInt("AdsShownKey", adsShownCount).apply();
    }

    @Override
    public void onAdClicked() {
        int adsClickedCount = this.preferences.getInt("AdsClickedKey", 0) + 1;
        this.editor.putInt("AdsClickedKey", adsClickedCount).apply();
        new AlarmUtils(activity).sendAnalyticsEvent("Ad Clicked!", null, "Total Clicks: " + adsClickedCount, 0L);
    }
}
