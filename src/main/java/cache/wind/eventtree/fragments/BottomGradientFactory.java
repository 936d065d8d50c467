/*
 * Gives a ShapeDrawable a one-color fill. resize ignores width and height and returns a
 * zero-length LinearGradient whose two end colors are both color.
 */
package cache.wind.eventtree.fragments;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class BottomGradientFactory extends ShapeDrawable.ShaderFactory {
    final BaseEventFragment fragment;
    final int color;
    BottomGradientFactory(BaseEventFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public Shader resize(int width, int height) {
        return new LinearGradient(0.f, 0.f, 0.f, 0.f, color, color, Shader.TileMode.REPEAT);
    }
}
