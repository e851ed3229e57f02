/*
 * Forwards touch events from a view to a GestureDetector, so gestures on that view are recognised
 * by the detector.
 */
package com.jaldeno.catalog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class TabGestureListener implements View.OnTouchListener {
    TabGestureListener(MainActivity activity, GestureDetector gestureDetector) {
        this.activity = activity;
        this.detector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        return this.detector.onTouchEvent(ev);
    }

    final MainActivity activity;
    final GestureDetector detector;
}
