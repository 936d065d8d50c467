/*
 * Exposes the event table through ContentResolver calls. Each operation gets the database from the
 * helper created in onCreate and passes selection, arguments and values straight to
 * SQLiteDatabase. The Uri is never inspected, so every uri reaches the same table.
 */
package cache.wind.eventtree.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cache.wind.eventtree.provider.event.EventColumns;

/**
 * Serves the event table of eventtree.db under the authority cache.wind.eventtree.provider.
 */
public class EventProvider extends ContentProvider {

    private EventDatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // The helper opens the file only on the first getReadableDatabase or getWritableDatabase
        // call.
        databaseHelper = new EventDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Grouping and having are null, so rows are limited only by selection.
        return databaseHelper.getReadableDatabase().query(EventColumns.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = databaseHelper.getWritableDatabase().insert(EventColumns.TABLE_NAME, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed, and a null selection removes every row.
        return databaseHelper.getWritableDatabase().delete(EventColumns.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed.
        return databaseHelper.getWritableDatabase().update(EventColumns.TABLE_NAME, values, selection, selectionArgs);
    }

}
