/*
 * Replacement for the overscroll helper of the overscroll-decor library (Maven Central serves it
 * only for androidx): setUpOverScroll(RecyclerView, orientation) lets a list with a
 * LinearLayoutManager be dragged past its start or end and bounce back on release. Built on
 * LinearRecyclerScrollHelper.
 */
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import support.recyclerview.linear.LinearRecyclerScrollHelper;
import support.recyclerview.linear.ScrollEdgeHelper;

public final class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;

    /** Finger travel per pixel of overscroll. */
    private static final float DRAG_RATIO = 3f;
    /** Duration of the bounce back in milliseconds. */
    private static final long BOUNCE_BACK_MILLIS = 300;

    private OverScrollDecoratorHelper() {
    }

    /**
     * Sets up the bounce on the list; ORIENTATION_VERTICAL or, for anything else, horizontal.
     */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new BounceTouchListener(new LinearRecyclerScrollHelper(recyclerView), orientation == ORIENTATION_VERTICAL));
    }

    /** Moves the view with the finger while it is pulled past an edge. */
    private static final class BounceTouchListener implements View.OnTouchListener {
        private final ScrollEdgeHelper edges;
        private final boolean vertical;
        /** Last finger position, NaN until the gesture's first event reaches the list. */
        private float lastPosition = Float.NaN;
        /** Current overscroll in pixels: positive past the start, negative past the end. */
        private float offset;

        BounceTouchListener(ScrollEdgeHelper edges, boolean vertical) {
            this.edges = edges;
            this.vertical = vertical;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final float position = vertical ? event.getRawY() : event.getRawX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastPosition = position;
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    if (Float.isNaN(lastPosition)) {
                        lastPosition = position;
                        return false;
                    }
                    final float delta = position - lastPosition;
                    lastPosition = position;
                    if (offset == 0) {
                        if (!(delta > 0 && edges.isAtStart()) && !(delta < 0 && edges.isAtEnd())) {
                            return false;
                        }
                        // the list stops its own drag while the bounce moves it
                        handOn(v, event, MotionEvent.ACTION_CANCEL);
                    }
                    float newOffset = offset + delta / DRAG_RATIO;
                    if ((offset > 0 && newOffset <= 0) || (offset < 0 && newOffset >= 0)) {
                        // back at rest: the list scrolls again from here
                        newOffset = 0;
                        handOn(v, event, MotionEvent.ACTION_DOWN);
                    }
                    offset = newOffset;
                    setTranslation(offset);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastPosition = Float.NaN;
                    if (offset != 0) {
                        offset = 0;
                        final View view = edges.getView();
                        (vertical ? view.animate().translationY(0) : view.animate().translationX(0))
                                .setDuration(BOUNCE_BACK_MILLIS)
                                .setInterpolator(new DecelerateInterpolator())
                                .start();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private void setTranslation(float value) {
            if (vertical) {
                edges.getView().setTranslationY(value);
            } else {
                edges.getView().setTranslationX(value);
            }
        }

        /** Gives the list a copy of the event with the given action. */
        private static void handOn(View v, MotionEvent event, int action) {
            final MotionEvent copy = MotionEvent.obtain(event);
            copy.setAction(action);
            v.onTouchEvent(copy);
            copy.recycle();
        }
    }
}
