/*
 * Robolectric tests of the catalog screen's jobs, driven through the views the user touches. They
 * cover opening and closing rows, the Installed and Free labels, the store, open and uninstall
 * intents, and the device language pair. They also cover flings between tabs, the language list
 * and search. Each test starts from newDevice, and packages are installed on Robolectric's package
 * manager before start so that the catalog sees them when it loads. Rows and their buttons are
 * reached through the list adapter's views, and the main looper is run wherever the app posts
 * work.
 */
package com.jaldeno.catalog;

import static com.jaldeno.catalog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // With no catalog in the data folder, every start copies the bundled one, so row order and
        // tab counts are the same in every test.
        newDevice();
    }

    private void startOnAllTab() {
        activity = start().get();
        // Index 1 is the All tab, the first one after Languages.
        selectTab(activity, 1);
    }

    private void clickButton(int row, int button) {
        // Opens the row first so that its link and remove buttons are shown. The button is then
        // looked up on a new view from the adapter, which reflects the opened state.
        clickRow(activity, row);
        row(activity, row).findViewById(button).performClick();
    }

    @Test
    public void clickingARowOpensItAndTheTriangleClosesIt() {
        startOnAllTab();
        // Clicking a row opens it, and opening shows the description, the language line and the
        // link button.
        clickRow(activity, 0);
        View open = row(activity, 0);
        assertEquals(View.VISIBLE, open.findViewById(R$id.tvInfo).getVisibility());
        assertEquals("Phrases for shops, hotels and trains", text(open, R$id.tvInfo));
        assertEquals("Languages: English, French", text(open, R$id.tvInfoLanguages));
        assertEquals("Install", text(open, R$id.btnLink));
        // The close triangle hides the info again, which is checked on a new view of row 0.
        open.findViewById(R$id.ivTriangleClose).performClick();
        assertEquals(View.GONE, row(activity, 0).findViewById(R$id.tvInfo).getVisibility());
    }

    @Test
    public void rowsShowNamePictureAndInstalledOrFreeStatus() {
        // Installed with no launcher activity, so the row reads Installed, but Open has nothing to
        // start.
        install("com.jaldeno.hangman.en", "/data/app/hangman.apk", false);
        startOnAllTab();
        View installed = row(activity, 0);
        assertEquals("Hangman English", text(installed, R$id.tvText));
        assertEquals("Installed", text(installed, R$id.tvTextAdditional));
        assertNotNull(((ImageView) installed.findViewById(R$id.ivPicture)).getDrawable());
        // Reads the catalog table directly to show that the installed flag was stored, not only
        // displayed.
        Cursor stored = activity.catalogDb.getReadableDatabase().rawQuery(
                "SELECT installed FROM applications WHERE class_name = ?", new String[] {"com.jaldeno.hangman.en"});
        stored.moveToFirst();
        assertEquals(1, stored.getInt(0));
        stored.close();
        // Row 3 is labelled Free. Row 2 gets neither label, so its second line is hidden.
        assertEquals("Free", text(row(activity, 3), R$id.tvTextAdditional));
        assertEquals(View.GONE, row(activity, 2).findViewById(R$id.tvTextAdditional).getVisibility());
    }

    @Test
    public void installButtonOpensTheStoreOrTheInstalledApp() {
        install("com.jaldeno.dictionary.ende", "/data/app/ende.apk", true);
        install("com.jaldeno.hangman.en", "/data/app/hangman.apk", false);
        startOnAllTab();
        // installed first: Hangman English, Travel Dictionary; then English-French Phrasebook
        clickButton(2, R$id.btnLink);
        assertEquals("market://details?id=com.jaldeno.phrasebook.enfr",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Travel Dictionary is installed with a launcher activity, so its button reads Open and
        // starts that package.
        clickButton(1, R$id.btnLink);
        assertEquals("Open", text(row(activity, 1), R$id.btnLink));
        assertEquals("com.jaldeno.dictionary.ende",
                shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Hangman has no launcher activity, so nothing is started and a toast reports the failure.
        clickButton(0, R$id.btnLink);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to open the application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallIsOfferedForInstalledAppsOutsideTheSystemOnly() {
        install("com.jaldeno.dictionary.ende", "/data/app/ende.apk", true);
        // A source path under /system/app marks Hangman as a system app, which gets no remove
        // button even though it is installed.
        install("com.jaldeno.hangman.en", "/system/app/hangman.apk", true);
        startOnAllTab();
        // Row 0 is Hangman, a system app. Row 2 is not installed. Only row 1, the dictionary under
        // /data/app, offers removal.
        clickRow(activity, 0);
        assertEquals(View.GONE, row(activity, 0).findViewById(R$id.btnRemove).getVisibility());
        clickRow(activity, 2);
        assertEquals(View.GONE, row(activity, 2).findViewById(R$id.btnRemove).getVisibility());
        // Remove starts ACTION_DELETE with a package: address naming the dictionary.
        clickButton(1, R$id.btnRemove);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.jaldeno.dictionary.ende", delete.getDataString());
    }

    @Test
    public void deviceLanguagePairIsSelectedAndNamesTheInstalledMlPackage() throws Exception {
        // With this property set, the catalog narrows to one dictionary. Row 0 reads Installed,
        // and its Open button starts the installed com.jaldeno.dictionary.ml package.
        ShadowSystemProperties.override("ro.product.pairs.ml", "ENRU,ENDE");
        install("com.jaldeno.dictionary.ml", "/data/app/ml.apk", true);
        startOnAllTab();
        assertEquals("Languages, All (1), Dictionaries (1)", tabs(activity));
        assertEquals("Installed", text(row(activity, 0), R$id.tvTextAdditional));
        clickButton(0, R$id.btnLink);
        assertEquals("com.jaldeno.dictionary.ml",
                shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // A second start, on a cleared data folder and with the system setting holding one pair,
        // gives different tabs: the single dictionary is now also counted as Free.
        newDevice();
        Settings.System.putString(activity.getContentResolver(), "edc_language_pair", "ENDE");
        assertEquals("Languages, All (1), Free (1), Dictionaries (1)", tabs(start().get()));
    }

    /**
     * Sends down, a move at the midpoint, and up, all at height 100. dy shifts the move and the up
     * vertically, and millis spreads the events in time. The looper then runs so that any tab
     * change posted by the gesture happens.
     */
    private void fling(View view, float fromX, float toX, float dy, long millis) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, toX, 100 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void horizontalFlingMovesToTheNextOrPreviousTab() {
        startOnAllTab();
        View list = activity.findViewById(R$id.lvAppList);
        // Moving 250 px to the left in 40 ms selects the next tab, index 2. The opposite fling
        // returns to index 1.
        fling(list, 300, 50, 0, 40);
        assertEquals(2, activity.getActionBar().getSelectedNavigationIndex());
        fling(list, 50, 300, 0, 40);
        assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
        // A swipe with 300 px down against 250 px across does not change the tab, and neither does
        // a left swipe spread over five seconds, so the index stays at 1.
        fling(list, 300, 50, 300, 40);
        fling(list, 300, 50, 0, 5000);
        assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
    }

    private void clickLanguage(int position) {
        ListView languages = activity.findViewById(R$id.lvLanguages);
        // Clicks the language at that position through the adapter's own view, as a tap on the
        // list would.
        languages.performItemClick(languages.getAdapter().getView(position, null, languages), position, position);
    }

    @Test
    public void choosingLanguagesRebuildsTheTabsForAppsWithEveryLanguage() {
        activity = start().get();
        // Index 0 is the Languages tab.
        selectTab(activity, 0);
        // English, selected on the first start, comes first; then French, German, Russian, Spanish
        clickLanguage(3);
        assertEquals("Languages, All (1), Dictionaries (1)", tabs(activity));
        ListView languages = activity.findViewById(R$id.lvLanguages);
        View russian = languages.getAdapter().getView(3, null, languages);
        assertEquals("Russian", text(russian, R$id.tvText));
        // The ivSelected mark is what shows that a language is chosen.
        assertEquals(View.VISIBLE, russian.findViewById(R$id.ivSelected).getVisibility());
        // Clicking Russian again deselects it. Adding Spanish, position 4, leaves no app for
        // English and Spanish, so only the Languages tab remains.
        clickLanguage(3);
        clickLanguage(4);
        assertEquals("Languages", tabs(activity));
        install("com.jaldeno.flashcards.enes", "/data/app/enes.apk", true);
        // Spanish is still selected here, so the first click deselects it and the second selects
        // it again. This rebuilds the tabs now that the package is installed, and they gain a
        // Flashcards entry.
        clickLanguage(4);
        clickLanguage(4);
        assertEquals("Languages, All (1), Flashcards (1)", tabs(activity));
    }

    private void search(String query) {
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R$id.action_search);
        // The search view exists only once the menu item is expanded, and it must hold focus
        // before the query is submitted.
        item.expandActionView();
        SearchView view = (SearchView) item.getActionView();
        shadowOf(activity).setCurrentFocus(view.findFocus());
        // The second argument true submits the query, and the looper then runs the search the
        // submit posts.
        view.setQuery(query, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchShowsItsResultsInTheListWithTheCountInTheTab() {
        activity = start().get();
        search("dictionary");
        // A Search results tab is appended at index 6 and selected, with the count of matches in
        // its title.
        assertEquals("Languages, All (4), Free (3), Dictionaries (2), Phrasebooks (1), Games (1), Search results (2)",
                tabs(activity));
        assertEquals(6, activity.getActionBar().getSelectedNavigationIndex());
        ListView list = activity.findViewById(R$id.lvAppList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("English-Russian Dictionary", text(row(activity, 0), R$id.tvText));
        // A query that contains an apostrophe still runs and matches one row.
        search("traveller's");
        assertTrue(tabs(activity), tabs(activity).endsWith(", Search results (1)"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Travel Dictionary", text(row(activity, 0), R$id.tvText));
    }

    @Test
    public void searchWithSelectedLanguagesKeepsOnlyAppsForEverySelectedLanguage() {
        activity = start().get();
        // Set straight on the static field. With English and Russian selected, the search keeps
        // only the English-Russian of the two dictionary matches.
        MainActivity.useSelectedLanguagesInSearch = true;
        selectTab(activity, 0);
        clickLanguage(3);
        search("dictionary");
        ListView list = activity.findViewById(R$id.lvAppList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("English-Russian Dictionary", text(row(activity, 0), R$id.tvText));
    }
}
