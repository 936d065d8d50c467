/*
 * Adapter for the obfuscated DrawableCompat name `android.support.v4.c.a.a_2` (support library
 * 28.0.0).
 */
package android.support.v4.c.a;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class a_2 {
    /** DrawableCompat.wrap. */
    public static Drawable c(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    /** DrawableCompat.setTint. */
    public static void a(Drawable drawable, int tint) {
        DrawableCompat.setTint(drawable, tint);
    }
}
