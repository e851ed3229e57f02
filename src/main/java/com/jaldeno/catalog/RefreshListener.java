/*
 * When a download finishes, reloads the catalog data first and then refreshes the list view, so
 * the list shows the new data.
 */
package com.jaldeno.catalog;

final class RefreshListener implements OnDownloadFinishedListener {
    RefreshListener(MainActivity activity) {
        this.activity= activity;
    }

    @Override
    public final void onDownloadFinished() {
        this.activity.reloadCatalog();
        this.activity.refreshListView();
    }

    final MainActivity activity;
}
