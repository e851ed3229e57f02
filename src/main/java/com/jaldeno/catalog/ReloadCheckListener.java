/*
 * Keeps MainActivity.denyInternetConnect as the inverse of the about screen's reload check box:
 * checking it allows connecting, and unchecking sets the flag to true.
 */
package com.jaldeno.catalog;

import android.widget.CompoundButton;

final class ReloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AboutActivity activity;

    ReloadCheckListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(
            final CompoundButton buttonView,
            final boolean isChecked) {
        MainActivity.denyInternetConnect = !isChecked;
    }
}
