/*
 * Feeds the alarm list screen: holds a copy of the alarms with one spacer entry appended, builds
 * an alarm row or a spacer view by view type, and fills each alarm row with time, day, name and
 * ringtone text. reloadAlarms reads the database through setAlarms and then notifies the list;
 * setAlarms alone does not redraw. Row listeners reach back into this adapter's alarms, context,
 * density and touchHelper, and updatePositions stores each entry's index in lastTriggered before a
 * delete dialog opens. Binding can also write to the database and to shared preferences while
 * resolving ringtone titles.
 */
package app.alarm.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.AlarmListActivity;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmHelper;
import app.alarm.AlarmSettings;
import app.alarm.AlarmUtils;
import app.alarm.SystemHelper;

/**
 * Adapter over the alarms plus one trailing spacer entry. The spacer is an AlarmSettings with
 * snoozing set, which getItemViewType maps to view type 1.
 */
public final class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed directly by adapter position, so row positions and list indices match one to one,
     * with the spacer as the last index.
     */
    public ArrayList<AlarmSettings> alarms = new ArrayList();
    public final Context context;
    /**
     * Screen density factor used to turn density units into pixels for the spacer height and the
     * Sunday margin, and by DragTouchListener to scale its drag slop.
     */
    public final float density;
    /**
     * Not set in this class; DragTouchListener calls startDrag on it, so it must be assigned
     * before a row sees a cancelled touch.
     */
    public ItemTouchHelper touchHelper;

    public AlarmListAdapter(AlarmListActivity alarmListActivity, ArrayList arrayList, float density) {
        this.context = alarmListActivity;
        this.density = density;
        AlarmListActivity.loadSavedLocale(alarmListActivity);
        if (arrayList != null) {
            this.alarms = new ArrayList(arrayList);
        } else {
            this.alarms = new ArrayList();
        }
        // The list always ends with exactly one spacer, so getItemCount() is the alarm count plus one, even
        // for empty input.
        AlarmSettings alarmSettings = new AlarmSettings();
        alarmSettings.snoozing = true;
        this.alarms.add(alarmSettings);
    }

    /**
     * Gives a day label the first colour constant when that day is enabled and the second when it
     * is not.
     */
    public static void applyCheckedColor(TextView textView, boolean checked) {
        if (checked) {
            textView.setTextColor(-16711936);
        } else {
            textView.setTextColor(-16777216);
        }
    }

    /**
     * Turns a ringtone title into display text. A null title gives an empty string. The title is
     * first turned into a resource name and looked up as a string resource of this package; a
     * match returns the localized string. Otherwise, or if the lookup throws, a title ending in a
     * known media or image extension loses that extension and has underscores turned into spaces,
     * and any other title is returned unchanged.
     */
    public final String getRingtoneTitle(String str) {
        Context context = this.context;
        if (str == null) {
            return "";
        }
        try {
            // Commas are removed and hyphens and dots become underscores, so "morning_birds.ogg"
            // is looked up as "morning_birds_ogg".
            String resourceName = str.replace(",", "").replace("-", "_").replace(".", "_");
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier(resourceName, "string", context.getPackageName());
            // getIdentifier returns 0 when no resource has that name, which sends the title on to
            // the extension rule.
            if (identifier != 0) {
                return context.getString(identifier);
            }
        } catch (Exception ignored) {
        }
        // The extension test lowercases the title, so "morning_birds.ogg" gives "morning birds"
        // and "Song.MP3" gives "Song".
        return (str.toLowerCase().endsWith(".mp3") || str.toLowerCase().endsWith(".jpg") || str.toLowerCase().endsWith(".png") || str.toLowerCase().endsWith(".ogg") || str.toLowerCase().endsWith(".flac")) ? str.substring(0, str.lastIndexOf(".")).replace("_", " ") : str;
    }

    /**
     * Replaces the list with a copy of the given one, so appending the spacer does not change the
     * caller's list; null gives just the spacer. It sends no change notice, so callers must redraw
     * afterwards, as reloadAlarms does.
     */
    public final void setAlarms(ArrayList arrayList) {
        new Exception();
        if (arrayList != null) {
            this.alarms = new ArrayList(arrayList);
        } else {
            this.alarms = new ArrayList();
        }
        AlarmSettings alarmSettings = new AlarmSettings();
        alarmSettings.snoozing = true;
        this.alarms.add(alarmSettings);
    }

    /**
     * Reads the alarms from the database again (in their stored or sorted order) and redraws the
     * list.
     */
    public final void reloadAlarms() {
        setAlarms(AlarmDatabase.getInstance(this.context).getAllAlarms());
        refreshList();
    }

    /**
     * Redraws every row from the current list.
     */
    public final void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * Makes each entry's lastTriggered equal its index in the list. A first pass only checks; if
     * any entry differs, a second pass rewrites every entry and saves each through updateAlarm.
     * For lastTriggered values 0, 2, 1 at indices 0, 1, 2 the mismatch at index 1 leads to all
     * three being stored as 0, 1, 2; when all match nothing is written. The spacer at the end
     * takes part in both passes.
     */
    public final void updatePositions() {
        boolean outOfOrder = false;
        Context context = this.context;
        int index = 0;
        int position = 0;
        while (true) {
            ArrayList arrayList = this.alarms;
            if ((arrayList != null ? arrayList.size() : 0) <= position) {
                break;
            }
            ArrayList arrayList2 = this.alarms;
            if ((arrayList2 != null ? (AlarmSettings) arrayList2.get(position) : AlarmHelper.loadSettings(context)).lastTriggered != position) {
                outOfOrder = true;
            }
            position++;
        }
        if (outOfOrder) {
            while (true) {
                ArrayList arrayList3 = this.alarms;
                int size = arrayList3 != null ? arrayList3.size() : 0;
                if (size > index) {
                    ArrayList arrayList4 = this.alarms;
                    AlarmSettings alarmSettings = arrayList4 != null ? (AlarmSettings) arrayList4.get(index) : AlarmHelper.loadSettings(context);
                    alarmSettings.lastTriggered = index;
                    AlarmDatabase.getInstance(context).updateAlarm(alarmSettings);
                    index++;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Counts the spacer as well, so a list of three alarms reports four items.
        return this.alarms.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The snoozing flag marks the spacer appended by the constructor and setAlarms.
        return ((AlarmSettings) this.alarms.get(position)).snoozing ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Context context = this.context;
        // View type 1 gets a full-width spacer 100 density units tall, for example 300 px at
        // density 3. A tap or long press on it opens details for id -1.
        if (viewType == 1) {
            View spacer = new View(context);
            spacer.setLayoutParams(new ConstraintLayout.LayoutParams(-1, (int) (this.density * 100.0f)));
            spacer.setOnClickListener(v -> ((AlarmListActivity) context).openAlarmDetails(-1L));
            spacer.setOnLongClickListener(new AlarmAddLongClickListener(this, 0));
            spacer.setBackground(context.getResources().getDrawable(R.drawable.view_touch_selector_clear));
            return new SpacerViewHolder(spacer);
        }
        AlarmListActivity.loadSavedLocale(context);
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.alarm_list_item, recyclerView, false);
        return new AlarmItemViewHolder(this, view);
    }

    @Override
    public final long getItemId(int position) {
        // Returns -1 for every position, so rows carry no stable ids from this adapter.
        return -1L;
    }

    /**
     * Scans from the start for the first entry whose snoozeUntil equals the id and returns its
     * index, or -1 when none matches.
     */
    public final long positionOfId(long id) {
        long position = 0;
        Iterator it = this.alarms.iterator();
        while (it.hasNext()) {
            if (((AlarmSettings) it.next()).snoozeUntil != id) {
                position++;
            } else {
                return position;
            }
        }
        return -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer rows have nothing to bind; their look is fixed when they are created.
        if (holder.getItemViewType() != 1) {
            holder.getAdapterPosition();
            // The entry is read at the holder's adapter position rather than at the position
            // argument.
            int adapterPosition = holder.getAdapterPosition();
            Calendar.getInstance().getTimeInMillis();
            AlarmItemViewHolder alarmItemViewHolder = (AlarmItemViewHolder) holder;
            AlarmSettings alarmSettings = (AlarmSettings) this.alarms.get(adapterPosition);
            Context context = this.context;
            boolean use24Hour = false;
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // The app's stored 24-hour choice wins; without one, the device's 24-hour setting is
            // the default.
            if (sharedPreferences.getBoolean("Format24HrKey", DateFormat.is24HourFormat(context))) {
                use24Hour = true;
            }
            View view = alarmItemViewHolder.itemView;
            TextView textView = (TextView) view.findViewById(R.id.alarm_item_time);
            TextView textView2 = (TextView) view.findViewById(R.id.alarm_item_ampm);
            Locale loadSavedLocale = AlarmListActivity.loadSavedLocale(context);
            if (use24Hour) {
                if (Build.VERSION.SDK_INT >= 26) {
                    textView.setText(LocalTime.of(alarmSettings.hour, alarmSettings.minute).format(SystemHelper.formatTime24Hour().withLocale(loadSavedLocale)));
                } else {
                    // Below API 26 the time is fixed US digits with padding, so 7:05 shows as "07
                    // : 05".
                    textView.setText(String.format(Locale.US, "%02d : %02d", new Object[]{Integer.valueOf(alarmSettings.hour), Integer.valueOf(alarmSettings.minute)}));
                }
                textView2.setText("");
            } else {
                // Converts 0 to 23 into 1 to 12: 15 becomes 3, 0 becomes 12 and 12 stays 12.
                int hour12 = alarmSettings.hour;
                if (hour12 >= 13) {
                    hour12 -= 12;
                }
                if (hour12 == 0) {
                    hour12 = 12;
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    LocalTime time = LocalTime.of(alarmSettings.hour, alarmSettings.minute);
                    DateTimeFormatter formatTime12Hour = SystemHelper.formatTime12Hour();
                    DateTimeFormatter formatAmPm = SystemHelper.formatAmPm();
                    textView.setText(time.format(formatTime12Hour.withLocale(loadSavedLocale)));
                    textView2.setText(time.format(formatAmPm.withLocale(loadSavedLocale)));
                } else {
                    textView.setText(String.format(Locale.US, "%01d : %02d", new Object[]{Integer.valueOf(hour12), Integer.valueOf(alarmSettings.minute)}));
                    // Hours 12 to 23 are PM, so 12:15 shows "12 : 15" with "PM" and 0:30 shows "12
                    // : 30" with "AM".
                    if (alarmSettings.hour >= 12) {
                        textView2.setText("PM");
                    } else {
                        textView2.setText("AM");
                    }
                }
            }
            TextView nameView = (TextView) view.findViewById(R.id.alarm_item_name);
            nameView.setText(alarmSettings.soundDescription);
            // Index 0 is Sunday through index 6 for Saturday.
            boolean[] daysEnabled = alarmSettings.daysEnabled;
            applyCheckedColor((TextView) view.findViewById(R.id.alarm_item_sunday), daysEnabled[0]);
            applyCheckedColor((TextView) view.findViewById(R.id.alarm_item_monday), daysEnabled[1]);
            applyCheckedColor((TextView) view.findViewById(R.id.alarm_item_tuesday), daysEnabled[2]);
            applyCheckedColor((TextView) view.findViewById(R.id.alarm_item_wednesday), daysEnabled[3]);
            applyCheckedColor((TextView) view.findViewById(R.id.alarm_item_thursday), daysEnabled[4]);
            applyCheckedColor((TextView) view.findViewById(R.id.alarm_item_friday), daysEnabled[5]);
            applyCheckedColor((TextView) view.findViewById(R.id.alarm_item_saturday), daysEnabled[6]);
            // Weeks starting on Monday move Sunday to the end of the row
            if (view.findViewById(R.id.alarm_item_layout).getClass().equals(ConstraintLayout.class) && AlarmHelper.firstDayOfWeek == 2) {
                // Rounded up so a fractional result still gives a gap, for example 4 times density
                // 2.625 is 10.5, giving 11 px.
                int sundayMargin = (int) Math.ceil((double) (this.density * 4.0f));
                ConstraintLayout.LayoutParams mondayParams = (ConstraintLayout.LayoutParams) view.findViewById(R.id.alarm_item_monday).getLayoutParams();
                // Monday takes Sunday's place at the left edge with no margin.
                mondayParams.leftToLeft = R.id.alarm_item_layout;
                mondayParams.leftMargin = 0;
                ConstraintLayout.LayoutParams sundayParams = (ConstraintLayout.LayoutParams) view.findViewById(R.id.alarm_item_sunday).getLayoutParams();
                // Sunday is moved to follow Saturday, and its left-to-left constraint is cleared
                // so only the new anchor applies.
                sundayParams.leftToRight = R.id.alarm_item_saturday;
                sundayParams.leftToLeft = -1;
                sundayParams.leftMargin = sundayMargin;
                ConstraintLayout.LayoutParams songParams = (ConstraintLayout.LayoutParams) view.findViewById(R.id.alarm_item_song).getLayoutParams();
                // The song label is anchored after Sunday, which is now the last day label.
                songParams.leftToRight = R.id.alarm_item_sunday;
                songParams.startToEnd = R.id.alarm_item_sunday;
            }
            try {
                // Stores the system default ringtone title under DefaultRingtoneTitle only when
                // that key is missing; any error here is ignored so binding goes on.
                if (sharedPreferences.contains("DefaultRingtoneTitle")) {
                    context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("DefaultRingtoneTitle", "Default");
                } else {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("DefaultRingtoneTitle", RingtoneManager.getRingtone(context, Settings.System.DEFAULT_RINGTONE_URI).getTitle(context));
                    edit.apply();
                }
            } catch (Exception ignored) {
            }
            // A stored sound label is shown as is; if setting it throws, the row shows "Title."
            // and an analytics event is sent.
            if (alarmSettings.soundLabel != null) {
                try {
                    ((TextView) view.findViewById(R.id.alarm_item_song)).setText(alarmSettings.soundLabel);
                } catch (Exception ignored) {
                    TextView textView3 = (TextView) view.findViewById(R.id.alarm_item_song);
                    textView3.setText("Title.");
                    AlarmUtils alarmUtils = new AlarmUtils(context);
                    alarmSettings.soundUri.toString();
                    alarmUtils.sendAnalyticsEvent("Problem setting title text, not null!!", null, "Uri 1", 0L);
                }
            } else {
                String str = "";
                try {
                    // Resolves a title from the ringtone; when no ringtone is returned the URI
                    // text is used instead.
                    Ringtone ringtone = RingtoneManager.getRingtone(context, alarmSettings.soundUri);
                    if (ringtone == null) {
                        str = alarmSettings.soundUri.toString();
                    } else {
                        str = getRingtoneTitle(ringtone.getTitle(context));
                    }
                    // The resolved label is saved with the alarm, so later binds of this alarm
                    // take the stored-label branch above.
                    alarmSettings.soundLabel = str;
                    AlarmDatabase.getInstance(context).updateAlarm(alarmSettings);
                } catch (Exception titleError) {
                    try {
                        // If resolving throws, the URI text is tried; if that also throws, for
                        // example when soundUri is null, the Untitled string is used.
                        str = alarmSettings.soundUri.toString();
                        AlarmUtils alarmUtils2 = new AlarmUtils(context);
                        alarmSettings.soundUri.toString();
                        alarmUtils2.sendAnalyticsEvent("Problem getting Ringtone title!", null, "Uri 1", 0L);
                    } catch (Exception backupError) {
                        str = context.getString(R.string.Untitled);
                        AlarmUtils alarmUtils3 = new AlarmUtils(context);
                        backupError.getMessage();
                        alarmUtils3.sendAnalyticsEvent("Problem getting BACKUP Ringtone title!", null, "Uri 1", 0L);
                    }
                }
                try {
                    ((TextView) view.findViewById(R.id.alarm_item_song)).setText(str);
                } catch (Exception ignored) {
                    TextView textView4 = (TextView) view.findViewById(R.id.alarm_item_song);
                    textView4.setText("Title.");
                    AlarmUtils alarmUtils4 = new AlarmUtils(context);
                    alarmSettings.soundUri.toString();
                    alarmUtils4.sendAnalyticsEvent("Problem setting title text, after getting title!", null, "Uri 1", 0L);
                }
            }
            ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.alarm_item_toggle);
            // The tag holds the alarm's snoozeUntil value as a Long for code that later reads the
            // toggle.
            toggleButton.setTag(Long.valueOf(alarmSettings.snoozeUntil));
            // soundDefault sets whether the alarm shows as on.
            toggleButton.setChecked(alarmSettings.soundDefault);
            boolean isChecked = toggleButton.isChecked();
            TextView textView5 = (TextView) view.findViewById(R.id.alarm_item_song);
            // The same Black or DarkerGray choice as in the holder constructor, made again for the
            // bound alarm.
            int color = context.getResources().getColor(isChecked ? R.color.Black : R.color.DarkerGray);
            toggleButton.setTextColor(color);
            textView.setTextColor(color);
            textView2.setTextColor(color);
            nameView.setTextColor(color);
            textView5.setTextColor(color);
        }
    }
}
