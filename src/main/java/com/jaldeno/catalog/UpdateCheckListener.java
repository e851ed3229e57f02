/*
 * After the update check download completes, records the connection time and shows the update
 * dialog when a newer data version is available.
 */
package com.jaldeno.catalog;

import java.util.Date;

final class UpdateCheckListener implements DownloadListener {
    UpdateCheckListener(MainActivity activity) {
        this.activity= activity;
    }

    @Override
    public final void onComplete() {
        // Stores the connection time in milliseconds since the epoch.
        MainActivity.lastConnectTime= new Date().getTime();
        int versionLocal= MainActivity.readFolderVersion(MainActivity.dataDir);
        int versionRemote= MainActivity.readFolderVersion(MainActivity.dataDir + "internet/");
        // Only a strictly higher version in the internet folder triggers the dialog; equal or
        // lower versions do nothing.
        if (versionRemote > versionLocal) {
            MainActivity.showUpdateDialog(this.activity);
        }
    }

    final MainActivity activity;
}
