/*
 * AssetCopyTask calls this on the UI thread after copying finishes.
 */
package com.jaldeno.catalog;

public interface OnCopyCompleteListener {
    void onCopyComplete();
}
