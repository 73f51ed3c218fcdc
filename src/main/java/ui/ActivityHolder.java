package ui;

import android.app.Activity;

/**
 * Holds the activity that started a background task, so the task can reach its views when it
 * finishes.
 */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
