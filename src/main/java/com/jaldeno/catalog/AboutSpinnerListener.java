/*
 * Maps spinner position 0 to MainActivity.sortByType false and any other position to true, then
 * sets the activity result by comparing that flag with activity.sortingSelected.
 */
package com.jaldeno.catalog;

import android.view.View;
import android.widget.AdapterView;

final class AboutSpinnerListener implements AdapterView.OnItemSelectedListener {
    final AboutActivity activity;

    AboutSpinnerListener(AboutActivity aAct) {
        this.activity = aAct;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {
        if (selectedItemPosition == 0) {
            MainActivity.sortByType = false;
        } else {
            MainActivity.sortByType = true;
        }
        // result 1 tells the caller that the sorting mode has changed
        activity.setResult(MainActivity.sortByType == activity.sortingSelected ? 0 : 1);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
