/*
 * Adapter for the obfuscated ViewPager.SimpleOnPageChangeListener name
 * `android.support.v4.view.dy` (support library 28.0.0).
 */
package android.support.v4.view;

public class dy extends ViewPager.SimpleOnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
        b(position);
    }

    /** onPageSelected. */
    public void b(int position) {
        super.onPageSelected(position);
    }
}
