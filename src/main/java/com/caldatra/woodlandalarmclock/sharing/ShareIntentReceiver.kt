/*
 * Receives broadcasts about a shared invite link. It reads the intent's action and its
 * "Short_Link_Extra" Uri, and on API 22 and later also the component the user picked in the share
 * chooser and that component's package name.
 */
package com.caldatra.woodlandalarmclock.sharing

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import java.util.Objects

class ShareIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.action
        Objects.toString(intent?.getParcelableExtra<Uri?>("Short_Link_Extra"))
        intent?.getParcelableExtra<Uri?>("Short_Link_Extra")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val clickedComponent: ComponentName? = intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)

            val event = intent?.action
            val packageName = clickedComponent?.packageName

        }



    }
}
