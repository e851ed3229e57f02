/*
 * Passes each touch event on the view to the stored GestureDetector. Whatever gestures it
 * recognizes are acted on by the detector's own listener.
 */
package com.jaldeno.catalog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {

	final MainActivity activity;
    final GestureDetector detector;

    /**
     * Initializes a new instance of the GestureTouchListener class.
     */
    GestureTouchListener(final MainActivity activity, final GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
	    // A false result lets the view go on to handle the touch itself.
	    return this.detector.onTouchEvent(event);
	}
}
