/*
 * Decides which expansion songs still need downloading. It sorts the given names, fetches a JSON
 * map from file name to size, and checks each name against the file in the app's Music subfolder.
 * Files whose length matches are posted to AlarmHelper.dialogLiveData on the main looper as
 * already downloaded. All other names go to CreditsStore.downloadSong after the loop. If the size
 * map can't be fetched, nothing is downloaded.
 */
package app.credits

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import app.alarm.AlarmHelper
import app.alarm.OneShotHolder
import app.assets.FileDownloaded
import app.download.JsonDownloader
import com.caldatra.woodlandalarm.R
import org.json.JSONObject
import java.io.File
import java.util.Collections

class SongDownloadChecker(
    private val songNames: Any,
    private val manager: CreditsStore,
    private val context: Context
) {

    fun check() {
        // songNames must be an ArrayList, and any non-string items are dropped.
        val songFileNames = (songNames as ArrayList<*>).filterIsInstance<String>().toMutableList()
        if (songFileNames.size > 1) Collections.sort(songFileNames)

        val detailsRemoteUrl =
            manager.appContext.getString(R.string.Directory_Contents_And_Sizes_URL_Expansion)
        val detailsLocalUrl =
            "${manager.appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)}/${manager.appContext.getString(R.string.Expansion_Pack_Sounds_List_URL)}"
        val sizeJsonObject = JsonDownloader.fetch(detailsRemoteUrl, detailsLocalUrl) ?: run {
            JSONObject()
            // Setting initialized means the no-internet toast is shown at most once, however often
            // check is called.
            if (!manager.initialized) {
                AlarmHelper.showToastFromResource(
                    R.string.fui_no_internet,
                    manager.appContext
                )
                manager.initialized = true
            }
            return
        }

        val folder = File(
            context.getExternalFilesDir(Environment.DIRECTORY_MUSIC),
            context.getString(R.string.App_Name_Folder)
        )
        if (!folder.exists()) folder.mkdir()

        val songsToDownload = mutableListOf<String>()

        songFileNames.forEach { songFileName ->
            val songFile = File(folder, songFileName)
            val realFileSizeInBytes = try {
                val sizeJson = sizeJsonObject.getJSONObject(songFileName)
                sizeJson.get("size") as Int
            } catch (e: Exception) {
                0L
            }.toLong()

            // A listed size of 0 always forces a download, and it is also the result when the name
            // is absent. A 1000-byte file listed at 1200 bytes is downloaded again.
            if (!songFile.exists() || ((songFile.length() != realFileSizeInBytes) || realFileSizeInBytes == 0L)) {
                songsToDownload.add(songFileName)
            } else {
                val found = OneShotHolder(FileDownloaded(songFile.toString(), false))
                Handler(Looper.getMainLooper()).post { AlarmHelper.dialogLiveData.value = found }
            }
        }

        songsToDownload.forEach {
            CreditsStore.downloadSong(manager, it)
        }
    }
}
