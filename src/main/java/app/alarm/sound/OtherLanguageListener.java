package app.alarm.sound;

/**
 * Host of OtherLanguagesDialog (AlarmListActivity): receives the chosen language code.
 */
public interface OtherLanguageListener {
    void onOtherLanguageSelected(String languageCode);
}
