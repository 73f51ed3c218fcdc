/*
 * Reports songs already on the device using only the locally saved size list; nothing is fetched.
 * It walks the app's Music subfolder and wraps each file that matches its listed size in a
 * one-shot FileDownloaded. That value is posted to AlarmHelper.dialogLiveData on the main looper,
 * the same signal SongDownloadChecker sends for files it finds complete.
 */
package app.credits

import android.os.Environment
import android.os.Handler
import android.os.Looper
import app.alarm.AlarmHelper
import app.alarm.OneShotHolder
import app.assets.FileDownloaded
import com.caldatra.woodlandalarm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class SongListLoader(private val manager: CreditsStore) {

    suspend fun load() {
        val songList = File("${manager.appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)}/${manager.appContext.getString(
            R.string.Expansion_Pack_Sounds_List_URL)}")
        manager.appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.mkdirs()
        // With no local list, "{}" is parsed, so no file matches.
        val s = if (songList.exists()) songList.readText() else {
            "{}"
        }
        // If the saved list isn't valid JSON, the scan stops before anything is reported.
        try {
            val myJsonObject = JSONObject(s)
            // Report every local song whose size matches the size in the list
            File("${manager.appContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)}/" +
                    "${manager.appContext.getString(R.string.App_Name_Folder)}").walkTopDown().forEach {
                    // The size stays 0 when the name isn't listed or its entry is malformed, and a
                    // size of 0 never counts as a match.
                    var realFileSizeInBytes: Long = 0
                    try {
                        if (myJsonObject.has(it.name)) {
                        realFileSizeInBytes = ((myJsonObject.get(it.name) as JSONObject).get("size") as Int).toLong()
                        }
                    } catch (e: Exception) {
                        realFileSizeInBytes = 0
                    }
                    if (it.exists() && (it.length() == realFileSizeInBytes) && realFileSizeInBytes != 0L) {
                        val found = OneShotHolder(FileDownloaded(it.toString(), false))
                        Handler(Looper.getMainLooper()).post { AlarmHelper.dialogLiveData.value = found }
                    }
                }

        } catch (e: Exception) {
            return
        }
    }


}
