/*
 * Closes the activity when any button of the dialog is pressed.
 */
package com.jaldeno.catalog;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    ExitClickListener(MainActivity activity) {
        this.activity= activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int clickId) {
        // clickId is ignored, so every button ends the activity the same way.
        this.activity.finish();
    }

    final MainActivity activity;
}
