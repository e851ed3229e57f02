package com.jaldeno.catalog;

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
        return MainActivity.getCurrentCursor(this.activity) == null ? 0 : MainActivity.getCurrentCursor(this.activity).getCount();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        int layoutPadding;
        boolean isInstalled;
        boolean shouldShowDelete= false;
        LinearLayout.LayoutParams layoutParams;
        if (view == null) {
            view= ((LayoutInflater)this.activity.getSystemService("layout_inflater"))
                    .inflate(R$layout.application_list_item, null, false);
        }

        Cursor cursor= MainActivity.getCurrentCursor(this.activity);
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
        Bitmap languageIcon= this.activity.languageItems.get(iconId).getBitmap();
        imageViewApp.setImageBitmap(languageIcon);

        if (MainActivity.selectedPosition == i) {
            textViewDescription.setVisibility(0);
            textViewLanguages.setVisibility(0);
            textViewDescription.setText(description);
            Cursor languageCursor= this.activity.catalogDb.queryLanguagesForApp(rowId);
            String languageString= "";

            for (int iLang = 0; iLang < languageCursor.getCount(); ++iLang) {
                if (iLang != 0) {
                    languageString+= ", ";
                    languageCursor.moveToNext();
                }

                languageString+= languageCursor.getString(1);
            }

            languageCursor.close();

            textViewLanguages.setText(this.activity.getString(2131034120) + ": " + languageString);
            layoutButtons.setVisibility(0);
            imageViewExpand.setVisibility(0);
            imageViewCollapse.setVisibility(8);
        } else {
            textViewDescription.setVisibility(8);
            textViewLanguages.setVisibility(8);
            layoutButtons.setVisibility(8);
            imageViewExpand.setVisibility(8);
            imageViewCollapse.setVisibility(0);
        }

        textViewStatus.setVisibility(8);
        isInstalled= MainActivity.isPackageInstalled(packageName, this.activity.getApplicationContext());

        if (MainActivity.selectedPosition != i && isInstalled) {
            textViewStatus.setVisibility(0);
            textViewStatus.setText(this.activity.getString(2131034131));
        }

        if (!isInstalled && hasUpdate) {
            textViewStatus.setVisibility(0);
            textViewStatus.setText(this.activity.getString(2131034132));
        }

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

        if (MainActivity.selectedPosition == i) {
            layoutPadding = this.activity.getResources().getDimensionPixelSize(R$dimen.screen_gap);
            layoutParams= (LinearLayout.LayoutParams)buttonInstall.getLayoutParams();
            layoutParams.setMargins(layoutPadding, layoutPadding,
                    shouldShowDelete ? 0 : layoutPadding, layoutPadding);
            buttonInstall.setLayoutParams(layoutParams);
            if (isInstalled) {
                buttonInstall.setText(this.activity.getString(2131034118));
            } else {
                buttonInstall.setText(this.activity.getString(2131034116));
            }

            buttonDelete.setVisibility(shouldShowDelete ? 0 : 8);
        }

        return view;
    }

    final MainActivity activity;
}
