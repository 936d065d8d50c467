/*
 * Animation listener that sets the given view to GONE once its animation ends. Start and repeat do
 * nothing.
 */
package cache.wind.eventtree.fragments;

import android.view.View;
import android.view.animation.Animation;

class HideViewListener implements Animation.AnimationListener {
    final CreateOrEditEventFragment fragment;
    final View view;

    HideViewListener(CreateOrEditEventFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the view's layout space, but only after the animation has finished
        // playing.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
