package app.alarm.sound;

/**
 * Marks an activity that can host the alarm details dialogs: the alarm details screen implements
 * it.
 */
public interface DetailsDialogHost {
}
