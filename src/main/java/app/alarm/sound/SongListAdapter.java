/*
 * Backs the sound picker's list of radio rows and, through updateBackground, a preview image above
 * it. Each SongModel's includeSong flag marks the chosen row; getSelectedSong reads that flag and
 * clearSelection resets it. DialogClickListener and ResultDispatcher also read and extend songs
 * directly. The three view fields must be assigned before updateBackground runs, because it sizes
 * those views directly.
 */
package app.alarm.sound;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import app.alarm.AlarmUtils;
import android.view.ViewGroup;

public final class SongListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public LinearLayout imageContainer;
    public RecyclerView listView;
    public ImageView backgroundImage;
    public ArrayList<SongModel> songs = new ArrayList<>();
    public String[] backgroundNames = new String[0];

    public SongListAdapter(FragmentActivity activity) {
        context = activity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder hbH, int i_) {
        SongViewHolder2 holder = (SongViewHolder2) hbH;

        SongModel r = songs.get(i_);
        SongModel r2 = songs.get(i_);
        String titleSong = r2.displayName;
        SongModel r3 = songs.get(i_);
        boolean includeSong = r3.includeSong;
        RadioButton textView1 = holder.rowView.findViewById(R.id.radioButtonSong);
        TextView textView = holder.rowView.findViewById(R.id.textViewSongHolder);
        textView.setText(titleSong);
        // Both states are set because a recycled row would otherwise keep the previous row's
        // check.
        if (includeSong) {
            textView1.setChecked(true);
        } else {
            textView1.setChecked(false);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i_) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.song_list_item, viewGroup, false);

        return new SongViewHolder2(this, view);
    }

    @Override
    public final int getItemViewType(int i_) {
        // Every row uses one view type.
        return 0;
    }

    @Override
    public final long getItemId(int i_) {
        // -1 equals RecyclerView.NO_ID, so rows have no stable ids.
        return -1;
    }

    @Override
    public final int getItemCount() {
        return songs.size();
    }

    /**
     * Returns a new SongModel with names copied from the selected row, not the row itself, so
     * changing the result does not touch the list. When several rows are flagged, the last one
     * wins. When none is flagged, an analytics event is sent and the returned placeholder keeps
     * empty file and display names.
     */
    public final SongModel getSelectedSong() {
        SongModel r = new SongModel("","",true,false,false);
        boolean wasSelected = false;
        for (int i_=0;i_<songs.size();i_++) {
            SongModel r2 = songs.get(i_);
            if (r2.includeSong) {
                SongModel r3 = songs.get(i_);
                String r3_filename = r3.fileName;
                r.fileName = r3_filename;
                r3 = songs.get(i_);
                r3_filename = r3.displayName;
                r.displayName = r3_filename;
                wasSelected = true;
            }
        }
        if (!wasSelected) {
            AlarmUtils utils = new AlarmUtils(context);
            String str = "Uri 1";
            songs.size();
            utils.sendAnalyticsEvent("SongList Failed to Find Selected Model!", null, str, 0L);
        }
        return r;
    }

    /**
     * Shows the picture for row i_ from the Sound_Directory_Name folder under the app's external
     * Pictures directory; if that folder does not exist, nothing changes. A file that exists is
     * decoded and shown. Otherwise the image is cleared and collapsed.
     */
    public final void updateBackground(int i_) {
        final String STORAGE_SUB_DIR = Environment.DIRECTORY_PICTURES;
        File storePath = context.getExternalFilesDir(STORAGE_SUB_DIR);

        final String SOUND_SUB_DIR = context.getString(R.string.Sound_Directory_Name);
        File destination = new File(storePath, SOUND_SUB_DIR);
        if (destination.exists()) {
            String fileName = songs.get(i_).fileName;
            if ("Random Daily Background".equals(fileName)) {
                // With no names loaded, fileName stays the literal entry name, so the lookup below
                // normally finds no file and the image collapses.
                if (backgroundNames != null && backgroundNames.length >0) {
                    // Pick one of the backgrounds from the current date
                    Calendar c = Calendar.getInstance();
                    int resultsSize = backgroundNames.length;
                    // The index is (day of year × day of week + day of month) mod count, so it
                    // stays the same for a whole day. Example: day of year 45, day of week 4 and
                    // date 14 give 45*4+14 = 194, and with 5 names 194 % 5 = 4.
                    int mults = c.get(Calendar.DAY_OF_YEAR)*c.get(Calendar.DAY_OF_WEEK)+c.get(Calendar.DATE);
                    int desired = mults%resultsSize;
                    int resultsSize_b = backgroundNames.length;
                    int first_result = c.get(Calendar.DAY_OF_YEAR);
                    int second_result = c.get(Calendar.DAY_OF_WEEK);
                    int third_result = c.get(Calendar.DATE);
                    if (desired < backgroundNames.length) {
                        fileName = backgroundNames[desired];
                    }
                }
            }
            File file = new File(destination,fileName);
            String canZero = file.toString();
            boolean canZero2 = file.exists();

            if (file.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.toString());
                backgroundImage.setImageBitmap(myBitmap);
                // Image and list both get height 0, with weights 1 and 3, so they share the space
                // by weight. The image's minimum and maximum height are a third of the container's
                // current height, so 1200 px gives 400. Before the container is laid out, its
                // height reads as 0.
                int height = imageContainer.getHeight();
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
                backgroundImage.setAdjustViewBounds(true);
                backgroundImage.setMaxHeight(height/3);
                backgroundImage.setMinimumHeight(height/3);
                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3);
                backgroundImage.setLayoutParams(imageParams);
                listView.setLayoutParams(listParams);
            } else {
                // The collapsed state gives the image weight 0 and zero height and lets the list
                // wrap its content.
                backgroundImage.setImageBitmap(null);
                backgroundImage.setAdjustViewBounds(true);
                backgroundImage.setMaxHeight(0);
                backgroundImage.setMinimumHeight(0);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,0);
                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

                backgroundImage.setLayoutParams(imageParams);
                listView.setLayoutParams(listParams);
            }
            int isZero = backgroundImage.getHeight();
            Drawable dd = backgroundImage.getBackground();
            String w = Objects.toString(dd);
            int z = backgroundImage.getMinimumHeight();
            int x = backgroundImage.getMaxHeight();
            int isZero2 = imageContainer.getHeight();
        }
    }

    /**
     * Each row is replaced by a new SongModel with the same names and all flags false, so
     * SongModel objects held elsewhere keep their old flags.
     */
    public final void clearSelection() {
        for (int i_=0;i_<songs.size();i_++) {
            SongModel r = songs.get(i_);
            String fileName = r.fileName;
            SongModel selectedSong = songs.get(i_);
            String displayName = selectedSong.displayName;
            SongModel newSong = new SongModel(fileName,displayName,false,false,false);
            songs.set(i_,newSong);
            this.notifyDataSetChanged();
        }
    }
}
