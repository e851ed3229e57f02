/*
 * Tests three rules directly, without starting MainActivity. The first is Language.findIdByCode.
 * The second is CatalogDatabase's search and language selection, run on a private copy of the
 * bundled contents.db. The third is how AssetCopyTask handles an asset whose target cannot be
 * written. The database tests work in a TemporaryFolder, so the app's data folder is never
 * touched.
 */
package com.jaldeno.catalog;

import static com.jaldeno.catalog.TestSupport.waitUntil;
import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules that the jobs rest on: language codes, the catalog's filters, the asset copy. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void findIdByCodeTakesTheFirstExactMatchAndZeroForNone() {
        assertEquals(0x09, Language.findIdByCode("EN"));
        assertEquals(0x11, Language.findIdByCode("JA"));
        // The match is exact and case-sensitive, so "en" finds nothing, and 0 is the result
        // whenever no code matches.
        assertEquals(0, Language.findIdByCode("en"));
        assertEquals(0, Language.findIdByCode(""));
    }

    private CatalogDatabase bundledCatalog() throws Exception {
        // The file sits in a databases subfolder, while CatalogDatabase gets the folder root
        // ending in "/" and the bare file name.
        File databases = folder.newFolder("databases");
        try (InputStream in = context.getAssets().open("databases/contents.db")) {
            Files.copy(in, new File(databases, "contents.db").toPath());
        }
        return new CatalogDatabase(context, folder.getRoot().getPath() + "/", "contents.db");
    }

    private static List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        // Walks every row and collects one column as strings, then closes the cursor so callers
        // don't have to.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        cursor.close();
        return values;
    }

    private static List<String> search(CatalogDatabase db, String text) {
        // Column 2 of the result holds the application name, as the expected strings below show.
        return column(db.queryApplications(TabType.tab_search_results.getValue(), text, false, false, false), 2);
    }

    @Test
    public void searchMatchesNameDescriptionOrLanguage() throws Exception {
        CatalogDatabase db = bundledCatalog();
        // One query for each way of matching: "phrasebook" by name, "letter" by description,
        // "german" by language.
        assertEquals(List.of("English-French Phrasebook"), search(db, "phrasebook"));
        assertEquals(List.of("Hangman English"), search(db, "letter"));
        assertEquals(List.of("Travel Dictionary"), search(db, "german"));
        db.close();
    }

    @Test
    public void resetJustSelectedMakesTheChosenLanguagesTheSelectedOnes() throws Exception {
        CatalogDatabase db = bundledCatalog();
        // Marking a language as selected does not reorder the list yet, and English stays first.
        db.setLanguageSelected(0x19, true);
        assertEquals("English", column(db.queryLanguages(), 1).get(0));
        // resetJustSelected makes the just-chosen languages the selected ones, so Russian moves to
        // the top. Deselecting it and resetting again brings English back.
        db.resetJustSelected();
        assertEquals("Russian", column(db.queryLanguages(), 1).get(0));
        db.setLanguageSelected(0x19, false);
        db.resetJustSelected();
        assertEquals("English", column(db.queryLanguages(), 1).get(0));
        db.close();
    }

    @Test
    public void anAssetThatCannotBeCopiedIsLoggedAndTheCopyGoesOn() throws Exception {
        // A directory named Version.txt occupies the path the task would write to, so copying that
        // asset fails.
        assertTrue(folder.newFolder("Version.txt").isDirectory());
        MainActivity.pictureDensitySuffix = "-mdpi";
        boolean[] done = {false};
        AssetCopyTask task = new AssetCopyTask(context);
        task.setListener(() -> done[0] = true);
        // The task runs on its own single thread, and waitUntil runs the main looper so that the
        // completion listener can fire.
        task.executeOnExecutor(Executors.newSingleThreadExecutor(), folder.getRoot().getPath() + "/");
        waitUntil(() -> done[0]);
        // The database still arrives, and the failure is logged as an error under tag "tag" with a
        // message ending in the file's name.
        assertTrue(new File(folder.getRoot(), "databases/contents.db").isFile());
        assertTrue(ShadowLog.getLogsForTag("tag").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.endsWith("Version.txt")));
    }
}
