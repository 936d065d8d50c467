/*
 * Base of the screens that show one fragment under a toolbar with an up arrow: the layout
 * activity_fragment_host, whose toolbar container R.id.d2 the event fragments colour.
 */
package cache.wind.eventtree.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import cache.wind.eventtree.R;

abstract class FragmentHostActivity extends AppCompatActivity {

    /**
     * The fragment this screen shows.
     */
    abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }

    /**
     * Goes back to the screen before.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
