/*
 * Adapter for the obfuscated AlertDialog.Builder name `android.support.v7.a.af` (appcompat-v7
 * 28.0.0).
 */
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

public class af extends AlertDialog.Builder {
    public af(Context context) {
        super(context);
    }

    /** setNegativeButton. */
    public af a(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    /** setSingleChoiceItems. */
    public af a(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        setSingleChoiceItems(adapter, checkedItem, listener);
        return this;
    }

    /** create. */
    public AlertDialog b() {
        return create();
    }
}
