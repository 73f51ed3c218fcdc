package app.alarm.sound;

/**
 * Marker for the activity that hosts LanguagePickerDialog (AlarmListActivity); the dialog checks
 * it in onAttach.
 */
public interface EconomyLinkClickListener {
}
