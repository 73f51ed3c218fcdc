package result;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.caldatra.woodlandalarmclock.AlarmListActivity;

import app.alarm.AlarmHelper;

/**
 * Result of the alarm details screen, which returns its own intent. A message it leaves for the
 * list (Toast_Extra with Toast_Screen 1) is shown here, and its tutorial extras carry the
 * tutorial on in the list, whether the screen was saved or left with back.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final AlarmListActivity activity;
    public final int kind;

    public ActivityResultHandler(AlarmListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        if (data.hasExtra("Toast_Extra") && data.getIntExtra("Toast_Screen", 0) == 1) {
            AlarmHelper.showToast(activity, data.getStringExtra("Toast_Extra"), Toast.LENGTH_SHORT);
        }
        activity.handleTutorialIntent(data);
    }
}
