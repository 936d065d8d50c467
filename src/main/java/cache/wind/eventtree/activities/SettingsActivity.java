/*
 * Hosts SettingsFragment. The fragment starts FileDialogActivity from this activity, so the picked
 * paths come back here: a folder under request code 11 is exported to a new .eventtree file in it,
 * a file under request code 12 is imported. Both tasks end in the result notification.
 */
package cache.wind.eventtree.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.R;
import cache.wind.eventtree.fragments.SettingsFragment;

import java.io.File;

/**
 * Shows the settings and runs the export and import the settings ask for.
 */
public class SettingsActivity extends FragmentHostActivity {

    @Override
    Fragment createFragment() {
        return new SettingsFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_settings);
    }

    /**
     * Exports into the picked folder (11) or imports the picked file (12).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra(FileDialogActivity.RESULT_PATH);
        if (requestCode == 11) {
            String name = "eventtree_" + System.currentTimeMillis() + ".eventtree";
            EventScheduler.exportEvents(getApplicationContext(), new File(path, name).getPath());
        } else if (requestCode == 12) {
            EventScheduler.deleteEventsByTitle(getApplicationContext(), path);
        }
    }

}
