package com.jaldeno.catalog;

import java.util.Date;

final class UpdateCheckListener implements DownloadListener {
    UpdateCheckListener(MainActivity activity) {
        this.activity= activity;
    }

    @Override
    public final void onComplete() {
        MainActivity.lastConnectTime= new Date().getTime();
        int versionLocal= this.activity.readVersion(MainActivity.dataDir);
        int versionRemote= this.activity.readVersion(MainActivity.dataDir + "internet/");
        if (versionRemote > versionLocal) {
            this.activity.showUpdateDialog();
        }
    }

    final MainActivity activity;
}
