/*
 * Opens a fixed web address by having the AboutActivity it was built with start an ACTION_VIEW
 * intent, which the system hands to whatever app views that address.
 */
package com.jaldeno.catalog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the maker's web page in the browser.
 */
final class LogoClickListener implements View.OnClickListener {
    final AboutActivity activity;

    LogoClickListener(AboutActivity aAct) {
        this.activity = aAct;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.jaldeno.example")));
    }
}
