/*
 * Backs up the event database through Android's backup framework by registering a single file
 * helper under the key database.
 */
package cache.wind.eventtree;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;

import java.io.File;

/**
 * Backing up calendar events.
 */
public class EventTreeBackupAgent extends BackupAgentHelper {

    /**
     * Gets the directory that holds the database.
     */
    @Override
    public File getFilesDir() {
        // FileBackupHelper resolves file names against getFilesDir, so returning the database
        // folder makes eventtree.db point at the real database file.
        File file = getDatabasePath("eventtree.db");
        return file.getParentFile();
    }

    /**
     * Create an entry called "database" for backing up the database file.
     */
    @Override
    public void onCreate() {
        FileBackupHelper databaseHelper = new FileBackupHelper(this, "eventtree.db");
        addHelper("database", databaseHelper);
    }

}
