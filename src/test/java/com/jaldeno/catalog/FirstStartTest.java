/*
 * Robolectric tests of a first start on an empty data folder. The first test checks that
 * MainActivity shows a progress dialog while the bundled catalog is copied in the background, then
 * shows the catalog tabs, and that a later start copies nothing again. The second test destroys
 * the activity right after create and checks that the copy still finishes, so the next start shows
 * the catalog.
 */
package com.jaldeno.catalog;

import static com.jaldeno.catalog.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    @Before
    public void setUp() throws Exception {
        newDevice();
    }

    @Test
    public void firstStartCopiesTheBundledCatalogOnceAndShowsItsTabs() {
        // Only create has run, so the copy has begun but cannot have finished, and the progress
        // dialog is showing.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        first.start().postCreate(null).resume().visible();
        waitUntil(() -> first.get().catalogDb != null);
        // Once catalogDb is set, the copy has finished and the dialog is gone.
        assertFalse(progress.isShowing());
        assertEquals("Languages, All (4), Free (3), Dictionaries (2), Phrasebooks (1), Games (1)", tabs(first.get()));
        first.pause().stop().destroy();

        // Deletes one copied picture and starts again. Because the file stays missing, the second
        // start did not copy the assets a second time.
        File picture = new File(MainActivity.dataDir, "pictures-mdpi/game.png");
        assertTrue(picture.delete());
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(second.catalogDb);
        assertFalse(picture.exists());
    }

    @Test
    public void closingTheScreenDuringTheFirstCopyLetsTheNextStartShowTheCatalog() {
        // Destroyed while the copy is still running in the background, and catalogDb is set anyway
        // once the copy finishes.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create().destroy();
        waitUntil(() -> first.get().catalogDb != null);
        assertEquals("Languages, All (4), Free (3), Dictionaries (2), Phrasebooks (1), Games (1)", tabs(start().get()));
    }
}
