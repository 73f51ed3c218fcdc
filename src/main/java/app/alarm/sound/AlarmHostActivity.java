package app.alarm.sound;

/**
 * Marks an activity that can host the alarm details dialogs: the sound picker (SoundPickerDialog2)
 * checks for it in onAttach.
 */
public interface AlarmHostActivity {
}
