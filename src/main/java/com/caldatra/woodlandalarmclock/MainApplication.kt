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
import com.google.android.gms.internal.ads.yw
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.QonversionConfig
import com.qonversion.android.sdk.dto.QLaunchMode
import lf.k0_2
import app.bridge.o_2
import t6.d2
import t6.z0_2
import v6.a0_2
import app.util.f_2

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
        // Runs before super.onCreate. Any exception is swallowed, so a failed locale load never
        // stops startup.
        try {
            AlarmListActivity.loadSavedLocale(this)
        } catch (e: Exception) {
        }
        super.onCreate()
        // Installed after super.onCreate. It replaces the default handler for uncaught exceptions
        // on every thread.
        val newUEH = CrashHandler(this)
        Thread.setDefaultUncaughtExceptionHandler(newUEH)
        val context: Context = getApplicationContext()
        val alarmHelper = AlarmHelper
        val brokenAlarms = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            .getBoolean("Has_Broken_Alarms_Key", false)
        // The receiver is registered only when this flag in "MyPrefs" is true. A missing key
        // counts as false.
        if (brokenAlarms == true) {
            val alarmChangeReceiver: AlarmChangeReceiver = AlarmChangeReceiver()
            val filter: IntentFilter = IntentFilter(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED)
            context.registerReceiver(alarmChangeReceiver, filter)
        }
        val testDeviceIds: MutableList<String?> = ArrayList<String?>()
        val configuration = o_2(-1, -1, null, testDeviceIds)
        val adsSettings = d2.c()
        // The stored value is swapped while holding adsSettings.c. y3 is called only when a client
        // exists and the previous value's a or b was not -1. A RemoteException is logged, not
        // thrown.
        synchronized(adsSettings.c) {
            val previous = adsSettings.g as o_2
            adsSettings.g = configuration
            val client: z0_2? = adsSettings.e
            if (client != null && (previous.a != -1 || previous.b != -1)) {
                try {
                    (client as yw).y3()
                } catch (e: RemoteException) {
                    a0_2.h("Unable to set request configuration parcel.", e)
                }
            }
        }
        System.currentTimeMillis()
        zb.f_2.W0(f_2.b(k0_2.b), null, null, InitAuthCoroutine(this, null), 3)
        // The key comes from a string resource, so it can change without touching this code.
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
