/*
 * Watches the title field of the event form and reports each edit to the host activity as a
 * change, with the current colour, through saveAndFinish(true).
 */
package cache.wind.eventtree.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {
    final CreateOrEditEventFragment fragment;

    NameTextWatcher(CreateOrEditEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.saveAndFinish(true);
    }
}
