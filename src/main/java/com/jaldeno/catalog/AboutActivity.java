package com.jaldeno.catalog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

public class AboutActivity extends Activity {
    /**
     * Copied from MainActivity.sortByType on creation; true maps to spinner position 1 and false
     * to position 0.
     */
    boolean sortingSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls, which return null until a layout is set.
        setContentView(R$layout.activity_about);

        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException error) {
            error.printStackTrace();
            return;
        }
        TextView tvVersion = (TextView) findViewById(R$id.tvVersion);
        if (tvVersion != null) {
            // For versionName "2.1" with the MARKET setting this gives "v2.1m"; MEGAFON would give
            // "v2.1y".
            tvVersion.setText("v" + info.versionName
                    + (DistributionConfig.distribution == Distribution.MEGAFON ? "y"
                    : "m")
            );
        }

        TextView tvCopyLeft = (TextView) findViewById(R$id.tvCopyLeft);
        int linkMask = 0;
        // Email links are enabled only when some activity handles a mailto SENDTO intent; with no
        // handler for either kind the mask stays 0 and nothing is linked.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "user@mail.example", null));
        if (getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            linkMask = Linkify.EMAIL_ADDRESSES;
        }
        // Web links are enabled only when some activity answers an ACTION_VIEW intent for a web address.
        if (getApplicationContext().getPackageManager().queryIntentActivities(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            linkMask |= Linkify.WEB_URLS;
        }
        // The mask goes in before setText because auto-linking is applied when the text is
        // assigned.
        tvCopyLeft.setAutoLinkMask(linkMask);
        // Only the first two strings are separated by a space; the third is appended directly.
        String text = getString(R$string.jaldeno_r) + " " + getString(R$string.jaldeno_all_languages) + getString(R$string.about_app_copyright);
        tvCopyLeft.setText(text);

        CheckBox cbReloadListOnEach = (CheckBox) findViewById(R$id.cbReloadListOnEachStartup);
        // Checked means reloading is allowed, the inverse of denyInternetConnect; the listener is
        // attached after setChecked, so this first value does not call it.
        cbReloadListOnEach.setChecked(!MainActivity.denyInternetConnect);
        cbReloadListOnEach.setOnCheckedChangeListener(new ReloadCheckListener(AboutActivity.this));

        CheckBox cbUseSearch = (CheckBox) findViewById(R$id.cbUseSelectedLanguagesInSearch);
        cbUseSearch.setChecked(MainActivity.useSelectedLanguagesInSearch);
        cbUseSearch.setOnCheckedChangeListener(new AboutCheckedListener(AboutActivity.this));

        Spinner snSortings = (Spinner) findViewById(R$id.snSortings);
        sortingSelected = MainActivity.sortByType;
        snSortings.setSelection(sortingSelected ? 1 : 0);
        snSortings.setOnItemSelectedListener(new AboutSpinnerListener(AboutActivity.this));

        ImageView ivJaldeno = (ImageView) findViewById(R$id.ivJaldeno);
        ivJaldeno.setOnClickListener(new LogoClickListener(AboutActivity.this));
    }
}
