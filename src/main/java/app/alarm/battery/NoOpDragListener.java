/*
 * Drag listener that handles no drag events by returning false for each.
 */
package app.alarm.battery;

import android.view.DragEvent;
import android.view.View;

public final class NoOpDragListener implements View.OnDragListener {
    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        return false;
    }
}
