/*
 * Base fragment with drawing and UI helpers shared by the day and list event fragments. It covers
 * dp-to-pixel conversion, alpha and brightness color math, drawable tinting, rounded gradient
 * backgrounds and a fade-in animation. It keeps no fields, so each helper works only on its
 * arguments and on the resources of the given or attached context. Adapters reach these helpers
 * through their owning fragment, as DayEventsAdapter does with roundedTopBackground. startActivity
 * is routed through the host activity.
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;

public abstract class BaseEventFragment extends Fragment {
    /**
     * Scales by the display density, so 2dp on a density of 2.0 gives 4.0px; the result is a float
     * that callers cast as needed.
     */
    protected float dpToPx(Context pContext, int pDP) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                pDP, pContext.getResources().getDisplayMetrics());
    }

    protected int withAlpha(int pColor, float pNewAlpha) {
        // Replaces the alpha byte and keeps the RGB bits, with the alpha expected in 0..1; for
        // example 0.5f gives (int) 127.5 = 127, so 0xFF336699 becomes 0x7F336699.
        return ((int) (pNewAlpha * 255) << 24) | (pColor & 0xFFFFFF);
    }

    protected Drawable tintDrawable(Drawable pDrawable, int pColor) {
        // Wrapping lets the tint apply on older platform versions too; the tint is carried by the
        // returned wrapper.
        Drawable tintDrawable = DrawableCompat.wrap(pDrawable);
        DrawableCompat.setTint(tintDrawable, pColor);
        return tintDrawable;
    }

    @Override
    public void startActivity(Intent intent) {
        // Delegates to the host activity, so getActivity() must be non-null and this works only
        // while the fragment is attached.
        getActivity().startActivity(intent);
    }

    protected void addLayoutListener(final RecyclerView pRecyclerView) {
        // The ScrollHeightListener gets this fragment and the list and runs on every global layout
        // pass of the list's view tree; nothing here removes it.
        pRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightListener(this, pRecyclerView));
    }

    protected void fadeIn(View pToView) {
        // A null view is ignored, so callers may pass an optional view.
        if (pToView != null) {
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
            // Keeps the view at full opacity after the animation ends instead of returning to its
            // state before the animation.
            fadeInAnimation.setFillAfter(true);
            pToView.startAnimation(fadeInAnimation);
        }
    }

    protected int darken(int pBaseColor) {
        float[] newHSVColor = new float[3];
        // Works in HSV so only the value channel changes; e.g. a value of 0.5 becomes 0.4 while
        // hue and saturation stay. HSVToColor(float[]) returns a fully opaque color, so any input
        // alpha is dropped.
        Color.colorToHSV(pBaseColor, newHSVColor);

        // Use 80% of the color brightness
        newHSVColor[2] *= 0.80d;

        return Color.HSVToColor(newHSVColor);
    }

    protected Drawable roundedTopBackground(Context pContext, int pColor) {
        float radiusPx = dpToPx(pContext, 2);
        // Radii come in x/y pairs clockwise from top-left, so only the top-left and top-right
        // corners are rounded here by 2dp.
        float radiusArray[] = {radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        shapeDrawable.setShaderFactory(new TopGradientFactory(this, pColor));
        return shapeDrawable;
    }

    protected Drawable roundedBackground(Context pContext, int pColor) {
        float radiusPx = dpToPx(pContext, 2);
        // All eight radii are set, so all four corners are rounded by 2dp, unlike the top-only
        // shape above; the fill comes from a BottomGradientFactory built with this fragment and
        // the color.
        float radiusArray[] = {radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        shapeDrawable.setShaderFactory(new BottomGradientFactory(this, pColor));
        return shapeDrawable;
    }
}
