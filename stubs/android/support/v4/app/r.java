/*
 * Adapter for the obfuscated support DialogFragment name `android.support.v4.app.r` (support
 * library 28.0.0).
 */
package android.support.v4.app;

public class r extends s {
    /** dismiss. */
    public void a() {
        dismiss();
    }
}
