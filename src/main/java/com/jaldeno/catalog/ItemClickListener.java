/*
 * Expands or selects a catalog row by passing the tapped row index to MainActivity.selectItem.
 */
package com.jaldeno.catalog;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int rowIndex, long id) {
        MainActivity.selectItem(this.activity, rowIndex);
    }

    final MainActivity activity;
}
