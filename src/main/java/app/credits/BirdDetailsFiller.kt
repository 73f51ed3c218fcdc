/*
 * Fills the bird-details screen from one bird's JSON entry. It sets the attribution and
 * scientific-name text, shows the picture in a WebView as a small HTML page on a dark background,
 * and stores the "all_about_birds" link on the activity. It touches views, so it must run on the
 * main thread.
 */
package app.credits

import android.webkit.WebView
import android.widget.TextView
import app.alarm.WebViewLinkClient
import com.caldatra.woodlandalarm.R
import com.caldatra.woodlandalarmclock.sharing.redeem.BirdDetailsActivity
import org.json.JSONObject

class BirdDetailsFiller(
    private val activity: BirdDetailsActivity,
    private val details: JSONObject
) {

    fun fill() {
        with(activity) {
            // Each get(...) as String throws if its key is missing or holds a non-string value.
            binding.textViewPhotoAttribution.text = details.get("attribution") as String
            binding.textViewScientificName.text = details.get("scientific_name") as String
            val pictureFilename = details.get("picture_filename") as String
            binding.webViewBirdImage.let {
                it.webViewClient = WebViewLinkClient(this, 1)
                // With a null base URL, the image only loads because its src is absolute: the
                // remote pictures folder joined with picture_filename.
                it.loadDataWithBaseURL(
                    null,
                    "<style>img{display: inline;height: auto;max-width: 100%;}body{background-color: #333333}</style>" + "<image src=\"${getString(R.string.Expansion_Pictures_Remote_Subfolder_URL)}/${pictureFilename}\"\">",
                    "text/html",
                    "UTF-8",
                    null
                )
                allAboutBirdsUrl = details.get("all_about_birds") as String
            }
        }
    }
}
