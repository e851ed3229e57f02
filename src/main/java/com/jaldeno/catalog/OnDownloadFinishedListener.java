/*
 * DownloadTask calls this on the UI thread only after every file has downloaded.
 */
package com.jaldeno.catalog;

public interface OnDownloadFinishedListener {
    void onDownloadFinished();
}
