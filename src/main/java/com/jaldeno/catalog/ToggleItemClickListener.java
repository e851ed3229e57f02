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

        if (this.activity.sideListCursor != null) {
            this.activity.sideListCursor.moveToPosition(itemIndex);
            languageId= this.activity.sideListCursor.getInt(0);
            boolean isSelected= this.activity.sideListCursor.getInt(3) > 0;
            this.activity.catalogDb.setLanguageSelected(languageId, !isSelected);
            this.activity.reloadSideList();
            this.activity.rebuildTabs();
        }
    }

    final MainActivity activity;
}
