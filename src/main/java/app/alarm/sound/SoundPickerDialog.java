/*
 * Dialog fragment that lists background images from an app folder below three fixed entries and
 * reports the chosen one to its host. onCreateDialog scans the folder, shows download notices,
 * builds a sorted SongModel list, wires the adapter into an alert dialog and preselects the row
 * matching the fragment tag. onCancel turns the adapter's checked row into a URI and title and
 * hands them to AlarmDetailsActivity.onBackgroundSelected. The host must implement YesNoListener,
 * and must be an AlarmDetailsActivity for the cancel path.
 */
package app.alarm.sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmDetailsActivity;
import com.caldatra.woodlandalarmclock.WrapLinearLayoutManager;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.alarm.AlarmHelper;
import app.alarm.NetworkAvailabilityCallback;
import app.assets.DownloadScheduler;
import app.network.NetworkHelper;

public class SoundPickerDialog extends DialogFragment {

  public final AlarmHelper helper = AlarmHelper.getInstance();
  /**
   * onCreateDialog overwrites this with the fragment tag, and only the tag's final path segment is
   * matched against file names.
   */
  public String selectedName = "Random Daily Background";
  public RecyclerView recyclerView;
  public String[] fileNames;
  /**
   * Set in onCreateDialog; onCancel builds file URIs for ordinary rows from it.
   */
  public File soundDir;
  public ArrayList<SongModel> items;
  public WrapLinearLayoutManager layoutManager;
  /**
   * Stays null until onCreateDialog runs, and onCancel returns early in that case.
   */
  public SongListAdapter adapter;
  public String selectedTitle;
  public String selectedUriString;
  public Uri selectedUri;
  public static final int DEFAULT_INDEX = 0;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Verify that the host activity implements the callback interface
    try {
      // Checking at attach time makes a wrong host fail at once, not later when the dialog is
      // cancelled.
      if (!(activity instanceof YesNoListener)) {
        throw new ClassCastException(activity.toString() + " must implement YesNoListener");
      }
    } catch (ClassCastException e) {
      // The activity doesn't implement the interface, throw exception
      throw e;
    }
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (adapter == null) return;
    // An empty list reports nothing to the host.
    if (adapter.getItemCount() > 0) {
      SongModel item = (SongModel) adapter.getSelectedSong();
      if ("None".equals(item.fileName)) {
        selectedUri = Uri.parse("None");
        selectedTitle = (String) getActivity().getString(R.string.None);
      } else if ("Choose from Gallery".equals(item.fileName)) {
        selectedUri = Uri.parse("Choose from Gallery");
        selectedTitle = (String) getActivity().getString(R.string.Choose_from_Gallery);
      } else if ("Random Daily Background".equals(item.fileName)) {
        selectedUri = Uri.parse("Random Daily Background");
        selectedTitle = (String) getActivity().getString(R.string.Random_Daily_Background);
      } else {
        selectedUriString = "file://" + soundDir + "/" + item.fileName;
        selectedTitle = adapter.getSelectedSong().displayName;
        selectedUri = Uri.parse(selectedUriString);
      }
  
      // This is a parent activity.
      YesNoListener activity = (YesNoListener) getActivity();
      ((AlarmDetailsActivity) activity).onBackgroundSelected(selectedUri.toString(), selectedTitle);
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder;
    String[] fileNamesOld;
    adapter = new SongListAdapter(getActivity());
    // java.io.File collapses the doubled separators and the trailing one when soundDir is built.
    String saveDirectory =
      getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
      + "//"
      + getString(R.string.Sound_Directory_Name)
      + "//";
    soundDir = new File(saveDirectory);
    items = new ArrayList<SongModel>();
    selectedName = getTag();
    // A missing folder, or a list call that returns null, leaves an empty array, so the list loop
    // below can run safely.
    if (soundDir.exists()) {
      // Only names accepted by MediaFileFilter in mode 0 are listed.
      MediaFileFilter filter = new MediaFileFilter(this, 0);
      fileNames = soundDir.list(filter);
    } else {
      fileNames = new String[0];
    }
    if (fileNames == null) {
      fileNames = new String[0];
    }
    long installationIncompleteKey = (long) getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("downloadSyncDateKey", -1L);
    // -1 means no download sync date is stored, and only then are download notices shown.
    if (installationIncompleteKey == -1) {
      boolean networkAvailable = NetworkHelper.isNetworkAvailable(getActivity());
      if (networkAvailable) {
        // With the network up, two or fewer files gives one message and three or more gives the
        // other.
        if (fileNames.length <= 2) {
          AlarmHelper.showToast(getActivity(), getString(R.string.Pictures_will_download_after_sounds_finish_downloading), Toast.LENGTH_LONG);
        } else {
          AlarmHelper.showToast(getActivity(), getString(R.string.The_media_download_is_in_progress), Toast.LENGTH_LONG);
        }
      } else {
        AlarmHelper.showToast(getActivity(), getString(R.string.Please_connect_to_the_internet_to_download_additional_images), Toast.LENGTH_LONG);
        // One callback lives on the AlarmHelper singleton and is reused across dialogs.
        if (helper.networkCallback == null) {
          helper.networkCallback = new NetworkAvailabilityCallback(getActivity());
        }
        NetworkAvailabilityCallback callback = helper.networkCallback;
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService("connectivity");
        // Replace any earlier registration of the same callback
        try {
          // Unregistering a callback that was never registered throws, so the exception is ignored
          // and the registration below still runs.
          connectivityManager.unregisterNetworkCallback(callback);
        } catch (Exception e) {
        }
        connectivityManager.registerNetworkCallback(callback.request, callback);
      }
    }

    List<String> fileNamesList = Arrays.asList(fileNames);
    items = new ArrayList<SongModel>();
    int position;
    String fileNameReadable;
    for (position = 0; position < fileNamesList.size(); position++) {
      fileNameReadable = (String) fileNamesList.get(position);
      // The name is cut after the last "/" and before the last "." and its underscores become
      // spaces, so "deep_forest.jpg" shows as "deep forest".
      fileNameReadable = fileNameReadable.substring(fileNameReadable.lastIndexOf("/") + 1, fileNameReadable.lastIndexOf(".")).replace("_", " ");
      try {
        // The resource key drops commas and turns hyphens and dots into underscores, giving
        // "deep_forest_jpg". A missing resource makes getString throw, which keeps the derived
        // name.
        fileNameReadable = getString(getResources().getIdentifier(fileNames[position].replace(",", "").replace("-", "_").replace(".", "_"), "string", getActivity().getPackageName()));
      } catch (Exception ex) {
        // No string resource: keep the name derived from the file
      }
      items.add(new SongModel(fileNamesList.get(position), fileNameReadable, false, false, false));
    }

    Collator collator = Collator.getInstance();
    // Sorting uses a locale-aware Collator on display names and runs before the fixed entries go
    // in, so those stay at indices 0 to 2.
    Collections.sort(items, (first, second) -> collator.compare(first.displayName, second.displayName));

    //Insert Random Daily Background at the top of the list
    items.add(0, new SongModel("Random Daily Background", (String) getString(R.string.Random_Daily_Background), true, false, false));
    // The preselection code below relies on these exact positions: 0 Random, 1 Gallery and 2 None.
    // Only Random starts checked.
    items.add(1, new SongModel("Choose from Gallery", (String) getString(R.string.Choose_from_Gallery), false, false, false));
    items.add(2, new SongModel("None", (String) getString(R.string.None), false, false, false));

    // fileNamesOld keeps the raw folder listing for the adapter, while fileNames is rebuilt in
    // list order, including the fixed entries.
    fileNamesOld = (String[]) fileNames.clone();
    fileNames = new String[items.size()];
    String[] fileNamesReadable = new String[items.size()];
    int count;
    for (count = 0; count < items.size(); count++) {
      fileNames[count] = items.get(count).fileName;
      fileNamesReadable[count] = items.get(count).displayName;
    }

    String[] itemsString = new String[items.size()];
    String[] itemsStringReadable = new String[items.size()];
    // Random Daily Background is the default unless a row matches the tag below.
    selectedUriString = "Random Daily Background";
    selectedUri = Uri.parse("Random Daily Background");
    for (count = 0; count < items.size(); count++) {
      SongModel model = (SongModel) items.get(count);
      itemsString[count] = model.fileName;
      itemsStringReadable[count] = model.displayName;
    }

    // The fragment is the lifecycle owner, so the observer is removed when the fragment is
    // destroyed.
    AlarmHelper.dialogLiveData.observe(this, new ResultDispatcher(this, 0));
    Boolean installationCompleteKey =(boolean) getActivity().getSharedPreferences(DownloadScheduler.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("installationComplete", false);
    builder =
      new AlertDialog.Builder(getActivity()).
      setTitle(getString(R.string.Select_Alarm_Background)).
      setPositiveButton(android.R.string.yes, new DialogClickListener(this, 1)).
      setNegativeButton(android.R.string.no, new DialogClickListener(this, 0));
    LayoutInflater factory = getActivity().getLayoutInflater();

    View view = factory.inflate(R.layout.alertdialog_picture_list, null);
    new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
    layoutManager = new WrapLinearLayoutManager();
    adapter.songs = (ArrayList<SongModel>) items;
    adapter.backgroundNames = (String[]) fileNamesOld;
    recyclerView = ((RecyclerView) view.findViewById(R.id.recyclerViewPictureList));
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(false);
    recyclerView.setAdapter(adapter);
    adapter.backgroundImage = (ImageView) view.findViewById(R.id.imageViewPictureRecyclerView);
    adapter.imageContainer = ((LinearLayout) view.findViewById(R.id.layout_picture_list));
    adapter.listView = ((RecyclerView) recyclerView);
    builder.setView(view);

    // Each row's fileName is compared with the tag's last path segment. On a match every row is
    // rebuilt, checked only at that index, and flashNew and isExpansion are cleared. For tag
    // "/x/oak.jpg" matching row 5, row 5 is checked and backgroundPosition becomes 5.
    ArrayList itemsList = adapter.songs;
    int i = 0;
    Iterator modelIter = itemsList.iterator();
    int backgroundPosition = 0;
    while (modelIter.hasNext()) {
      SongModel model = (SongModel) modelIter.next();
      if (((SongModel) itemsList.get(i)).fileName.equals(new File(selectedName).getName())) {
        layoutManager.requestLayout();
        adapter.clearSelection();
        int z;
        for (z = 0; z < adapter.songs.size(); z++) {
          SongModel songAtPosition = (SongModel) adapter.songs.get(z);
          boolean checked = false;
          if (z == i) {
            checked = true;
          }
          adapter.songs.set(z, new SongModel(songAtPosition.fileName, songAtPosition.displayName, checked, false, false));
          adapter.notifyDataSetChanged();
        }
        backgroundPosition = i;
        // For a folder row the URI is the bare file name; only onCancel builds the full file path.
        if (i == 0) selectedUri = Uri.parse("Random Daily Background");
        else if (i == 1) selectedUri = Uri.parse("Choose from Gallery");
        else if (i == 2) selectedUri = Uri.parse("None");
        else selectedUri = Uri.parse(itemsString[i]);
      }
      i++;
    }
    // Without a match backgroundPosition stays 0, the Random entry.
    adapter.updateBackground(backgroundPosition);
    AlertDialog dialog = builder.create();
    return dialog;
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Pausing and resuming both clear the shared help-dialog flag.
    AlarmHelper.helpDialogOpen = false;
  }

  @Override
  public final void onResume() {
    super.onResume();
    AlarmHelper.helpDialogOpen = false;
  }
}
