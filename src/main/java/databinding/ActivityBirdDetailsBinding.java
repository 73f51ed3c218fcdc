/*
 * Holds the bird details views as final fields, set once in the constructor, so code that uses
 * them needs no lookups of its own. Nothing here checks the views: each argument is stored as
 * given, null included.
 */
package databinding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding for the bird details screen (activity_bird_details). BirdDetailsActivity looks the
 * views up and hands them in; root is the layout's root view.
 */
public final class ActivityBirdDetailsBinding {
    public final LinearLayout root;
    public final Button buttonBirdDetailsOK;
    public final Button buttonBirdDetailsPlayPause;
    public final Button buttonBirdFacts;
    public final CheckBox checkBoxIncludeBird;
    public final TextView textViewBirdName;
    public final TextView textViewPhotoAttribution;
    public final TextView textViewPhotoCredit;
    public final TextView textViewScientificName;
    public final WebView webViewBirdImage;

    /**
     * After root, the parameters follow the alphabetical order of the field names. Several share a
     * type, so swapping two TextView or Button arguments still compiles and quietly binds the
     * wrong views.
     */
    public ActivityBirdDetailsBinding(LinearLayout root, Button buttonBirdDetailsOK, Button buttonBirdDetailsPlayPause,
            Button buttonBirdFacts, CheckBox checkBoxIncludeBird, TextView textViewBirdName,
            TextView textViewPhotoAttribution, TextView textViewPhotoCredit, TextView textViewScientificName,
            WebView webViewBirdImage) {
        this.root = root;
        this.buttonBirdDetailsOK = buttonBirdDetailsOK;
        this.buttonBirdDetailsPlayPause = buttonBirdDetailsPlayPause;
        this.buttonBirdFacts = buttonBirdFacts;
        this.checkBoxIncludeBird = checkBoxIncludeBird;
        this.textViewBirdName = textViewBirdName;
        this.textViewPhotoAttribution = textViewPhotoAttribution;
        this.textViewPhotoCredit = textViewPhotoCredit;
        this.textViewScientificName = textViewScientificName;
        this.webViewBirdImage = webViewBirdImage;
    }
}
