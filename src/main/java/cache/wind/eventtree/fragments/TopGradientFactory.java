/*
 * Gives a ShapeDrawable a shader that fills it with one color. Both gradient ends use color and
 * the gradient line has zero length, so the requested width and height have no effect.
 */
package cache.wind.eventtree.fragments;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class TopGradientFactory extends ShapeDrawable.ShaderFactory {
    final BaseEventFragment fragment;
    final int color;
    TopGradientFactory(BaseEventFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public Shader resize(int width, int height) {
        return new LinearGradient(0.f, 0.f, 0.f, 0.f, color, color, Shader.TileMode.REPEAT);
    }
}
