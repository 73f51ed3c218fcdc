package app.alarm.sound;

/**
 * Marks an activity that can host the alarm details dialogs: the media type dialog
 * (MediaTypeDialogFragment) checks for it in onAttach.
 */
public interface AlarmSwipeCallback {
}
