/*
 * Robolectric tests of the About screen reached from MainActivity's menu. Each test begins on a
 * new device with the All tab selected, then builds AboutActivity from the intent that the menu
 * click started. The tests then check the version text and the static MainActivity options that
 * the checkboxes set. They also check that choosing a sorting makes the main list reload once the
 * result is delivered, and that the logo starts a web view intent.
 */
package com.jaldeno.catalog;

import static com.jaldeno.catalog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clears the data folder and the open row so that each test starts from a fresh copy of
        // the bundled catalog.
        newDevice();
        main = start().get();
        // Index 0 is the Languages tab and index 1 is All, as the tab strings in the other tests
        // show.
        selectTab(main, 1);
    }

    /** Opens the About screen from the main menu, as the user does. */
    private AboutActivity openAbout() {
        shadowOf(main).clickMenuItem(R$id.action_settings);
        // The menu starts AboutActivity for a result, so the intent is taken from the
        // started-for-result queue, and the About screen is then built from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AboutActivity.class, started.intent).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndItsCheckboxesSetTheOptions() {
        AboutActivity about = openAbout();
        assertEquals("v1.0m", text(about.getWindow().getDecorView(), R$id.tvVersion));
        about.findViewById(R$id.cbReloadListOnEachStartup).performClick();
        assertTrue(MainActivity.denyInternetConnect);
        about.findViewById(R$id.cbUseSelectedLanguagesInSearch).performClick();
        assertTrue(MainActivity.useSelectedLanguagesInSearch);
    }

    @Test
    public void sortingByTypeReloadsTheOpenTabSortedByClassName() {
        assertEquals("English-French Phrasebook", text(row(main, 0), R$id.tvText));
        AboutActivity about = openAbout();
        ((Spinner) about.findViewById(R$id.snSortings)).setSelection(1);
        // The spinner reports its selection through a posted callback, so the looper must run
        // before sortByType can change.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.sortByType);
        // Result code 1 is what tells MainActivity to reload, and it is delivered by hand on the
        // next line.
        assertEquals(1, shadowOf(about).getResultCode());
        // Only once main receives the result does the open tab reload, so before this point row 0
        // is still the phrasebook.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), 1, null);
        // com.jaldeno.dictionary.ende comes first by class name
        assertEquals("Travel Dictionary", text(row(main, 0), R$id.tvText));
    }

    @Test
    public void logoOpensTheMakersWebPage() {
        AboutActivity about = openAbout();
        about.findViewById(R$id.ivJaldeno).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.jaldeno.example", web.getDataString());
    }
}
