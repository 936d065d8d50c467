/*
 * Picks a file or a folder for SettingsFragment. The extras name the title, the START_PATH folder,
 * whether the current folder may be picked (CAN_SELECT_DIR) and the FORMAT_FILTER name endings of
 * the files listed. The list shows the parent (..), the folders and the matching files; a folder
 * opens, a file is picked, and the button picks the current folder. The picked path is returned
 * under RESULT_PATH with RESULT_OK.
 */
package cache.wind.eventtree.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cache.wind.eventtree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Lists the folders and matching files of a folder and returns the picked path.
 */
public class FileDialogActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Result extra key of the picked path.
     */
    public static final String RESULT_PATH = "RESULT_PATH";

    /**
     * The listed files, in the order of the adapter's labels.
     */
    private final ArrayList<File> entries = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    private TextView pathView;

    private String[] formatFilter;

    private File currentDir;

    /**
     * Reads the extras and lists the start folder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_dialog);
        setSupportActionBar((Toolbar) findViewById(R.id.file_dialog_toolbar));

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        formatFilter = intent.getStringArrayExtra("FORMAT_FILTER");

        pathView = (TextView) findViewById(R.id.file_dialog_path);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.file_dialog_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Button selectButton = (Button) findViewById(R.id.file_dialog_select);
        selectButton.setVisibility(intent.getBooleanExtra("CAN_SELECT_DIR", false) ? View.VISIBLE : View.GONE);
        selectButton.setOnClickListener(this);

        showDir(new File(intent.getStringExtra("START_PATH")));
    }

    /**
     * Lists the parent, the folders and the matching files of the folder.
     */
    private void showDir(File dir) {
        currentDir = dir;
        pathView.setText(dir.getPath());
        entries.clear();
        adapter.clear();

        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }

        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    entries.add(file);
                    adapter.add(file.getName() + "/");
                }
            }
            for (File file : files) {
                if (file.isFile() && matchesFilter(file.getName())) {
                    entries.add(file);
                    adapter.add(file.getName());
                }
            }
        }
    }

    /**
     * Whether the file name ends with one of the filter endings; no filter lists every file.
     */
    private boolean matchesFilter(String name) {
        if (formatFilter == null) {
            return true;
        }
        String lowerName = name.toLowerCase(Locale.ROOT);
        for (String ending : formatFilter) {
            if (lowerName.endsWith(ending.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the path to the caller and closes.
     */
    private void finishWithPath(File file) {
        setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, file.getPath()));
        finish();
    }

    /**
     * Opens a folder or picks a file.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            showDir(file);
        } else {
            finishWithPath(file);
        }
    }

    /**
     * Picks the current folder.
     */
    @Override
    public void onClick(View view) {
        finishWithPath(currentDir);
    }

}
