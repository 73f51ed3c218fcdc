/*
 * Loads the details list and passes the current bird's entry to BirdDetailsFiller.
 * JsonDownloader.fetch gets both the remote URL and a local path under the app's Music directory.
 * When it returns null, a connect-to-the-internet toast is shown and the activity finishes. The
 * filler runs in a main-thread coroutine because it updates views.
 */
package app.credits

import android.os.Environment
import app.alarm.AlarmHelper
import app.download.JsonDownloader
import com.caldatra.woodlandalarm.R
import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class BirdDetailsLoader(private val activity: BirdDetailsActivity) {

    fun load() {
        with(activity) {
            val detailsRemoteUrl =
                "${getString(R.string.Expansion_Pictures_Remote_Subfolder_URL)}/${getString(R.string.Expansion_Pictures_json)}"
            val detailsLocalUrl =
                "${getExternalFilesDir(Environment.DIRECTORY_MUSIC)}/${getString(R.string.Expansion_Pictures_json)}"
            val detailsJsonObject = JsonDownloader.fetch(detailsRemoteUrl, detailsLocalUrl) ?: run {
                JSONObject()
                AlarmHelper.showToastFromResource(
                    R.string.Please_connect_to_the_internet_to_download_additional_songs,
                    applicationContext
                )
                finish()
                return
            }

            // The list is keyed by birdsongFilename, and a missing key throws.
            val details = detailsJsonObject.get(birdsongFilename!!) as JSONObject

            CoroutineScope(Dispatchers.Main).launch {
                BirdDetailsFiller(activity, details).fill()
            }
        }
    }
}
