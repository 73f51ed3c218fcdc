package app.alarm.sound;

/**
 * Marks an activity that can host the alarm details dialogs: the background picker
 * (SoundPickerDialog) checks for it in onAttach.
 */
public interface YesNoListener {
}
