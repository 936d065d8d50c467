/*
 * Hosts the CreateOrEditEventFragment form. The record travels in the intent extra keyed by
 * EventRecord's class name and stays there, so getEvent and setEvent read and replace it. The form
 * reports each edit through applyColor, which hasChanges then reports back when an existing event
 * is saved.
 */
package cache.wind.eventtree.activities;

import android.support.v4.app.Fragment;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.R;
import cache.wind.eventtree.fragments.CreateOrEditEventFragment;

public final class CreateOrEditEventActivity extends FragmentHostActivity {

    private boolean changed;

    @Override
    Fragment createFragment() {
        return new CreateOrEditEventFragment();
    }

    public EventRecord getEvent() {
        return (EventRecord) getIntent().getSerializableExtra(EventRecord.class.getName());
    }

    public void setEvent(EventRecord event) {
        getIntent().putExtra(EventRecord.class.getName(), event);
    }

    /**
     * Whether the form was edited since the screen opened.
     */
    public boolean hasChanges() {
        return changed;
    }

    /**
     * Records an edit of the form. Typed edits and the all-day switch pass true and keep the
     * colour; picked values pass false, and the toolbar container then takes the current colour.
     */
    public void applyColor(boolean typed, int color) {
        changed = true;
        if (!typed) {
            findViewById(R.id.d2).setBackgroundColor(color);
        }
    }
}
