/*
 * Binds the activity's language cursor to list rows that show the language name, a selected or
 * unselected marker and a flag image looked up by resource name. Column 0 gives the language id
 * that picks the flag, column 1 the name, and column 3 the selection state, where a value greater
 * than zero means selected. Column 3 is the same column that ToggleItemClickListener flips.
 */
package com.jaldeno.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LanguageListAdapter extends BaseAdapter {
    LanguageListAdapter(MainActivity activity) {
        super();
        this.activity= activity;
    }

    @Override
    public final int getCount() {
        // A null cursor gives an empty list.
        return this.activity.languageListCursor == null ? 0 : this.activity.languageListCursor.getCount();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        int languageFlagIndex;
        String resourceName;
        boolean isSelected;
        float languageWeight;

        if (view == null) {
            view =
                    ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R$layout.language_list_item, null, false);
        }

        final TextView languageText= (TextView)view.findViewById(R$id.tvText);
        // The cursor is shared with the activity, so it is moved to this row before each read.
        this.activity.languageListCursor.moveToPosition(i);
        int languageId= this.activity.languageListCursor.getInt(0);
        languageText.setText(this.activity.languageListCursor.getString(1));
        isSelected= this.activity.languageListCursor.getInt(3) > 0;
        final ImageView viewSelected= (ImageView)view.findViewById(R$id.ivSelected);
        final ImageView viewUnselected= (ImageView)view.findViewById(R$id.ivUnSelected);

        // Exactly one of the two markers is visible, which also resets recycled rows.
        viewSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        viewUnselected.setVisibility(isSelected ? View.GONE : View.VISIBLE);

        final ImageView imgFlag= (ImageView)view.findViewById(R$id.ivFlag);

        // Languages without an own flag either share flag 25 or get none
        if ((languageId >= 0 && languageId <= 57 && languageId != 40 && languageId != 52) ||
                (languageId >= 62 && languageId <= 69 && languageId != 65)) {
            // Worked cases: id 30 maps to flag 30, ids 79, 80 and 97 keep their own id, id 214
            // maps to flag 25, and ids 40 and 58 get -1.
            languageFlagIndex= languageId;
        } else if (languageId != 79 && languageId != 80 && languageId != 97) {
            if ((languageId >= 212 && languageId <= 216) ||
                    (languageId >= 219 && languageId <= 222) ||
                    (languageId >= 225 && languageId <= 228) ||
                    languageId == 232 || languageId == 234) {
                languageFlagIndex= 25;
            } else {
                languageFlagIndex= -1;
            }
        } else {
            languageFlagIndex= languageId;
        }

        if (languageFlagIndex >= 0) {
            // The drawable name is "lang_" followed by the index, so index 25 looks up lang_25.
            resourceName= "lang_" + languageFlagIndex;
        } else {
            // An index of -1 falls back to the name lang_0, and the flag is then made invisible
            // below.
            resourceName= "lang_0";
        }

        // Finds the drawable id by name at runtime in this app's package.
        int resId= this.activity.getResources().getIdentifier(resourceName, "drawable",
                this.activity.getPackageName());
        imgFlag.setImageResource(resId);

        // A visible flag gets weight 0 and takes only its own size. An invisible one gets weight
        // 1, so it takes the row's spare width.
        if (languageFlagIndex >= 0) {
            imgFlag.setVisibility(View.VISIBLE);
            languageWeight = 0.0F;
        } else {
            imgFlag.setVisibility(View.INVISIBLE);
            languageWeight = 1.0F;
        }

        LinearLayout.LayoutParams flagParams= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, languageWeight);
        imgFlag.setLayoutParams(flagParams);
        return view;
    }

    final MainActivity activity;
}
