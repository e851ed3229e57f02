package com.jaldeno.catalog;

/**
 * A file to fetch from url into directory + fileName; complete once all of it has arrived.
 */
final class DownloadItem {
    /**
     * The three path parts are stored as given; nothing here joins or checks them.
     */
    DownloadItem(String url, String directory, String fileName) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    final String getUrl() {
        return url;
    }

    final String getDirectory() {
        return directory;
    }

    final String getFileName() {
        return fileName;
    }

    final boolean isComplete() {
        return complete;
    }

    /**
     * Items start incomplete, and only this setter changes the flag once the whole file has
     * arrived.
     */
    final void setComplete(boolean aComplete) {
        complete = aComplete;
    }

    private final String url;
    private final String directory;
    private final String fileName;
    private boolean complete = false;
}
