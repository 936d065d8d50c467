/*
 * Adapter for the obfuscated pager adapter name `android.support.v4.app.an`, handing on to
 * FragmentStatePagerAdapter (support library 28.0.0).
 */
package android.support.v4.app;

public abstract class an extends FragmentStatePagerAdapter {
    public an(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    /** getItem. */
    public abstract Fragment a(int position);

    @Override
    public int getCount() {
        return b();
    }

    /** getCount. */
    public abstract int b();

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    /** getPageTitle. */
    public CharSequence c(int position) {
        return super.getPageTitle(position);
    }
}
