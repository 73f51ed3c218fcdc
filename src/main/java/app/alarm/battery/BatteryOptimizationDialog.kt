package app.alarm.battery

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.caldatra.woodlandalarm.R

/**
 * Shows device info, a web page on battery restrictions and actions for broken alarms. The
 * don't-show-again choice persists in "MyPrefs".
 */
class BatteryOptimizationDialog : DialogFragment() {

    /**
     * Assigned in onCreateDialog, which runs before onPause reads it.
     */
    lateinit var checkBoxDSA: CheckBox

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //We inflate AlertDialog's layout
        val view: View = layoutInflater.inflate(R.layout.alertdialog_battery_optimization, null)

        //We use the inflated view from above as a layout view of AlertDialog, that way we can edit contents of AlertDialog
        val batteryDialog =
            AlertDialog.Builder(requireContext()).setTitle(R.string.Warning_Broken_Alarms)
                .setView(view).create()

        //We use the view from the dialog we have, and use it to set correct model and android version at runtime
        val deviceModel: String = Build.BRAND + " " + Build.MODEL
        val versionInfo: String =
            Build.VERSION.RELEASE + " (" + (Build.VERSION_CODES::class.java.fields
                .firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }?.name
                ?: Build.VERSION.SDK_INT.toString()) + ")"
        view.findViewById<TextView>(R.id.textViewDeviceInfo).text = deviceModel
        view.findViewById<TextView>(R.id.textViewAndroidVersion).text = versionInfo

        //We load the web page from string resources
        view.findViewById<WebView>(R.id.webViewBatteryOptimization)
            .loadUrl(getString(R.string.https_dontkillmyapp_com))
        view.findViewById<WebView>(R.id.webViewBatteryOptimization)
            .setOnFocusChangeListener(FocusChangeListener(this,FLAG_NONE))

        //We set click listeners, passing in the correct view based on flag
        view.findViewById<Button>(R.id.buttonDetails)
            .setOnClickListener(DispatchClickListener(FLAG_NONE, view, this))
        // FLAG_NONE equals DialogClickListener.MODE_CLOSE, so this button dismisses the dialog.
        view.findViewById<Button>(R.id.buttonClose)
            .setOnClickListener(DialogClickListener(this, FLAG_NONE))

        view.findViewById<Button>(R.id.buttonTranslate)
            .setOnClickListener(DispatchClickListener(1, view, this))
        view.findViewById<Button>(R.id.buttonOtherIssue)
            .setOnClickListener(DialogClickListener(this, DialogClickListener.MODE_OTHER_ISSUE))

        //Restore the "don't show again" state from shared preferences
        checkBoxDSA = view.findViewById(R.id.checkBoxDontShowAgain)
        val settings = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Unchecked when the key was never saved. The key must match the one written in onPause.
        checkBoxDSA.isChecked = settings.getBoolean("DontShowBrokenAlarmsAgainKey", false)

        // The tag given when showing the fragment picks the wording. This tag replaces the
        // broken-alarms warning with the general alarm-trouble text.
        if ("dfBatteryOptimizationNormal" == tag) {
            view.findViewById<TextView>(R.id.textViewSomethingBrokeTheAlarms).visibility = View.GONE
            view.findViewById<TextView>(R.id.textViewBatteryMessage).text = getString(R.string.If_you_are_experiencing_problems_with_your_alarms)
            batteryDialog.setTitle(R.string.Alarm_does_not_go_off)
        }

        return batteryDialog
    }

    /**
     * Saved on every pause so the choice survives however the dialog is left.
     */
    override fun onPause() {
        super.onPause()
        val sharedPreferences =
            requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            this.putBoolean("DontShowBrokenAlarmsAgainKey", checkBoxDSA.isChecked)
            // apply writes asynchronously, so pausing does not wait on disk.
            this.apply()
        }
    }

    companion object {
        @JvmField val FLAG_NONE: Int = 0
    }
}
