/*
 * Turns a fling into a tab change on MainActivity. MainActivity.swipeDirection classifies the two
 * events and the X velocity: code 1 moves to the next tab and code 2 to the previous one. The
 * GestureDetector this listener is given to calls onFling.
 */
package com.jaldeno.catalog;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Represents the fling listener which switches between tabs.
 */
public final class FlingListener extends
        GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;

    protected FlingListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFling(final MotionEvent event1,
            final MotionEvent event2, final float velocityX, final float velocityY) {
        final int direction = MainActivity.swipeDirection(event1, event2, velocityX);
        boolean result = false;
        switch (direction) {
        case 1:
            this.activity.moveToNextTab();
            result = true;
            break;
        case 2:
            this.activity.moveToPreviousTab();
            result = true;
            break;
        }
        // Any other direction code leaves the fling unconsumed, so false is returned.
        return result;
    }
}
