/*
 * Fills the catalog list rows from the activity's current cursor, one row per cursor row. Only the
 * row whose index equals MainActivity.selectedPosition is expanded to show the description,
 * languages and action buttons. getCount reads the cursor on each call, so a new cursor from the
 * activity takes effect the next time the list asks the adapter. Installed state is looked up
 * through MainActivity.isPackageInstalled on every bind.
 */
package com.jaldeno.catalog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CatalogCursorAdapter extends BaseAdapter {
    CatalogCursorAdapter(MainActivity activity) {
        this.activity= activity;
    }

    @Override
    public final int getCount() {
        // A null cursor gives an empty list rather than an error.
        return MainActivity.getCurrentCursor(this.activity) == null ? 0 : MainActivity.getCurrentCursor(this.activity).getCount();
    }

    @Override
    public final Object getItem(int i) {
        // getView reads rows straight from the cursor, so no item object is returned.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        int layoutPadding;
        boolean isInstalled;
        boolean shouldShowDelete= false;
        LinearLayout.LayoutParams layoutParams;
        // A recycled row keeps the visibility and text of whatever row it showed before, so every
        // branch below sets visibility explicitly for both the expanded and the collapsed case.
        if (view == null) {
            view= ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R$layout.application_list_item, null, false);
        }

        Cursor cursor= MainActivity.getCurrentCursor(this.activity);
        // The cursor must be positioned before reading. Columns used: 0 is the row id for the
        // language query, 1 the package name, 2 the label, 6 an index into pictureItems, 8 is
        // treated as true when greater than zero, and 9 is the description.
        cursor.moveToPosition(i);
        int rowId= cursor.getInt(0);
        String packageName= cursor.getString(1);
        String label= cursor.getString(2);
        int iconId= cursor.getInt(6);
        boolean hasUpdate= cursor.getInt(8) > 0;
        String description= cursor.getString(9);

        ImageView imageViewApp= (ImageView)view.findViewById(R$id.ivPicture);
        ImageView imageViewExpand= (ImageView)view.findViewById(R$id.ivTriangleClose);
        ImageView imageViewCollapse= (ImageView)view.findViewById(R$id.ivTriangleOpen);
        TextView textViewName= (TextView)view.findViewById(R$id.tvText);
        TextView textViewStatus= (TextView)view.findViewById(R$id.tvTextAdditional);
        TextView textViewDescription= (TextView)view.findViewById(R$id.tvInfo);
        TextView textViewLanguages= (TextView)view.findViewById(R$id.tvInfoLanguages);
        Button buttonInstall= (Button)view.findViewById(R$id.btnLink);
        Button buttonDelete= (Button)view.findViewById(R$id.btnRemove);
        LinearLayout layoutButtons= (LinearLayout)view.findViewById(R$id.llLink);

        textViewName.setText(label);
        Bitmap appPicture= this.activity.pictureItems.get(iconId).getBitmap();
        imageViewApp.setImageBitmap(appPicture);

        if (MainActivity.selectedPosition == i) {
            textViewDescription.setVisibility(View.VISIBLE);
            textViewLanguages.setVisibility(View.VISIBLE);
            textViewDescription.setText(description);
            // The language names are joined with ", ", so two language rows give something like
            // "A, B". The text is prefixed with the Languages string.
            Cursor languageCursor= this.activity.catalogDb.queryLanguagesForApp(rowId);
            String languageString= "";

            for (int iLang = 0; iLang < languageCursor.getCount(); ++iLang) {
                if (iLang != 0) {
                    languageString+= ", ";
                    languageCursor.moveToNext();
                }

                languageString+= languageCursor.getString(1);
            }

            // This cursor is opened on every bind of the expanded row, so it is closed here once
            // the text is built.
            languageCursor.close();

            textViewLanguages.setText(this.activity.getString(R$string.Languages) + ": " + languageString);
            layoutButtons.setVisibility(View.VISIBLE);
            imageViewExpand.setVisibility(View.VISIBLE);
            imageViewCollapse.setVisibility(View.GONE);
        } else {
            textViewDescription.setVisibility(View.GONE);
            textViewLanguages.setVisibility(View.GONE);
            layoutButtons.setVisibility(View.GONE);
            imageViewExpand.setVisibility(View.GONE);
            imageViewCollapse.setVisibility(View.VISIBLE);
        }

        // The status starts hidden. A collapsed installed app shows the installed text. An app
        // that is not installed and has column 8 set shows the free-application text, whether
        // expanded or not. An expanded installed app shows no status.
        textViewStatus.setVisibility(View.GONE);
        isInstalled= MainActivity.isPackageInstalled(packageName, this.activity.getApplicationContext());

        if (MainActivity.selectedPosition != i && isInstalled) {
            textViewStatus.setVisibility(View.VISIBLE);
            textViewStatus.setText(this.activity.getString(R$string.str_installed));
        }

        if (!isInstalled && hasUpdate) {
            textViewStatus.setVisibility(View.VISIBLE);
            textViewStatus.setText(this.activity.getString(R$string.str_free_application));
        }

        // The delete button is allowed only when the row is expanded, the app is installed,
        // getEnabledPackage returns a name, and that package's sourceDir does not start with
        // /system/app/. If the package cannot be found, the button stays hidden.
        if (MainActivity.selectedPosition == i && isInstalled) {
            String enabledPackage =
                    MainActivity.getEnabledPackage(packageName, this.activity.getApplicationContext());
            if (enabledPackage != null) {
                try {
                    ApplicationInfo info = this.activity.getPackageManager().getApplicationInfo(
                            enabledPackage, 0);
                    String sourceDir = info.sourceDir;
                    // Only apps outside the system partition can be removed
                    shouldShowDelete = !sourceDir.startsWith("/system/app/");
                } catch (PackageManager.NameNotFoundException e) {
                    shouldShowDelete = false;
                }
            }
        }

        // The install button gets a screen_gap margin on all sides, except that the right margin
        // drops to 0 when the delete button is shown. The button reads Open for an installed app
        // and Install otherwise.
        if (MainActivity.selectedPosition == i) {
            layoutPadding = this.activity.getResources().getDimensionPixelSize(R$dimen.screen_gap);
            layoutParams= (LinearLayout.LayoutParams)buttonInstall.getLayoutParams();
            layoutParams.setMargins(layoutPadding, layoutPadding,
                    shouldShowDelete ? 0 : layoutPadding, layoutPadding);
            buttonInstall.setLayoutParams(layoutParams);
            if (isInstalled) {
                buttonInstall.setText(this.activity.getString(R$string.open));
            } else {
                buttonInstall.setText(this.activity.getString(R$string.str_install));
            }

            // Collapsed rows hide the whole button layout, so the delete button's visibility is
            // only updated here.
            buttonDelete.setVisibility(shouldShowDelete ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    final MainActivity activity;
}
