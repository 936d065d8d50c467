/*
 * Adapter for the obfuscated NotificationCompat.BigTextStyle name `android.support.v4.app.bn`
 * (support library 28.0.0).
 */
package android.support.v4.app;

public class bn extends NotificationCompat.BigTextStyle {
    /** bigText. */
    public bn a(CharSequence cs) {
        bigText(cs);
        return this;
    }
}
