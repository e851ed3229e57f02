/*
 * Wraps the catalog's SQLite database, giving cursors over applications, languages, pictures and
 * types, and updates for the language marks and the installed flag. Languages are marked in
 * just_selected by setLanguageSelected or setLanguageSelectedByName. queryApplications keeps only
 * apps that support every marked language, and resetJustSelected copies just_selected into
 * selected, which queryLanguages sorts first. Each returned cursor is already on its first row,
 * and the caller must close it.
 */
package com.jaldeno.catalog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.zenvador.io.DatabaseHelper;

public final class CatalogDatabase extends DatabaseHelper {
    /**
     * Sets just_selected (isLanguage true) or selected (isLanguage false) to 1 or 0 in each
     * languages row that matches where, and returns how many rows changed.
     */
    private int updateSelection(String where, boolean aIsSelection, boolean isLanguage) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(isLanguage ? "just_selected" : "selected", aIsSelection ? 1 : 0);
        return db.update("languages", cv, where, null);
    }

    /**
     * Rows whose just_selected equals the flag get that same flag in selected, because isLanguage
     * is false here.
     */
    private int updateJustSelected(boolean aIsJustSelected) {
        String where = "just_selected = " + (aIsJustSelected ? 1 : 0);
        return updateSelection(where, aIsJustSelected, false);
    }

    /**
     * On an empty result moveToFirst returns false but the cursor is still returned, so callers
     * check getCount before reading columns.
     */
    private Cursor query(String[] aColumns, String aTable, String aOrderBy, String aWhere) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(aTable);
        Cursor cursor = builder.query(db, aColumns, aWhere, null, null, null, aOrderBy);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The database path is appsPath + "databases/", so "/a/" gives "/a/databases/"; initDatabase
     * runs before the constructor returns.
     */
    public CatalogDatabase(Context context, String appsPath, String dbName) {
        super(context, dbName, appsPath + "databases/");

        initDatabase();
    }

    /**
     * Counts grouped rows with hidden, uninstalled apps left out, which gives the number of apps
     * on the tab that support every selected language rather than the number of app-language
     * pairs.
     */
    public final int countApplications(int aTabType) {
        Cursor cur = queryApplicationsFiltered(aTabType, false, false);
        int count = cur.getCount();
        cur.close();
        return count;
    }

    /**
     * Returns 0 when no language has that _id.
     */
    public final int setLanguageSelected(int langId, boolean aIsSelected) {
        String where = "_id = " + langId;
        return updateSelection(where, aIsSelected, true);
    }

    /**
     * sqlEscapeString quotes the name and escapes any apostrophes in it; this call can only select
     * a language, never clear one.
     */
    public final int setLanguageSelectedByName(String aLangName) {
        String where = "name_eng = " + DatabaseUtils.sqlEscapeString(aLangName);
        return updateSelection(where, true, true);
    }

    public final Cursor queryLanguages() {
        String[] columns = {"_id", "name_eng", "selected", "just_selected"};
        String orderBy = "selected DESC, name_eng";
        return query(columns, "languages", orderBy, null);
    }

    /**
     * Builds the application list for a tab: aTabType >= 0 filters by type id, the negative free
     * and search tab values pick other filters, and any other negative value adds no tab filter.
     */
    public final Cursor queryApplications(int aTabType, String aSearchText, boolean aIsGroup, boolean aIsClassName,
                                          boolean aShowHidden) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        //count of selected languages
        String[] columns = {"COUNT (_id)", "just_selected"};
        builder.setTables("languages");
        String where = "languages.just_selected = 1";
        Cursor cursor = builder.query(db, columns, where, null, null, null, null);
        cursor.moveToFirst();
        // The rows summed in the having clause below must reach this count.
        int count = cursor.getInt(0);
        cursor.close();
        // Keeps an app unless it is hidden and not installed.
        final String HIDE = " AND (applications.installed = 1 OR applications.hide = 0)";
        // These are inner joins: an app yields one row per supported language, and an app without
        // a description, picture or language row never appears.
        String APP_PIC_DESC_LANGS = "applications.description_id = descriptions._id AND applications.pic_id = pictures._id AND applications._id = langs_of_apps.app_id AND langs_of_apps.lang_id = languages._id";

        String appOrderBy = "applications.installed DESC, "
                + (aIsClassName ? "applications.class_name" : "applications.name_eng");
        String[] appColumns = {"applications._id", "applications.class_name",
                "applications.name_eng", "applications.description_id", "applications.type_id",
                "applications.link_id", "applications.pic_id", "applications.hide",
                "applications.free",
                "descriptions.text_eng", "pictures.name", "languages._id", "languages.name_eng",
                "languages.just_selected", "langs_of_apps.lang_id",
                "langs_of_apps.app_id", "applications.installed", "pictures._id", "applications.yandex_current"
                , "applications.name_eng_l", "descriptions.text_eng_l", "languages.name_eng_l",

        };
        db = getReadableDatabase();
        where = APP_PIC_DESC_LANGS;

        if (!aShowHidden) {
            where += HIDE;
        }
        builder = new SQLiteQueryBuilder();
        builder.setTables("applications, descriptions, pictures, langs_of_apps, languages");
        // For example, aTabType 3 keeps only apps with type_id 3.
        if (aTabType >= 0) {
            where += " AND applications.type_id = " + aTabType;
        } else if (aTabType == TabType.tab_free_apps.getValue()) {
            where += " AND applications.free = 1";
        } else if (aTabType == TabType.tab_search_results.getValue()) {
            // aSearchText is escaped and wrapped in %, so it matches anywhere in the lower-case name,
            // description or language columns; a null aSearchText becomes "%null%".
            final String eq = "LIKE " + DatabaseUtils.sqlEscapeString("%" + aSearchText + "%");
            where += " AND (applications.name_eng_l " + eq + " OR descriptions.text_eng_l "
                    + eq + " OR languages.name_eng_l " + eq
                    + ")";
        }

        String groupBy;
        // Search results are grouped by class name, plus app id when aIsGroup is set, so an app
        // that matches through several columns or languages appears once; ungrouped queries on
        // other tabs return one row per app-language pair.
        if (aTabType == TabType.tab_search_results.getValue()) {
            groupBy = aIsGroup ? "applications.class_name, langs_of_apps.app_id" : "applications.class_name";
        } else {
            groupBy = aIsGroup ? "langs_of_apps.app_id" : null;
        }

        // keep only applications that support every selected language
        final String having = (aIsGroup ? "SUM(languages.just_selected) = " + count : null);
        // Example: with languages 3 and 5 just selected, count is 2. An app supporting 3, 5 and 7
        // sums 1 + 1 + 0 = 2 and stays, while one supporting only 3 sums 1 and is dropped. With no
        // language selected, count is 0 and every sum matches.
        cursor = builder.query(db, appColumns, where, null, groupBy, having, appOrderBy);
        cursor.moveToFirst();
        return cursor;
    }

    public final Cursor queryApplicationsFiltered(int aTabType, boolean aIsClassName, boolean aShowHidden) {
        return queryApplications(aTabType, null, true, aIsClassName, aShowHidden);
    }

    /**
     * Returns 0 when aAppId matches no row.
     */
    public final int setInstalled(int aAppId, boolean aIsInstalled) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("installed", aIsInstalled ? 1 : 0);
        return db.update("applications", cv, "_id = " + aAppId, null);
    }

    public final Cursor queryPictures() {
        String[] columns = {"_id", "name"};
        String orderBy = "_id";
        return query(columns, "pictures", orderBy, null);
    }

    public final Cursor queryLanguagesForApp(int aAppId) {
        String[] columns = {"languages._id", "languages.name_eng", "langs_of_apps.app_id",
                "langs_of_apps.lang_id"};
        String orderBy = "languages.name_eng";
        String where = "langs_of_apps.app_id = " + aAppId + " AND langs_of_apps.lang_id = languages._id";

        return query(columns, "languages, langs_of_apps", orderBy, where);
    }

    public final Cursor queryTypes() {
        String[] columns = {"_id", "name_eng"};
        String orderBy = "_id";

        return query(columns, "types", orderBy, null);
    }

    /**
     * Rows with just_selected 0 get selected 0, then rows with just_selected 1 get selected 1, so
     * selected ends up equal to just_selected.
     */
    public final void resetJustSelected() {
        updateJustSelected(false);
        updateJustSelected(true);
    }
}
