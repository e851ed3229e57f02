/*
 * Toggles whether a tapped language is selected, then reloads the language list and rebuilds the
 * tabs from the new selection.
 */
package com.jaldeno.catalog;

import android.view.View;
import android.widget.AdapterView;

final class ToggleItemClickListener implements AdapterView.OnItemClickListener {
    ToggleItemClickListener(MainActivity activity) {
        this.activity= activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long itemId) {
        int languageId;

        if (this.activity.languageListCursor != null) {
            this.activity.languageListCursor.moveToPosition(itemIndex);
            // Reads the id from column 0 and the selection from column 3, stores the opposite
            // selection, and reloads the list before rebuilding the tabs so both use the updated
            // data.
            languageId= this.activity.languageListCursor.getInt(0);
            boolean isSelected= this.activity.languageListCursor.getInt(3) > 0;
            this.activity.catalogDb.setLanguageSelected(languageId, !isSelected);
            this.activity.reloadLanguageList();
            this.activity.rebuildTabs();
        }
    }

    final MainActivity activity;
}
