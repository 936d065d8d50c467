/*
 * Creates and opens the SQLite database that stores events, with one table whose name and columns
 * all come from EventColumns. SQLiteOpenHelper calls onCreate only when the database file does not
 * exist yet. It calls onUpgrade when an existing file carries a lower version than
 * DATABASE_VERSION.
 */
package cache.wind.eventtree.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cache.wind.eventtree.provider.event.EventColumns;

/**
 * Opens the database file eventtree.db (the file EventTreeBackupAgent backs up) holding the event table.
 */
final class EventDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "eventtree.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases that already exist,
     * while onCreate runs only for a new file.
     */
    private static final int DATABASE_VERSION = 1;

    EventDatabaseHelper(Context context) {
        // A null cursor factory means the default SQLite cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. Inserts that omit any
        // NOT NULL column fail, while the text columns, the end repeat time and the notification
        // time may be null.
        db.execSQL("CREATE TABLE " + EventColumns.TABLE_NAME + " ("
                + EventColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + EventColumns.COLOR + " INTEGER NOT NULL, "
                + EventColumns.BEGIN_TIME_MILLIS + " INTEGER NOT NULL, "
                + EventColumns.END_TIME_MILLIS + " INTEGER NOT NULL, "
                + EventColumns.END_REPEAT_TIME_MILLIS + " INTEGER, "
                + EventColumns.NOTIFICATION_TIME_MILLIS + " INTEGER, "
                + EventColumns.LAST_UPDATE_TIME_MILLIS + " INTEGER NOT NULL, "
                + EventColumns.TITLE + " TEXT, "
                + EventColumns.LOCATION + " TEXT, "
                + EventColumns.URL + " TEXT, "
                + EventColumns.NOTE + " TEXT, "
                + EventColumns.REPEAT + " INTEGER NOT NULL, "
                + EventColumns.IS_DIRTY + " INTEGER NOT NULL, "
                + EventColumns.IS_DELETED + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version.
    }

}
