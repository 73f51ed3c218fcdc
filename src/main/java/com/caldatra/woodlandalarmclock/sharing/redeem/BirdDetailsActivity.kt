/*
 * Shows one bird song's details. The song filename and translated name come from the launching
 * intent, falling back to saved state, and the view binding is built by hand before the content is
 * set. Indexed BirdDetailsClickListener instances handle the buttons and labels, BirdDetailsLoader
 * runs on an IO coroutine, and the include-bird checkbox mirrors whether the filename is in the
 * stored random-songs set. onPause records whether the effect player was playing, stops the sound
 * and resets the button to Play. onSaveInstanceState writes the filename, the name and that flag
 * under the keys onCreate reads.
 */
package com.caldatra.woodlandalarmclock.sharing.redeem

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.caldatra.woodlandalarm.R
import databinding.ActivityBirdDetailsBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.alarm.AlarmHelper
import app.alarm.AlarmUtils

import app.credits.BirdDetailsClickListener
import app.credits.BirdDetailsLoader
import app.credits.RandomSongsCheckListener

class BirdDetailsActivity : AppCompatActivity() {

    @JvmField var birdsongFilename : String? = null

    lateinit var sharedPreferences: SharedPreferences

    var birdName : String? = null

    var wasPlaying : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intent extra wins, and the saved bundle is consulted only when the intent lacks the
        // key. Both are null on a first launch without extras.
        birdsongFilename = intent.getStringExtra("birdsong_filename") ?: savedInstanceState?.getString("birdsong_filename", null)
        birdName = intent.getStringExtra("bird_name_translated") ?: savedInstanceState?.getString("bird_name_translated", null)

        // Defaults to true both when there is no saved bundle and when the key is absent.
        wasPlaying = savedInstanceState?.getBoolean("player_playing", true) ?: true

        // finish() only schedules the close, so the rest of onCreate still runs with a null
        // filename.
        if (birdsongFilename == null) {
            AlarmHelper.showToast(this, "Please supply a filename.", Toast.LENGTH_SHORT)
            finish()
        }
        val view: View = layoutInflater.inflate(R.layout.activity_bird_details, null, false)

        // Each lookup throws NullPointerException naming the missing resource, and the root must
        // be a LinearLayout for the cast to succeed.
        binding = view.run {
            val buttonOk = findViewById<Button>(R.id.buttonBirdDetailsOK)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.buttonBirdDetailsOK))

            val buttonPlay = findViewById<Button>(R.id.buttonBirdDetailsPlayPause)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.buttonBirdDetailsPlayPause))

            val buttonFacts = findViewById<Button>(R.id.buttonBirdFacts)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.buttonBirdFacts))

            val checkBoxIncludeBird = findViewById<CheckBox>(R.id.checkBoxIncludeBird)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.checkBoxIncludeBird))

            val textViewName = findViewById<TextView>(R.id.textViewBirdName)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.textViewBirdName))

            val photoAttribution = findViewById<TextView>(R.id.textViewPhotoAttribution)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.textViewPhotoAttribution))

            val photoCredit = findViewById<TextView>(R.id.textViewPhotoCredit)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.textViewPhotoCredit))

            val textViewScientificName = findViewById<TextView>(R.id.textViewScientificName)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.textViewScientificName))

            val webViewImage = findViewById<WebView>(R.id.webViewBirdImage)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.webViewBirdImage))

            ActivityBirdDetailsBinding(this as LinearLayout, buttonOk, buttonPlay, buttonFacts,
                    checkBoxIncludeBird, textViewName, photoAttribution,
                    photoCredit, textViewScientificName, webViewImage)
        }

        setContentView(binding.root)

        // Selection is applied 50 ms later on the main looper rather than immediately.
        Handler(mainLooper).postDelayed({
            binding.textViewBirdName.isSelected = true
        }, 50L)

        binding.textViewBirdName.text = birdName


        // Read before the click listeners are attached; openAllAboutBirds uses it.
        allAboutBirdsUrl = getString(R.string.All_About_Birds_Homepage)

        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        // The selection change is posted to the UI thread because this block runs on an IO
        // dispatcher thread, where BirdDetailsLoader.load also runs.
        CoroutineScope(Dispatchers.IO).launch {
            runOnUiThread {
                binding.textViewScientificName.isSelected = true
            }
            BirdDetailsLoader(this@BirdDetailsActivity).load()
        }

        // The button starts with the pause icon; onPause switches it to the play icon and the Play
        // text.
        binding.buttonBirdDetailsPlayPause.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_pause_36_gray, resources.newTheme()), null, null, null)

        // Play/pause on the shared effect player, the photo credit shows the attribution, the facts
        // button, scientific name and name open the bird's web page.
        binding.buttonBirdDetailsPlayPause.setOnClickListener(BirdDetailsClickListener(this, 0))
        binding.textViewPhotoCredit.setOnClickListener(BirdDetailsClickListener(this, 1))
        binding.buttonBirdFacts.setOnClickListener(BirdDetailsClickListener(this, 2))
        binding.textViewScientificName.setOnClickListener(BirdDetailsClickListener(this, 3))
        binding.textViewBirdName.setOnClickListener(BirdDetailsClickListener(this, 4))


        // Read once here. The non-null default keeps the !! from throwing when the key is missing,
        // and this same set is passed to RandomSongsCheckListener.
        val possiblyStaleIncludedRandomSongs: Set<String> = sharedPreferences.getStringSet("RandomSongsSetKey", HashSet<String>())!!

        binding.checkBoxIncludeBird.isChecked = possiblyStaleIncludedRandomSongs.contains(birdsongFilename)

        binding.checkBoxIncludeBird.setOnCheckedChangeListener(RandomSongsCheckListener(possiblyStaleIncludedRandomSongs, this))

        // Index 5 handles the OK button, alongside indexes 0 to 4 above.
        binding.buttonBirdDetailsOK.setOnClickListener(BirdDetailsClickListener(this, 5))

        // Logs the opening with the song filename as the event payload.
        val analyticsBundle = AlarmUtils.buildAnalyticsBundle(birdsongFilename)
        AlarmUtils(this).sendAnalyticsEvent("Bird Details Activity Opened!", analyticsBundle, "Uri 1", 0L)

    }

    /**
     * The playing state is captured before stopAlarmSound, so it reflects playback at the moment
     * of pausing; onSaveInstanceState then stores it.
     */
    override fun onPause() {

        super.onPause()

        wasPlaying = AlarmHelper.getEffectPlayer().isPlaying()
        AlarmUtils.stopAlarmSound(this)

        binding.buttonBirdDetailsPlayPause.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_play_arrow_36_gray, resources.newTheme()), null, null, null)
        binding.buttonBirdDetailsPlayPause.text = getString(R.string.Play)

    }

    /**
     * These keys match those read in onCreate, so a recreated activity without intent extras
     * restores the same bird and play state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("birdsong_filename", birdsongFilename)
        outState.putString("bird_name_translated", birdName)
        outState.putBoolean("player_playing", wasPlaying)
    }

    /**
     * Empty until onCreate fills it from the All_About_Birds_Homepage string.
     */
    var allAboutBirdsUrl : String = ""

    /**
     * Opens the URL with ACTION_VIEW, which throws ActivityNotFoundException when no app can
     * handle it, then logs the URL as an analytics event.
     */
    fun openAllAboutBirds() {
        val url = allAboutBirdsUrl
        val i = android.content.Intent(android.content.Intent.ACTION_VIEW)
        i.data = android.net.Uri.parse(url)
        this.startActivity(i)

        val analyticsBundle = AlarmUtils.buildAnalyticsBundle(url)
        AlarmUtils(this).sendAnalyticsEvent("Launched AllAboutBirds!", analyticsBundle, "Uri 1", 0L)
    }

    /**
     * Assigned in onCreate; onPause and the click handlers read it afterwards.
     */
    lateinit var binding: ActivityBirdDetailsBinding

    companion object {
        val DEFAULT_VALUE = 0
        const val NO_FLAGS = 0
    }

}
