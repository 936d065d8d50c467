/*
 * Animation listener that makes the given view VISIBLE once its animation ends. Start and repeat
 * do nothing.
 */
package cache.wind.eventtree.fragments;

import android.view.View;
import android.view.animation.Animation;

class ShowViewListener implements Animation.AnimationListener {
    final CreateOrEditEventFragment fragment;
    final View view;

    ShowViewListener(CreateOrEditEventFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view keeps its earlier visibility for the whole animation and only becomes visible
        // at the end.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
