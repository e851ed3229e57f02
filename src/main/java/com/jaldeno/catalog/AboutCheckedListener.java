/*
 * Copies each checked-state change of a compound button straight into the static
 * MainActivity.useSelectedLanguagesInSearch flag, replacing its previous value.
 */
package com.jaldeno.catalog;

import android.widget.CompoundButton;

final class AboutCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AboutActivity activity;

    AboutCheckedListener(AboutActivity aAct) {
        this.activity = aAct;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MainActivity.useSelectedLanguagesInSearch = isChecked;
    }
}
