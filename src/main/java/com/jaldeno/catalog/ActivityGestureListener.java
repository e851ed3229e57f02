/*
 * Forwards touch events from a view to a GestureDetector so the detector can recognise gestures on
 * that view.
 */
package com.jaldeno.catalog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ActivityGestureListener implements View.OnTouchListener {
    ActivityGestureListener(MainActivity activity, GestureDetector gestureDetector) {
        this.activity = activity;
        this.detector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        // Returns the detector's result, which tells the view whether the touch was consumed.
        return this.detector.onTouchEvent(ev);
    }

    final MainActivity activity;
    final GestureDetector detector;
}
