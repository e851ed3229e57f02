/*
 * Ignores which button was pressed and always passes the stored MainActivity to the static
 * MainActivity.downloadContents.
 */
package com.jaldeno.catalog;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    UpdateConfirmListener(MainActivity activity) {
        this.activity= activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int clickId) {
        MainActivity.downloadContents(this.activity);
    }

    final MainActivity activity;
}
