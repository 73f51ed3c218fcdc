package app.alarm.sound;

/**
 * Marks an activity that can host the alarm details dialogs: the tone error dialog
 * (AlarmToneErrorDialog) checks for it in onAttach.
 */
public interface OKListener {
}
