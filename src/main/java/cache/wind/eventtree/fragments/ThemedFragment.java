/*
 * Shared base class for fragments: it tints drawables, darkens colors for the status bar, and
 * starts activities through getActivity().
 */
package cache.wind.eventtree.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatDialogFragment;

public abstract class ThemedFragment extends AppCompatDialogFragment {
    protected Drawable tintDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }


    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * Keeps the hue and saturation and scales the brightness by 0.8. For example, a brightness of
     * 1.0 becomes 0.8.
     */
    protected int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = (float) (hsv[2] * 0.8);
        return Color.HSVToColor(hsv);
    }
}
