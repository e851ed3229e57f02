/*
 * Callback that a download task calls after it finishes a download successfully.
 */
package com.jaldeno.catalog;

public interface DownloadListener {
    public void onComplete();
}
