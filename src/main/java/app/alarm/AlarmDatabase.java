/*
 * Stores alarms in one SQLite table and converts rows to and from AlarmSettings models: writes go
 * through toContentValues and reads through readAlarm. Both check which columns the table really
 * has and add title, volume or position with ALTER TABLE when one is missing, so older tables are
 * upgraded lazily on first use. A shared-preferences flag under layoutPositionsKey records that
 * the position column exists and holds values, and it decides whether lists come back in position
 * order.
 */
package app.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlarmDatabase extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    public static AlarmDatabase instance;

    /**
     * Preference key of the flag that is true once the position column exists and has values;
     * onCreate and the migrations in toContentValues and readAlarm set it.
     */
    public final String layoutPositionsKey;
    public final SharedPreferences prefs;

    public AlarmDatabase(Context context) {
        super(context, "alarmclock.db", null, 1);

        this.layoutPositionsKey = "Has_Layout_Positions";

        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere…ES, Context.MODE_PRIVATE)");
        this.prefs = prefs;
    }

    public static final AlarmDatabase getInstance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
            instance = new AlarmDatabase(applicationContext);
        }
        return instance;
    }

    /**
     * Builds a text dump of every row for diagnostics, or returns a fixed notice when shouldDump
     * is false. For each column it writes the column index, a dash and then name: value, followed
     * by |_| and CRLF, so a row starts like 0 - _id: 3|_|. An extra CRLF ends each row, and rows
     * follow position order once the flag is set.
     */
    public final String dumpDatabase(boolean shouldDump) {
        String dump;
        if (shouldDump) {
            SQLiteDatabase db = getReadableDatabase();
            String tableFormat = "Table %s:|_|\r\n";
            Object[] tableArgs = {"alarm"};
            dump = String.format(tableFormat, Arrays.copyOf(tableArgs, tableArgs.length));
            Intrinsics.checkNotNullExpressionValue(dump, "format(format, *args)");
            Cursor c = db.rawQuery(this.prefs.getBoolean(this.layoutPositionsKey, false) ? "SELECT * FROM alarm ORDER BY position ASC" : "SELECT * FROM alarm", null);
            if (c.moveToFirst()) {
                String[] columnNames = c.getColumnNames();
                do {
                    Intrinsics.checkNotNullExpressionValue(columnNames, "columnNames");
                    int length = columnNames.length;
                    int i = 0;
                    while (i < length) {
                        String name = columnNames[i];
                        dump = dump + c.getColumnIndex(name) + " - ";
                        String columnFormat = "%s: %s|_|\r\n";
                        Object[] columnArgs = {name, c.getString(c.getColumnIndexOrThrow(name))};
                        String line = String.format(columnFormat, Arrays.copyOf(columnArgs, columnArgs.length));
                        Intrinsics.checkNotNullExpressionValue(line, "format(format, *args)");
                        dump = dump + line;
                        i++;
                    }
                    dump = dump + "\r\n";
                } while (c.moveToNext());
            }
            c.close();
        } else {
            dump = "Skipped database print.";
        }
        return dump;
    }

    /**
     * Maps a model to column values keyed by the names in onCreate. Days become the seven
     * daysEnabled flags, each followed by a comma, such as
     * true,false,false,false,false,false,true, which readAlarm splits back, so daysEnabled needs
     * at least seven entries. A null soundUri is stored as an empty string, which readAlarm turns
     * back into null.
     */
    public final ContentValues toContentValues(AlarmSettings model) {
        ContentValues values = new ContentValues();
        values.put("name", model.soundDescription);
        values.put("hour", Integer.valueOf(model.hour));
        values.put("minute", Integer.valueOf(model.minute));
        values.put("weekly", Boolean.valueOf(model.repeatWeekly));
        Uri uri = model.soundUri;
        values.put("tone", uri != null ? uri.toString() : "");
        values.put("enabled", Boolean.valueOf(model.soundDefault));
        boolean[] days = model.daysEnabled;
        StringBuilder daysString = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            daysString.append(days[i]);
            daysString.append(",");
        }
        values.put("days", daysString.toString());
        values.put("background", model.soundName);

        long t2 = System.currentTimeMillis();
        // Older databases may lack the newer columns; they are added on demand.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM alarm", null);
        // If the ALTER fails, the value is simply left out, so the update still runs on the
        // columns that do exist.
        if (c.getColumnIndex("title") != -1) {
            values.put("title", model.soundLabel);
        } else {
            try {
                getWritableDatabase().execSQL("ALTER TABLE alarm ADD title VARCHAR(1024);");
                values.put("title", model.soundLabel);
            } catch (Exception e) {
            }
        }
        if (c.getColumnIndex("volume") != -1) {
            values.put("volume", Integer.valueOf(model.maxVolume));
        } else {
            try {
                getWritableDatabase().execSQL("ALTER TABLE alarm ADD volume INTEGER NOT NULL DEFAULT(100);");
                values.put("volume", Integer.valueOf(model.maxVolume));
            } catch (Exception e) {
            }
        }
        int posColumn = c.getColumnIndex("position");
        c.getColumnIndex("position");
        c.getColumnIndex("_id");
        c.getColumnIndex("volume");
        // position is written when the column exists. Without the column it is added only if the
        // flag is unset: each row's _id is copied in so the old order is kept, and then the flag
        // is set. If the flag is already set, the value is put anyway.
        if (posColumn != -1) {
            values.put("position", Long.valueOf(model.lastTriggered));
        } else {
            if (!this.prefs.getBoolean(this.layoutPositionsKey, false)) {
                try {
                    dumpDatabase(false);
                    c.getColumnIndex("position");
                    getWritableDatabase().execSQL("ALTER TABLE alarm ADD position INTEGER NOT NULL DEFAULT(-2);");
                    values.put("position", Long.valueOf(model.lastTriggered));
                    try {
                        int idColumn2 = c.getColumnIndex("_id");
                        String str = "UPDATE alarm SET position = _id;";
                        getWritableDatabase().execSQL(str);
                    } catch (Exception e) {
                        AlarmUtils.stackTraceToString(e);
                    }
                    this.prefs.edit().putBoolean(this.layoutPositionsKey, true).apply();
                } catch (Exception e) {
                    StringsKt.trimIndent("\n     Show Problem altering table! " + e.getMessage() + ", \n     " + AlarmUtils.stackTraceToString(e) + "\n     ");
                }
            } else {
                values.put("position", Long.valueOf(model.lastTriggered));
            }
        }
        c.close();
        return values;
    }

    /**
     * Looks up one alarm by _id and builds it with readAlarm, or returns null when no row matches;
     * the cursor is closed on both paths.
     */
    public final AlarmSettings getAlarm(long id) {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT * FROM alarm WHERE _id = " + id;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToNext()) {
            AlarmSettings readAlarm = readAlarm(c);
            c.close();
            return readAlarm;
        }
        c.close();
        return null;
    }

    /**
     * Builds a model from the cursor's current row, so the cursor must already be positioned. The
     * row's _id goes into snoozeUntil, which updateAlarm later uses as the key. Reading can also
     * alter the table: a missing title, volume or position column is added, and the model gets
     * null, 100 or its _id for that field.
     */
    public final AlarmSettings readAlarm(Cursor cursor) {
        AlarmSettings model = new AlarmSettings();
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_id");
        model.snoozeUntil = cursor.getLong(columnIndexOrThrow);
        model.soundDescription = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        model.hour = cursor.getInt(cursor.getColumnIndexOrThrow("hour"));
        model.minute = cursor.getInt(cursor.getColumnIndexOrThrow("minute"));
        // Boolean columns are stored as integers, and any non-zero value reads as true.
        model.repeatWeekly = cursor.getInt(cursor.getColumnIndexOrThrow("weekly")) != 0;
        model.soundUri = !Intrinsics.areEqual(cursor.getString(cursor.getColumnIndexOrThrow("tone")), "") ? Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("tone"))) : null;
        model.soundDefault = cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) != 0;
        String c_Column = cursor.getString(cursor.getColumnIndexOrThrow("days"));
        Intrinsics.checkNotNullExpressionValue(c_Column, "c.getString(c.getColumnI…_NAME_ALARM_REPEAT_DAYS))");
        // The split below cuts the text at each comma and then drops trailing empty pieces. For
        // true,false,true,false,false,false,true, the eight pieces lose the empty last one,
        // leaving seven.
        Pattern nonWhitespaceMatch = Pattern.compile(",");
        Intrinsics.checkNotNullExpressionValue(nonWhitespaceMatch, "compile(pattern)");
        StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = nonWhitespaceMatch.matcher(c_Column);
        List days;
        if (!matcher.find()) {
            // With no comma the whole text is the only piece, so an empty days string gives one
            // empty piece, which the trimming below removes.
            days = CollectionsKt.listOf(c_Column.toString());
        } else {
            ArrayList list = new ArrayList(10);
            int i = 0;
            do {
                list.add(c_Column.subSequence(i, matcher.start()).toString());
                i = matcher.end();
            } while (matcher.find());
            list.add(c_Column.subSequence(i, c_Column.length()).toString());
            days = list;
        }
        // Trailing empty entries are dropped; an all-empty list becomes empty.
        List list2 = CollectionsKt.emptyList();
        if (!days.isEmpty()) {
            ListIterator listIterator = days.listIterator(days.size());
            while (true) {
                if (!listIterator.hasPrevious()) {
                    break;
                } else if (((String) listIterator.previous()).length() != 0) {
                    list2 = CollectionsKt.take(days, listIterator.nextIndex() + 1);
                    break;
                }
            }
        }
        // Each remaining piece sets the day at its index. Only the exact text false clears a day;
        // anything else, including an empty piece in the middle, sets it. Days past the end of the
        // list keep whatever the new model already held.
        String[] daysString = (String[]) list2.toArray(new String[0]);
        int length = daysString.length;
        int i = 0;
        while (true) {
            if (!(i < length)) {
                break;
            }
            String dayStr = daysString[i];
            int index = i;
            model.daysEnabled[index] = !Intrinsics.areEqual(dayStr, "false");
            i++;
        }

        model.soundName = cursor.getString(cursor.getColumnIndexOrThrow("background"));
        if (cursor.getColumnIndex("title") != -1) {
            model.soundLabel = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        } else {
            try {
                getWritableDatabase().execSQL("ALTER TABLE alarm ADD title VARCHAR(1024);");
            } catch (Exception e) {
            }
            model.soundLabel = null;
        }
        // A volume that cannot be read as an int falls back to 100, the same default the added
        // column uses.
        if (cursor.getColumnIndex("volume") != -1) {
            try {
                model.maxVolume = cursor.getInt(cursor.getColumnIndexOrThrow("volume"));
            } catch (Exception e) {
                StringsKt.trimIndent("\n     Caught exception retrieving volume! " + e.getMessage() + "\n     " + AlarmUtils.stackTraceToString(e) + "\n     ");
                model.maxVolume = 100;
            }
        } else {
            try {
                getWritableDatabase().execSQL("ALTER TABLE alarm ADD volume INTEGER NOT NULL DEFAULT(100);");
            } catch (Exception e) {
            }
            model.maxVolume = 100;
        }
        // The flag alone also leads here. If the column is missing despite the flag,
        // getColumnIndexOrThrow throws and the position becomes -1.
        if (cursor.getColumnIndex("position") != -1 || this.prefs.getBoolean(this.layoutPositionsKey, false)) {
            try {
                model.lastTriggered = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            } catch (Exception e) {
                StringsKt.trimIndent("\n     Caught exception retrieving Layout Position! " + e.getMessage() + "\n     " + AlarmUtils.stackTraceToString(e) + "\n     ");
                model.lastTriggered = -1L;
            }
        } else {
            // Adds the column and copies each row's _id into it, so rows keep their insertion
            // order. This model's position is set to its own _id to match that copy.
            try {
                getWritableDatabase().execSQL("ALTER TABLE alarm ADD position INTEGER NOT NULL DEFAULT(-3);");
                try {
                    String str2 = "UPDATE alarm SET position = _id";
                    getWritableDatabase().execSQL(str2);
                } catch (Exception e) {
                    StringsKt.trimIndent("\n     Show Problem setting default position! " + e.getMessage() + ", \n     " + AlarmUtils.stackTraceToString(e) + "\n     ");
                }
                this.prefs.edit().putBoolean(this.layoutPositionsKey, true).apply();
            } catch (Exception e) {
                StringsKt.trimIndent("\n     Show Problem altering table! " + e.getMessage() + ", \n     " + AlarmUtils.stackTraceToString(e) + "\n     ");
            }
            model.lastTriggered = model.snoozeUntil;
        }
        return model;
    }

    /**
     * Writes the model back to the row whose _id equals snoozeUntil, after toContentValues may
     * have altered the table; a model with no matching row changes nothing.
     */
    public final void updateAlarm(AlarmSettings model) {
        Intrinsics.checkNotNullParameter(model, "model");
        ContentValues values = toContentValues(model);
        getWritableDatabase().update("alarm", values, "_id = ?", new String[]{String.valueOf(model.snoozeUntil)});
    }

    /**
     * Returns every alarm, or null rather than an empty list when the table has no rows, so
     * callers must check for null.
     */
    public final ArrayList<AlarmSettings> getAllAlarms() {
        SQLiteDatabase db = getReadableDatabase();

        SharedPreferences prefs = this.prefs;

        // Rows are ordered by position once the flag is set, and otherwise come in table order.
        // The AutoSortKey preference overrides both, with AutoSortDefaultKey as its default. days
        // is text, so DESC compares the stored strings and puts rows starting with true before
        // those starting with false.
        String rawQuery = prefs.getBoolean(layoutPositionsKey, false) ? "SELECT * FROM alarm ORDER BY position ASC" : "SELECT * FROM alarm";
        if (prefs.getBoolean("AutoSortKey", prefs.getBoolean("AutoSortDefaultKey", false))) {
            rawQuery = "SELECT * FROM alarm ORDER BY days DESC, hour ASC, minute ASC";
        }

        Cursor cursor = db.rawQuery(rawQuery, null);
        ArrayList<AlarmSettings> alarms = new ArrayList<>();
        while (cursor.moveToNext()) {
            alarms.add(readAlarm(cursor));
        }
        cursor.close();

        return !alarms.isEmpty() ? alarms : null;
    }

    /**
     * Makes the full table, including title, volume and position, so the position flag can be set
     * at once and the lazy migrations find nothing to add.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String CREATE_ALARM_TABLE = "CREATE TABLE alarm (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "hour INTEGER," +
                "minute INTEGER," +
                "days TEXT," +
                "weekly BOOLEAN," +
                "tone TEXT," +
                "enabled BOOLEAN," +
                "background TEXT," +
                "title TEXT," +
                "volume INTEGER," +
                "position INTEGER )";
        db.execSQL(CREATE_ALARM_TABLE);
        this.prefs.edit().putBoolean(this.layoutPositionsKey, true).apply();
    }

    /**
     * Drops the table with every stored alarm and builds it again. SQLiteOpenHelper calls this
     * only when the version given to the constructor exceeds the stored one.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int i, int i2) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS alarm");
        onCreate(db);
    }

    public final void deleteAlarm(long id) {
        getWritableDatabase().delete("alarm", "_id = ?", new String[]{String.valueOf(id)});
    }
}
