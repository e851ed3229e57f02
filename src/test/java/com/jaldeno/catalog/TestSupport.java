package com.jaldeno.catalog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the host and the device do for the tests: data folder, packages, download server, looper. */
final class TestSupport {
    private TestSupport() {
    }

    /** Points the app's http://downloads.example addresses at a port on this machine. */
    static void useProxyPort(int port) {
        // The app's http requests go through this proxy, so a server on this machine answers them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** A new device: no catalog in the data folder, no row open, no download server listening. */
    static void newDevice() throws IOException {
        // Without the files folder, the next start is a first start.
        delete(new File(Environment.getDataDirectory(), "data/com.jaldeno.catalog/files"));
        // selectedPosition is static, so it outlives the activity; -1 means no row is open.
        MainActivity.selectedPosition = -1;
        // The port is bound and then released, so nothing listens and every download fails to
        // connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            useProxyPort(closed.getLocalPort());
        }
    }

    /**
     * Depth first, so a folder is emptied before it is deleted; a missing file gives null children
     * and is passed over.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Starts MainActivity as the system does and waits until its catalog is open. */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> controller.get().catalogDb != null);
        return controller;
    }

    /** Runs the main looper while background tasks work, until done holds (ten seconds at most). */
    static void waitUntil(BooleanSupplier done) {
        // 1000 rounds of 10 ms, ten seconds; sleeping lets background threads work, and idle
        // delivers what they posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a success in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper for a while, for what must not happen. */
    static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Always runs the full time, for checking that nothing happens.
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String tabs(MainActivity activity) {
        ActionBar bar = activity.getActionBar();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bar.getTabCount(); i++) {
            text.append(i == 0 ? "" : ", ").append(bar.getTabAt(i).getText());
        }
        return text.toString();
    }

    static void selectTab(MainActivity activity, int index) {
        // Idle runs the work that the tab change posts.
        activity.selectNavigationItem(activity.getActionBar(), index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view that the app list shows at position. */
    static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R$id.lvAppList);
        // A fresh view from the adapter, which reflects the list's state at the moment of the
        // call.
        return list.getAdapter().getView(position, null, list);
    }

    static void clickRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R$id.lvAppList);
        list.performItemClick(row(activity, position), position, position);
    }

    /** Installs a package on the device; launchable ones get a launcher activity. */
    static void install(String name, String sourceDir, boolean launchable) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = sourceDir;
        shadowOf(pm).installPackage(info);
        // Without a MAIN/LAUNCHER activity, the package counts as installed but cannot be opened.
        if (launchable) {
            ComponentName main = new ComponentName(name, name + ".Main");
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }
}
