/*
 * Adapter for the obfuscated ContextCompat name `android.support.v4.b.a_2` (support library
 * 28.0.0).
 */
package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a_2 {
    /** ContextCompat.getColor. */
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
