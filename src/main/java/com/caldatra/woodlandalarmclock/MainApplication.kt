/*
 * Application entry point that sets up process-wide services before any activity runs. It applies
 * the saved locale, installs a crash handler for uncaught exceptions, and registers an
 * alarm-change receiver when a stored flag is set. It then configures ads, starts an auth
 * coroutine in the background and initializes the Qonversion subscription SDK.
 */
package com.caldatra.woodlandalarmclock

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.RemoteException
import app.alarm.AlarmChangeReceiver
import app.alarm.AlarmHelper
import app.alarm.CrashHandler
import app.alarm.InitAuthCoroutine
import com.caldatra.woodlandalarm.R
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.QonversionConfig
import com.qonversion.android.sdk.dto.QLaunchMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainApplication : Application() {
    @JvmField
    val prefsName = "MyPrefs"

    init {
        AlarmHelper.getInstance()
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        try {
            // Runs before super.onCreate, and any exception from loading the locale is caught and
            // ignored, so startup continues without it.
            AlarmListActivity.loadSavedLocale(this)
        } catch (e: Exception) {
        }
        super.onCreate()
        val newUEH = CrashHandler(this)
        // Installed early so that exceptions thrown later in this setup, or on any other thread,
        // reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(newUEH)
        val context: Context = getApplicationContext()
        val alarmHelper = AlarmHelper.getInstance()
        val brokenAlarms = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            .getBoolean("Has_Broken_Alarms_Key", false)
        // The receiver for next-alarm-clock changes is registered only when the flag is stored as
        // true; a missing key reads as false, so nothing is registered.
        if (brokenAlarms == true) {
            val alarmChangeReceiver: AlarmChangeReceiver = AlarmChangeReceiver()
            val filter: IntentFilter = IntentFilter(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED)
            context.registerReceiver(alarmChangeReceiver, filter)
        }
        val testDeviceIds: MutableList<String?> = ArrayList<String?>()
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build())
        System.currentTimeMillis()
        // Launched on the IO dispatcher and not awaited, so onCreate goes straight on to the
        // Qonversion setup while this coroutine runs.
        CoroutineScope(Dispatchers.IO).launch(block = InitAuthCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        Qonversion.initialize(
            QonversionConfig.Builder(
                applicationContext,
                this.getString(R.string.qonversion_key),
                QLaunchMode.SubscriptionManagement
            ).build()
        )
        System.currentTimeMillis()
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }
}
