/*
 * A preference screen whose two items launch FileDialogActivity: one selects a single .eventtree
 * file with request code 12, the other selects a directory with request code 11. On API 23 and up
 * each first checks a storage permission and requests it using the same code as its picker. a(int,
 * String[], int[]) can therefore map the permission result straight back to the right picker, and
 * it shows a Snackbar when permission is denied.
 */
package cache.wind.eventtree.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cache.wind.eventtree.R;
import cache.wind.eventtree.activities.FileDialogActivity;
import com.github.machinarius.preferencefragment.PreferenceFragment;

public final class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    /**
     * Opens the picker for files only (CAN_SELECT_DIR false), filtered to .eventtree and started
     * from the external storage root. Results come back under code 12.
     */
    private void openFilePicker() {
        Intent intent = new Intent(getContext(), FileDialogActivity.class);
        intent.putExtra("KEY_DO_ANIMATION", true);
        intent.putExtra("title", getContext().getString(R.string.cb));
        intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getPath());
        intent.putExtra("CAN_SELECT_DIR", false);
        intent.putExtra("FORMAT_FILTER", new String[]{".eventtree"});
        intent.putExtra("SELECTION_MODE", 1);
        getActivity().startActivityForResult(intent, 12);
    }

    /**
     * Same picker with directory selection allowed and its own title. Results come back under code
     * 11.
     */
    private void openDirectoryPicker() {
        Intent intent = new Intent(getContext(), FileDialogActivity.class);
        intent.putExtra("KEY_DO_ANIMATION", true);
        intent.putExtra("title", getContext().getString(R.string.ca));
        intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getPath());
        intent.putExtra("CAN_SELECT_DIR", true);
        intent.putExtra("FORMAT_FILTER", new String[]{".eventtree"});
        intent.putExtra("SELECTION_MODE", 1);
        getActivity().startActivityForResult(intent, 11);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 12: {
                // An empty grantResults array counts as a denial here, just like an explicit
                // refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    // The Snackbar is only shown when getView() returns a non-null view.
                    View container = getView();
                    if (container != null) {
                        Snackbar.make(container, R.string.b2, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case 11: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openDirectoryPicker();
                } else {
                    View container = getView();
                    if (container != null) {
                        Snackbar.make(container, R.string.b2, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loads the preferences from R.xml.b before looking them up. Preferences whose keys are
        // the R.string.ga and R.string.g_ texts get this fragment as their click listener.
        addPreferencesFromResource(R.xml.b);
        findPreference(getString(R.string.ga)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.g_)).setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        final String key = pref.getKey();
        if (getString(R.string.ga).equals(key)) {
            // Below API 23 the permission is granted at install time, so the picker opens
            // directly.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean permissionsGranted = ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE")
                        == PackageManager.PERMISSION_GRANTED;
                if (permissionsGranted) {
                    openFilePicker();
                } else {
                    // Request code 12 matches the file picker, so a grant reopens it from the
                    // permission callback.
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 12);
                }
            } else {
                openFilePicker();
            }
        } else if (getString(R.string.g_).equals(key)) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean permissionsGranted = ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                        == PackageManager.PERMISSION_GRANTED;
                if (permissionsGranted) {
                    openDirectoryPicker();
                } else {
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 11);
                }
            } else {
                openDirectoryPicker();
            }
        }
        // Returns false in every case, so the click is reported as not handled.
        return false;
    }
}
