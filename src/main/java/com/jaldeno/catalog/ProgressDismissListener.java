/*
 * When copying finishes, closes the progress dialog if it is still showing and then calls
 * initialize on the activity.
 */
package com.jaldeno.catalog;

import android.app.ProgressDialog;

final class ProgressDismissListener implements OnCopyCompleteListener {
    ProgressDismissListener(
            MainActivity activity,
            ProgressDialog progressDialog
    ) {
        this.activity= activity;
        this.dialog= progressDialog;
    }

    @Override
    public final void onCopyComplete() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        this.activity.initialize();
    }

    final MainActivity activity;
    final ProgressDialog dialog;
}
