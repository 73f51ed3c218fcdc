/*
 * Forwards press, release and cancel events between a song row's layout and its radio button, so a
 * touch on either one gives both the same pressed feedback. Mode 0 goes on the layout and feeds
 * the radio button; any other mode goes the other way. onTouch always returns false, so the
 * touched view still handles the event itself.
 */
package app.alarm.sound;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.caldatra.woodlandalarm.R;

public final class ForwardTouchListener implements View.OnTouchListener {

  public final int mode;

  public ForwardTouchListener(int mode) {
    this.mode = mode;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (mode) {
      case 0: {
        if (event.getAction() == MotionEvent.ACTION_DOWN
          ||event.getAction() == MotionEvent.ACTION_UP
          || event.getAction() == MotionEvent.ACTION_CANCEL
        ) {
          // The sibling is found through the shared parent, so both views must sit in the same row
          // layout.
          View parentView = (View) v.getParent();
          RadioButton rb = (RadioButton) parentView.findViewById(R.id.radioButtonSong);
          rb.onTouchEvent(event);
        }
        return false;
      }
      default: {
        if (event.getAction() == MotionEvent.ACTION_DOWN
          ||event.getAction() == MotionEvent.ACTION_UP
          || event.getAction() == MotionEvent.ACTION_CANCEL
        ) {
          View parentView = (View) v.getParent();
          LinearLayout ll = (LinearLayout) parentView.findViewById(R.id.linearLayoutSongHolder);
          ll.onTouchEvent(event);
        }
        return false;
      }
    }
  }
}
