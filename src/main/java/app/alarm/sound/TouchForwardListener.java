/*
 * Mirrors touches between the two views of a song row. Kind 0, set on the row layout, forwards to
 * the sibling radio button, and any other kind, set on the radio button, forwards to the row
 * layout; both find the target through the touched view's parent.
 */
package app.alarm.sound;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.caldatra.woodlandalarm.R;

public final class TouchForwardListener implements View.OnTouchListener {
    public final int kind;

    @Override
    public final boolean onTouch(View radioButton, MotionEvent motionEvent) {
        switch (this.kind) {
            default: {
                if (motionEvent.getAction() == 0 || motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                    ((LinearLayout)((View)radioButton.getParent()).findViewById(R.id.linearLayoutSongHolder)).onTouchEvent(motionEvent);
                }
                // Returning false leaves the event to the touched view's own handling, so
                // forwarding adds to it rather than replacing it.
                return false;
            }
            case 0: 
        }
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            ((RadioButton)((View)radioButton.getParent()).findViewById(R.id.radioButtonSong)).onTouchEvent(motionEvent);
        }
        return false;
    }

    public TouchForwardListener(int n) {
        this.kind = n;
    }
}
