/*
 * Robolectric tests of the catalog update. A JDK HttpServer on the loopback address serves a
 * folder of files, and the app's downloads reach it through the HTTP proxy properties that
 * TestSupport sets. Each test starts MainActivity and lets the update check run. The tests cover
 * the update dialog, the download of a newer catalog and the new activity it brings, a failed
 * batch that keeps the old catalog, and that options and the tab persist with no request made on a
 * later start. A filter records each request path with its status so that tests can wait for a
 * particular response.
 */
package com.jaldeno.catalog;

import static com.jaldeno.catalog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.SimpleFileServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The catalog update, against the stand-in download server of stubs/ served on this machine. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Relative, so it is resolved against the directory the tests run in.
     */
    private static final Path STAND_IN = Paths.get("stubs/download-server");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Server threads add to this list while the test thread reads it, so it must be thread-safe.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        newDevice();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void serve(Path root) throws IOException {
        // Port 0 lets the system pick a free port, and the backlog of 0 leaves the queue length at
        // its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Records each finished exchange as "path status", for example
        // "/Catalog/databases/contents_ru.db 404".
        server.createContext("/", SimpleFileServer.createFileHandler(root.toAbsolutePath())).getFilters()
                .add(Filter.afterHandler("log", e -> requests.add(e.getRequestURI().getPath() + " " + e.getResponseCode())));
        server.start();
        // Sends the app's HTTP traffic through the proxy settings to this server's port.
        useProxyPort(server.getAddress().getPort());
    }

    /** A copy of the stand-in's files, to change for one test. */
    private Path standInCopy() throws IOException {
        Path root = folder.getRoot().toPath();
        // Files.walk visits STAND_IN itself and each directory before its contents, so every
        // folder exists before its files are copied. REPLACE_EXISTING is needed because the root
        // already exists.
        try (var files = Files.walk(STAND_IN)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, root.resolve(STAND_IN.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return root;
    }

    /** The latest dialog but the first start's progress dialog, or null. */
    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so the first start's progress dialog would
        // otherwise count as the shown dialog.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    private AlertDialog updateDialog() {
        waitUntil(() -> shownDialog() != null);
        return shownDialog();
    }

    @Test
    public void newerCatalogIsOfferedDownloadedAndShown() throws Exception {
        serve(STAND_IN);
        ActivityController<MainActivity> controller = start();
        MainActivity first = controller.get();
        AlertDialog dialog = updateDialog();
        assertEquals("Catalog update", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads to a new MainActivity. The wait ends only when the controller
        // holds that new activity and its catalog is open.
        waitUntil(() -> controller.get() != first && controller.get().catalogDb != null);
        // The new catalog has five applications, and the folder version read back is now 2.
        assertEquals("Languages, All (5), Free (4), Dictionaries (2), Phrasebooks (1), Games (2)", tabs(controller.get()));
        assertEquals(2, MainActivity.readFolderVersion(MainActivity.dataDir));
    }

    @Test
    public void serverVersionNotNewerShowsNoDialog() throws Exception {
        Path root = standInCopy();
        // Version 1 matches the bundled catalog, which reads as 1 below, so the server has nothing
        // newer to offer.
        Files.writeString(root.resolve("Catalog/Version.txt"), "Jaldeno catalog\n1\n");
        serve(root);
        start();
        // lastConnectTime is set once the check is done, so waiting for it ensures no dialog could
        // still be on its way.
        waitUntil(() -> MainActivity.lastConnectTime > 0);
        assertNull(shownDialog());
    }

    @Test
    public void aFileTheServerLacksFailsTheBatchAndKeepsTheCatalog() throws Exception {
        Path root = standInCopy();
        // With this file removed, the server answers 404 for one file of the batch.
        Files.delete(root.resolve("Catalog/databases/contents_ru.db"));
        serve(root);
        ActivityController<MainActivity> controller = start();
        MainActivity first = controller.get();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> requests.contains("/Catalog/databases/contents_ru.db 404"));
        // After the 404, the looper runs a while longer so that any wrong switch to a new catalog
        // would have time to show.
        runFor(300);
        assertSame(first, controller.get());
        assertEquals("Languages, All (4), Free (3), Dictionaries (2), Phrasebooks (1), Games (1)", tabs(first));
        // The tabs and the folder version are unchanged, so the failed batch left the old catalog
        // in place.
        assertEquals(1, MainActivity.readFolderVersion(MainActivity.dataDir));
    }

    @Test
    public void optionsAndTabAreKeptAndNoCheckIsMadeWithinADay() throws Exception {
        serve(STAND_IN);
        ActivityController<MainActivity> controller = start();
        // Waits for the update check, so the first start has recorded its connect time before the
        // activity is torn down.
        waitUntil(() -> MainActivity.lastConnectTime > 0);
        MainActivity.useSelectedLanguagesInSearch = true;
        MainActivity.sortByType = true;
        selectTab(controller.get(), 3);
        controller.pause().stop().destroy();

        // The statics are cleared so that true values after the restart can only come from what
        // the first run stored.
        MainActivity.useSelectedLanguagesInSearch = false;
        MainActivity.sortByType = false;
        requests.clear();
        MainActivity again = start().get();
        runFor(300);
        assertTrue(MainActivity.useSelectedLanguagesInSearch);
        assertTrue(MainActivity.sortByType);
        assertEquals(3, again.getActionBar().getSelectedNavigationIndex());
        // The check made by the first start keeps the second start from contacting the server at
        // all.
        assertEquals(List.of(), requests);
    }
}
