/*
 * Shows a list of SongModel rows, each with a label and a radio button whose check state follows
 * includeSong. Rows flagged flashNew get a different layout through view type 1. addItem inserts a
 * row unless its file name is already present, and getSelectedItem returns a copy of a checked
 * row.
 */
package app.alarm.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;

import java.util.ArrayList;

import app.alarm.AlarmUtils;
import android.view.ViewGroup;

public final class SongListAdapter2 extends RecyclerView.Adapter {

  public final Context context;
  public boolean enabled = false;
  /**
   * Raw list of SongModel objects; every read casts its elements.
   */
  public ArrayList items = new ArrayList();

  public SongListAdapter2(FragmentActivity context, Boolean enabled) {
    super();
    this.context = context;
    this.enabled = enabled;
  }

  @Override
  public int getItemViewType(int position) {
    // View type 1 makes onCreateViewHolder inflate song_list_item_new for this row.
    boolean flashNew = ((SongModel) items.get(position)).flashNew;
    return flashNew ? 1 : 0;
  }

  @Override
  public long getItemId(int position) {
    return -1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((SongViewHolder) holder).getAdapterPosition();
    // The holder's current adapter position is used when known, else the position argument.
    int pos = ((SongViewHolder) holder).getAdapterPosition();
    // NO_POSITION occurs while the holder has no current adapter position, so the position
    // argument is used instead.
    if (pos == RecyclerView.NO_POSITION) pos = position;
    ((SongModel) items.get(pos)).getClass();
    String displayName = ((SongModel) items.get(pos)).displayName;
    boolean includeSong = ((SongModel) items.get(pos)).includeSong;
    View itemView = ((SongViewHolder) holder).itemView;

    RadioButton rb = (RadioButton) itemView.findViewById(R.id.radioButtonSong);
    TextView textView = (TextView) itemView.findViewById(R.id.textViewSongHolder);
    textView.setText(displayName);
    // Both states are set because holders are recycled, and a reused row must not keep an earlier
    // check.
    if (includeSong) {
      rb.setChecked(true);
    } else {
      rb.setChecked(false);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView;
    if (viewType == 1)
      itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.song_list_item_new, parent, false);
    else
      itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.song_list_item, parent, false);
    return new SongViewHolder(this, itemView);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * The whole list is scanned, so a matching fileName anywhere blocks the insert and the notify.
   * viewPosition must lie between 0 and size; for ["a","b"], adding "c" at 1 gives ["a","c","b"].
   */
  public void addItem(SongModel model, int viewPosition) {
    boolean isFound = false;
    int i = 0;
    while (i < items.size()) {
      if (((SongModel)items.get(i)).fileName.equals(model.fileName)) {
        isFound = true;
      }
      i++;
    }
    if (!isFound) {
      items.add(viewPosition, model);
      notifyItemInserted(viewPosition);
    }
  }

  /**
   * With no checked row, the placeholder with empty names is returned and an analytics event is
   * sent. The loop does not break, so if rows 1 and 3 are both checked, row 3 is the one copied.
   */
  public SongModel getSelectedItem() {
    SongModel selectedSong = new SongModel("", "", true, false, false);
    boolean songFound = false;
    int i = 0;

    while (i < items.size()) {
      if (((SongModel) items.get(i)).includeSong) {
        String fileName = ((SongModel) items.get(i)).fileName;
        selectedSong.fileName = fileName;
        String displayName = (String) ((SongModel) items.get(i)).displayName;
        selectedSong.displayName = displayName;
        // Fields are copied into a new object, so the caller's changes do not reach the list;
        // includeSong stays true from the placeholder.
        selectedSong.flashNew = (Boolean) ((SongModel) items.get(i)).flashNew;
        selectedSong.isExpansion = ((SongModel) items.get(i)).isExpansion;
        songFound = true;
      }
      i++;
    }
    if (!songFound) {
      AlarmUtils t = new AlarmUtils(context);
      t.sendAnalyticsEvent("SongList Failed to Find Selected Model!", null, "Uri 1", 0L);
    }
    return selectedSong;

  }
}
