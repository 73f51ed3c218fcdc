/*
 * Routes clicks from the battery-optimization dialog fragment and from the "other issue"
 * sub-dialog it opens, picking the action by the mode fixed at construction. Mode 0 dismisses the
 * fragment, mode 1 inflates and shows a second AlertDialog and wires its buttons to new listeners
 * built on the same fragment, mode 2 asks the system to exempt the app from battery optimization,
 * and every other mode sends a support email. Each branch reads the context through the fragment,
 * so clicks are expected only while it is attached.
 */
package app.alarm.battery

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.caldatra.woodlandalarm.R

import app.alarm.AlarmHelper
import app.alarm.AlarmUtils

/**
 * The fragment is held by reference and every requireContext call on it throws
 * IllegalStateException if the fragment is no longer attached.
 */
class DialogClickListener(val dialog: BatteryOptimizationDialog, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            MODE_CLOSE -> {
                dialog.dismiss()
            }
            // Listeners for the sub-dialog's buttons are attached only after show(), through the
            // inflated view kept in a local.
            MODE_OTHER_ISSUE -> {
                val reportABrokenAlarmDialog =
                    dialog.layoutInflater.inflate(R.layout.alertdialog_other_battery_issue, null)
                AlertDialog.Builder(dialog.requireContext())
                    .setTitle(R.string.Other_Issue)
                    .setView(reportABrokenAlarmDialog)
                    .setPositiveButton(R.string.OK, app.alarm.DialogClickListener(2))
                    .show()

                //The battery optimization button is only offered from API 23
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    reportABrokenAlarmDialog.findViewById<Button>(R.id.buttonBatteryOptimizerAndroid)
                        .setOnClickListener(DialogClickListener(dialog, BUTTON_BATTERY_OPTIMIZATION))
                } else {
                    // Below API 23 the button and its hint text are hidden, so no listener with
                    // mode 2 is ever attached there.
                    reportABrokenAlarmDialog.findViewById<Button>(R.id.buttonBatteryOptimizerAndroid).visibility =
                        View.GONE
                    reportABrokenAlarmDialog.findViewById<TextView>(R.id.textViewMightPossiblyHelp).visibility =
                        View.GONE
                }

                reportABrokenAlarmDialog.findViewById<Button>(R.id.buttonContactSupport)
                    .setOnClickListener(DialogClickListener(dialog, BUTTON_CONTACT_SUPPORT))
            }
            BUTTON_BATTERY_OPTIMIZATION -> {
                val localAnalyticsLogger = AlarmUtils(dialog.requireContext())

                //Try to launch Battery Optimization Activity
                val pm = dialog.requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                // Any exception, for instance when no activity handles the request intent, falls
                // through to the toast that points the user to the Battery Usage settings.
                try {
                    // The request is only sent when the app is not yet exempt; the intent names
                    // this app through a "package:" URI built from its package name.
                    if (!pm.isIgnoringBatteryOptimizations(dialog.requireContext().packageName)) {
                        val intent = Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:" + dialog.requireContext().packageName)
                        )
                        dialog.startActivity(intent)
                        pm.isIgnoringBatteryOptimizations(dialog.requireContext().packageName)

                        localAnalyticsLogger.sendAnalyticsEvent("Started Ignore Battery Optimizations activity.",null,"Uri 1",0L);
                    } else {
                        AlarmHelper.showToast(dialog.requireContext(), dialog.getString(R.string.Battery_Optimizer_Already_Disabled), 1)
                        AlarmHelper.showToast(dialog.requireContext(), dialog.getString(R.string.Battery_Optimizer_Already_Disabled), 1)
                        pm.isIgnoringBatteryOptimizations(dialog.requireContext().packageName)

                        localAnalyticsLogger.sendAnalyticsEvent("Already Ignoring Battery Optimizations.",null,"Uri 1",0L);
                    }
                } catch (e: Exception) {
                    AlarmHelper.showToast(dialog.requireContext(), dialog.getString(R.string.Please_check_your_Battery_Usage_settings), 1)
                    AlarmHelper.showToast(dialog.requireContext(), dialog.getString(R.string.Please_check_your_Battery_Usage_settings), 1)
                    pm.isIgnoringBatteryOptimizations(dialog.requireContext().packageName)

                    localAnalyticsLogger.sendAnalyticsEvent("Ignore Battery Optimization Failed.",null,"Uri 1",0L);
                }
            }
            else -> {
                val subject = dialog.getString(R.string.Broken_Alarms)
                val context = dialog.requireContext()
                AlarmUtils.buildDeviceInfo(dialog.requireContext())
                AlarmUtils.sendSupportEmail(context, subject)
            }
        }
    }

    /**
     * Mode 0 matches the FLAG_NONE value that the dialog passes to its close button, so that
     * button dismisses the fragment.
     */
    companion object {
        const val MODE_CLOSE = 0
        const val MODE_OTHER_ISSUE = 1
        const val BUTTON_BATTERY_OPTIMIZATION = 2
        const val BUTTON_CONTACT_SUPPORT = 3
    }
}
