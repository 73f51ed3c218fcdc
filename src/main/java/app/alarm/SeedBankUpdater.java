/*
 * Awards seeds after an alarm: normally 1, or 3 when more than a day has passed since timestamp,
 * and in that case the current time is saved as MostRecentAlarmKey. If the repository call throws,
 * the same amount is added to SeedBankKey in preferences instead.
 */
package app.alarm;

import android.content.SharedPreferences;

import app.credits.CreditsRepository;
import com.caldatra.woodlandalarmclock.AlarmService;
import android.text.format.DateUtils;

public final class SeedBankUpdater implements Runnable {
    public final AlarmService service;
    public final long timestamp;
    public final SharedPreferences prefs;
    public final CreditsRepository repository;

    public SeedBankUpdater(AlarmService service, long timestamp, SharedPreferences prefs, CreditsRepository repository) {
        this.service = service;
        this.timestamp = timestamp;
        this.prefs = prefs;
        this.repository = repository;
    }

    @Override
    public void run() {
        CreditsRepository repository = this.repository;
        int serviceFlag = AlarmService.initialValue;
        service.getClass();
        long elapsed = System.currentTimeMillis() - timestamp;
        int value = 1;
        // The test is strictly greater than DAY_IN_MILLIS, so a timestamp 30 hours old gives 3 and
        // one exactly 24 hours old gives 1.
        if (elapsed > DateUtils.DAY_IN_MILLIS) {
            prefs.edit().putLong("MostRecentAlarmKey", System.currentTimeMillis()).apply();
            value = 3;
        }
        try {
            repository.addSeeds(value);
        } catch (Exception exception) {
            long initialSeedBank = prefs.getLong("SeedBankKey", 0L);
            prefs.edit().putLong("SeedBankKey", initialSeedBank + value).apply();
        }
    }
}
