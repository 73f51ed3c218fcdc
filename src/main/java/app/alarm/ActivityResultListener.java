/*
 * Receives an activity result and ignores it, giving a launcher a callback that does nothing.
 */
package app.alarm;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultListener implements ActivityResultCallback<ActivityResult> {

    @Override
    public void onActivityResult(ActivityResult result) {

        // the result is not used
    }
}
