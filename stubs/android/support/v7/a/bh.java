/*
 * Adapter for the obfuscated AppCompatDialogFragment name `android.support.v7.a.bh` (appcompat-v7
 * 28.0.0).
 */
package android.support.v7.a;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.r;

public class bh extends r {
    /** getDialog. */
    public Dialog b() {
        return getDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    /** onCreateDialog. */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
