/*
 * Runs the catalog's main screen. It brings catalog data up to date from bundled assets or a
 * downloaded copy, opens the catalog database and shows applications in action bar tabs after a
 * languages tab. onCreate compares Version.txt revisions to decide whether to copy, and initialize
 * then opens the database, restores preferences, wires the list adapters and builds the tabs. Tab
 * selection drives showTabContent and loadCategory, which swap the cursors the adapters read
 * through getCurrentCursor. Package names are resolved against installed, enabled packages to
 * launch, remove or look up entries, and settings persist in the preferences_ui_state store.
 */
package com.jaldeno.catalog;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Executors;

/**
 * The activity is its own tab listener. Tab positions map one-to-one onto tabItems entries, so
 * every tab add or removal must keep both in step.
 */
public class MainActivity extends Activity implements ActionBar.TabListener 
{
    /**
     * Set in onCreate to the app's files folder with a trailing slash. Every other path here
     * (databases/, internet/, Version.txt) is built by plain concatenation onto it, so it must be
     * assigned before initialize or downloadContents run.
     */
    static String dataDir = null; // data folder path
    /**
     * Row of the expanded list item in the current cursor, with -1 meaning none. loadCategory
     * resets it to -1 on every category change.
     */
    static int selectedPosition = -1;
    /**
     * Holds one PictureLoader per row of queryPictures and is rebuilt by initialize.
     */
    Vector<PictureLoader>pictureItems = new Vector<PictureLoader>();
    /**
     * Runs parallel to the action bar tabs: first is the category value shown by that tab and
     * second is its item count. Index 0 is always the languages tab, and a search results tab,
     * when present, is last.
     */
    Vector<IntPair>tabItems = new Vector<IntPair>();
    
    public static boolean useSelectedLanguagesInSearch = false;
    public static boolean denyInternetConnect = false;
    /**
     * Milliseconds since the epoch, loaded from and saved to preferences. initialize compares it
     * with the current time to set isUpdateDue.
     */
    public static long lastConnectTime = 0;
    public static boolean isUpdateDue = true;
    public static boolean sortByType = false;
    /**
     * Chosen once from screen density in onCreate and kept across activity instances because it is
     * static. It is used in both picture download URLs and local picture folders.
     */
    public static String pictureDensitySuffix = null;
    
    /**
     * Four lowercase letters built by getLanguagePair, or empty when no pair is found.
     * resolvePackage and the first-run language selection in initialize depend on it being set in
     * onCreate.
     */
    static private String primaryLangPair;   // device language pair
    static private String secondaryLangPair; // same pair, reversed direction
    
    CatalogDatabase catalogDb; // database itself
    
    /**
     * Chooses which cursor getCurrentCursor hands to the list: searchResultsCursor when true,
     * mainListCursor otherwise.
     */
    boolean searchMode = false;
    Cursor languageListCursor = null;
    Cursor mainListCursor = null;
    Cursor searchResultsCursor = null;
    
    // tab to restore once the tabs are rebuilt; -1 when none
    private int savedTabIndex = -1;
    
    /**
     * Set by onCreate when newer catalog data is being installed, so that initialize preselects
     * the device's languages once the database is open.
     */
    private boolean pendingLanguageSelect = false;
    
    private AlertDialog dialog = null;
    
    /**
     * Prefixes matched when the name contains the primary pair. Each matching prefix is looked up
     * as prefix plus "ml".
     */
    private static final String [] appPackagePrefixes = {
        "com.jaldeno.dictionary.",
        "com.jaldeno.flashcards.",
        "com.jaldeno.hangman.",
        "com.jaldeno.lt.",
        "com.jaldeno.ltpw.",
        "com.jaldeno.phrasebook.",
        "com.jaldeno.ul.",
        "com.jaldeno.ul2.",
        "com.jaldeno.crossword.",
        "com.jaldeno.voiceidioms.",
        "com.jaldeno.voiceverbs.",
    };
    
    /**
     * Whole package names, tried as they are with no suffix, when the requested name starts with
     * them.
     */
    private static final String [] utilityPackages = {
        "com.jaldeno.ut"
    };
    /**
     * Prefixes for the reversed pair. These are the first eight of appPackagePrefixes, so the last
     * three prefixes there are never tried for the secondary pair.
     */
    private static final String[] languagePackagePrefixes = 
    {
        "com.jaldeno.dictionary.",
        "com.jaldeno.flashcards.",
        "com.jaldeno.hangman.",
        "com.jaldeno.lt.",
        "com.jaldeno.ltpw.",
        "com.jaldeno.phrasebook.",
        "com.jaldeno.ul.",
        "com.jaldeno.ul2."
    };

    /**
     * Returns the installed, enabled package that serves packageName, or an empty string when none
     * does, so callers test length() rather than null. The exact name wins. Otherwise, if the name
     * contains a dot plus one of the device pairs, prefix-based alternatives are tried. For
     * example, with primaryLangPair "enru" and "com.jaldeno.dictionary.enru" not installed, the
     * first matching prefix leads to a lookup of "com.jaldeno.dictionary.ml".
     */
    private static String resolvePackage(String packageName, Context appContext)
    {
        String result = getEnabledPackage(packageName, appContext);

        if (result == null) 
        {
            // With no pair known, only the exact name could have matched, so resolution stops
            // here.
            if (primaryLangPair.length() <= 0 || secondaryLangPair.length() <= 0) 
            {
                result = "";
            } 
            else 
            {
                if (packageName.contains("." + primaryLangPair)) 
                {    
                    // Returns on the first enabled match. A name that matches a prefix whose
                    // alternative is absent falls through to the next prefix and then to the
                    // utility list.
                    for (int i = 0; i < appPackagePrefixes.length; i++) 
                    {
                        result = findPackageWithPrefix(packageName, appPackagePrefixes[i], appContext);
                        if (result != null) 
                        {
                            return result;
                        }
                    }
                    
                    for (int i = 0; i < utilityPackages.length; i++) 
                    {
                        result = findUtilityPackage(packageName, utilityPackages[i], appContext);
                        if (result != null) 
                        {
                            return result;
                        }
                    }
                }

                // Checked even after the primary block finds nothing, since a name may contain
                // either pair.
                if (packageName.contains("." + secondaryLangPair)) 
                {
                    for (int i = 0; i < languagePackagePrefixes.length; i++) 
                    {
                        result = findPackageWithPrefix(packageName, languagePackagePrefixes[i], appContext);
                        if (result != null) 
                        {
                            return result;
                        }
                    }
                    
                    for (int i = 0; i < utilityPackages.length; i++) 
                    {
                        result = findUtilityPackage(packageName, utilityPackages[i], appContext);
                        if (result != null) 
                        {
                            return result;
                        }
                    }
                }
                
                // Reached only when no loop returned, so this restores the empty-string convention
                // for callers.
                if (result == null) 
                {
                    result = "";
                }
            }
        }

        return result;
    }
    
    /**
     * Builds a four-letter lowercase pair from system properties, read through reflection on
     * android.os.SystemProperties. It returns an empty string when that class or method can't be
     * used. When the pairs property lists several comma-separated values, the pair comes from a
     * system setting, or else from the first listed value.
     */
    private static String getLanguagePair(Context appContext, boolean reverse)
    {
        String result = "";
        try 
        {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String temp = (String) get.invoke(c, "ro.product.pairs.ml", "unknown");
            
            // A property holding a single value, including the default "unknown", splits into one
            // element and falls to the ro.language branch.
            String[] pairs = temp.split(",");

            if (pairs.length > 1) 
            {
                temp = Settings.System.getString(appContext.getContentResolver(), "edc_language_pair");
                // A setting that is missing or shorter than four characters is replaced by the
                // first listed pair.
                if (temp == null || temp.length() < 4) 
                {
                    temp = pairs[0];
                }

                int length = temp.length();
                if (!reverse) 
                {
                    // With temp "ENRU" (length 4) this takes "en" then "ru", giving "enru". With
                    // reverse set, the other branch gives "ruen".
                    result = temp.substring(0, length - 2).toLowerCase(Locale.US);
                    result += temp.substring(2, length).toLowerCase(Locale.US);
                } 
                else 
                {
                    result = temp.substring(2, length).toLowerCase(Locale.US);
                    result += temp.substring(0, length - 2).toLowerCase(Locale.US);
                }

            } 
            else 
            {
                // Expects two codes joined by a hyphen, taken in the opposite order from the
                // branch above: "en-ru" gives "ruen" when not reversed and "enru" when reversed.
                // Any other shape leaves the result empty.
                temp = (String) get.invoke(c, "ro.language", "unknown");

                if (temp != null) 
                {
                    String[] languageCodes = temp.split("-");
                    if (languageCodes.length == 2) 
                    {
                        if (!reverse) 
                        {
                            result = languageCodes[1].toLowerCase(Locale.US);
                            result += languageCodes[0].toLowerCase(Locale.US);
                        } 
                        else 
                        {
                            result = languageCodes[0].toLowerCase(Locale.US);
                            result += languageCodes[1].toLowerCase(Locale.US);
                        }
                    } 
                }
            }
            return result;
        } 
        catch (ClassNotFoundException e1) {e1.printStackTrace();} 
        catch (NoSuchMethodException e) {e.printStackTrace();} 
        catch (IllegalArgumentException e) {e.printStackTrace();} 
        catch (IllegalAccessException e) {e.printStackTrace();} 
        catch (InvocationTargetException e) {e.printStackTrace();}
        
        return result;
    }
    
    /**
     * Returns packageName only when the package manager knows it and its application is enabled.
     * It returns null for absent or disabled packages, turning NameNotFoundException into null.
     */
    static String getEnabledPackage(String packageName, Context appContext)
    {
        String result = null;
        try {
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            if (appContext.getPackageManager().getApplicationInfo(packageName, 0).enabled)  
            {
                result = packageName; 
            }
            else
            {
                result = null;
            }
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            result = null;
        }
        return result;
    }

    /**
     * Unlike findPackageWithPrefix, the candidate here is the prefix itself. A name starting with
     * "com.jaldeno.ut" resolves to that utility package if it is enabled.
     */
    private static String findUtilityPackage(String packageName, String prefix, Context appContext)
    {
        String result = null;
        if (packageName.startsWith(prefix)) 
        {
            result = getEnabledPackage(prefix, appContext);
        }
        return result;
    }
    
    /**
     * Maps any name under prefix to the single package prefix + "ml", for example
     * "com.jaldeno.lt.xxxx" to "com.jaldeno.lt.ml". It returns null when the prefix doesn't match
     * or that package isn't enabled.
     */
    private static String findPackageWithPrefix(String packageName, String prefix, Context appContext) 
    {
        String  result = null;
        if (packageName.startsWith(prefix)) 
        {
            result = getEnabledPackage(prefix + "ml", appContext);
        }
        return result;
    }
    
    /**
     * True when resolvePackage finds either the exact package or an alternative that serves it, so
     * an entry also counts as installed through a substitute package.
     */
    static boolean isPackageInstalled(String packageName, Context appContext)
    {
        boolean result = false;
        if (resolvePackage(packageName, appContext).length() > 0) 
        {
            result = true;
        }
        return result;
    }
    
    /**
     * Classifies a fling. It returns 0 when vertical travel exceeds 250 pixels or the move is too
     * short or slow, 1 for a right-to-left move of more than 120 pixels, and 2 for left-to-right.
     * Speed is checked on velocityX alone and must exceed 200 in either direction. For example, x
     * going from 400 to 200 with 30 pixels of vertical travel and velocityX -800 gives 1.
     */
    static public int swipeDirection(MotionEvent event1, MotionEvent event2, float velocityX) 
    {
        
        if(Math.abs(event1.getY() - event2.getY()) > 250) 
        {
            return 0;
        }
        if(event1.getX() - event2.getX() > 120 && Math.abs(velocityX) > 200) 
        {
            return 1; // Right to left
        }
        else if (event2.getX() - event1.getX() > 120 && Math.abs(velocityX) > 200) 
        {
            return 2; // Left to right
        }
        
        return 0;
    }
    
    /**
     * Database name without extension: "contents", with an extra suffix for one distribution
     * build. initialize and downloadContents append a locale part and ".db" to it.
     */
    static String getDatabaseBaseName() 
    {
        return "contents" + (Distribution.MEGAFON == DistributionConfig.distribution ? "_yandex" : "");
    }
    
    /**
     * Copies a file or a directory tree, overwriting same-named files. Each missing directory is
     * created with mkdir, which makes one level at a time, so the parent of dest must already
     * exist. File contents go through a 1024-byte buffer.
     */
    private static void copyRecursive(File src, File dest) throws IOException
    {
        if (src.isDirectory()) 
        {
            if (false == dest.exists()) 
            {
                dest.mkdir();
            }
            String[] list = src.list();
            for (int i = 0; i < list.length; i++) 
                copyRecursive(new File(src, list[i]), new File(dest, list[i]));
        }
        else
        {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest); 

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Reads the bundled Version.txt, skipping the first line and parsing the second as the
     * revision. It returns -1 when the asset can't be opened or has no second line, which compares
     * as older than any real revision.
     */
    private int readAssetsVersion() 
    {
        int rev = -1;
        BufferedReader br = null;
        try 
        {
            br = new BufferedReader(new InputStreamReader(getAssets().open("Version.txt"), "UTF-8"));

            br.readLine();
            String line = br.readLine();
            if (line != null) 
            {
                rev = Integer.parseInt(line);
            }
        } 
        catch (IOException e) 
        {
        } 
        finally 
        {
            if (br != null) 
            {
                try 
                {
                    br.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }
        return rev;
    }

    /**
     * Stores the flag onCreate checks to take the catalog from the downloaded internet folder
     * instead of the assets. commit writes synchronously, so the value is on disk before recreate
     * starts a new onCreate.
     */
    private void setGetDataFromInternet(boolean value)
    {
        SharedPreferences preferences = getSharedPreferences("preferences_ui_state", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (editor != null) 
        {
            editor.putBoolean("to_get_data_from_internet", value); 
            editor.commit();
        }
    }

    static void requestInternetData(MainActivity activity)
    {
        activity.setGetDataFromInternet(true);
    }

    // applies the catalog downloaded into the "internet" folder: onCreate copies it over the data folder
    final void reloadCatalog()
    {
        // Order matters: the flag must be saved before recreate, because the new onCreate reads it
        // and clears it to choose the internet folder's version.
        requestInternetData(this);
        recreate();
    }

    /**
     * Same format as readAssetsVersion, but read from Version.txt inside the given folder on disk.
     * It returns -1 when the file is absent or can't be read, so a fresh data folder counts as
     * older than any bundled or downloaded catalog.
     */
    private static int readVersion(String path)
    {
        int result = -1;
        File file = new File(path, "Version.txt");
        BufferedReader br = null;
        try 
        {
            br = new BufferedReader(new FileReader(file));

            br.readLine();
            result = Integer.parseInt(br.readLine());
        }
        catch (IOException e) 
        {
        }
        finally 
        {
            if (br != null) 
            {
                try 
                {
                    br.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Non-private wrapper that gives other classes in the package access to readVersion.
     */
    static int readFolderVersion(String path)
    {
        return readVersion(path);
    }

    // queues the catalog databases and pictures for download into the "internet" folder
    static void downloadContents(MainActivity activity)
    {
        // Two databases are always queued, the base one and its _ru variant, both into
        // internet/databases/ under dataDir.
        Vector<DownloadItem> items = new Vector<DownloadItem>();
        String dbName = getDatabaseBaseName() + ".db";
        String dbUrl = "http://downloads.example/Catalog/databases/" + dbName;
        String dbFolder = dataDir + "internet/databases/";
        items.add(new DownloadItem(dbUrl, dbFolder, dbName));
        String ruDbName = getDatabaseBaseName() + "_ru.db";
        String ruDbUrl = "http://downloads.example/Catalog/databases/" + ruDbName;
        String ruDbFolder = dataDir + "internet/databases/";
        items.add(new DownloadItem(ruDbUrl, ruDbFolder, ruDbName));
        
        // Picture names come from column 1. Row 0 is read where the cursor already stands and the
        // loop moves forward before each later row, so the cursor must start on its first row.
        Cursor c = activity.catalogDb.queryPictures();
        for (int i = 0; i < c.getCount(); i++)
        {
            if (i != 0)
            {
                c.moveToNext();
            }
            String picture = c.getString(1);
            // The density suffix picks both the server folder and the local folder; -hdpi, for
            // example, gives pictures-hdpi/ on both sides.
            String pictureUrl = "http://downloads.example/Catalog/pictures" + pictureDensitySuffix + "/" + picture;
            String pictureFolder = dataDir + "internet/pictures" + pictureDensitySuffix + "/";
            // Only names whose resolved path stays inside the picture folder are queued. A null
            // name, or one that climbs out with "..", is skipped.
            if (isInsideFolder(pictureFolder, picture))
            {
                items.add(new DownloadItem(pictureUrl, pictureFolder, picture));
            }
        }
        c.close();
        
        DownloadTask task = new DownloadTask();
        task.setListener(new RefreshListener(activity));
        // The download runs on its own single-thread executor, and RefreshListener receives the
        // result.
        task.executeOnExecutor(Executors.newSingleThreadExecutor(), new Vector[]{items});
    }

    /**
     * Compares canonical paths. For folder "/d/pictures-hdpi/", the name "a.png" resolves to
     * "/d/pictures-hdpi/a.png" and passes, while "../a.png" resolves to "/d/a.png" and fails.
     * Appending the separator to base stops a sibling such as "/d/pictures-hdpi2" from passing,
     * and a name resolving to the folder itself also fails.
     */
    private static boolean isInsideFolder(String folder, String name)
    {
        if (name == null)
        {
            return false;
        }
        try
        {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Asks before reloading. setCancelable(false) leaves only the two buttons to close the dialog,
     * and only the positive one carries a listener.
     */
    static void showUpdateDialog(MainActivity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R$string.str_restart);
        builder.setMessage(R$string.str_restart_text);
        builder.setPositiveButton(activity.getString(R$string.yes), new UpdateConfirmListener(activity));
        builder.setNegativeButton(activity.getString(R$string.no), null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Both selecting and reselecting a tab reload its content, so tapping the current tab
     * refreshes it and resets its scroll position.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
    {
        showTabContent(tab);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
    {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) 
    {
        showTabContent(tab);
    }
    
    /**
     * Position 0 shows the language list. Every other position loads the category stored in
     * tabItems at the same index, so tabItems must match the tabs exactly.
     */
    private void showTabContent(ActionBar.Tab tab)
    {
        ListView mainList = (ListView)findViewById(R$id.lvAppList);
        ListView languageList = (ListView)findViewById(R$id.lvLanguages);
        TextView languageHeader = (TextView)findViewById(R$id.tvLanguagesInfo);
        
        switch (tab.getPosition())
        {
        case 0:
            catalogDb.resetJustSelected(); // clear list of Just selected languages
            reloadLanguageList();
            languageList.setSelection(0);
            
            mainList.setVisibility(View.GONE);
            languageList.setVisibility(View.VISIBLE);
            languageHeader.setVisibility(View.VISIBLE);
            break;
        default:
            loadCategory(tabItems.get(tab.getPosition()).first);
            mainList.setSelection(0);
            mainList.setVisibility(View.VISIBLE); 
            languageList.setVisibility(View.GONE);
            languageHeader.setVisibility(View.GONE);
            break;
        }
    }
    
    /**
     * The first filtered query goes to syncInstalledStatus, which updates the stored install flags
     * and closes it. The second query runs after that sync and becomes the list cursor, so the
     * list sees the refreshed flags. For the search results category, the existing
     * searchResultsCursor is shown unchanged.
     */
    private void loadCategory(int category)
    {
        if (category != TabType.tab_search_results.getValue())
        {
            searchMode = false;

            Cursor c = catalogDb.queryApplicationsFiltered(category, sortByType, true);
            syncInstalledStatus(c);

            // The previous list cursor is closed before it is replaced.
            if (mainListCursor != null) 
            {
                mainListCursor.close();
            }

            mainListCursor = catalogDb.queryApplicationsFiltered(category, sortByType, false);
        }
        else
        {
            searchMode = true;
        }
        selectedPosition = -1;
        refreshListView();
        
    }
    
    /**
     * Rebuilds every tab after the first from current counts. A search results tab survives with
     * its old count, because that count is read before tabItems is cleared. Categories with zero
     * items get no tab: with 10 items in all, 0 free, and types counted 4 and 0, the tabs are
     * Languages, All (10) and the first type (4). Finally, the tab from savedTabIndex is selected
     * once, clamped to the last tab, and the saved index is cleared.
     */
    public final void rebuildTabs()
    {
        int searchCount = -1; 
        
        // syncInstalledStatus closes this cursor. Running it first refreshes the stored install
        // flags before the counts below are taken.
        syncInstalledStatus(catalogDb.queryApplicationsFiltered(TabType.tab_all_apps.getValue(), sortByType, true));
        
        ActionBar actionBar = getActionBar();
        int numTabs = actionBar.getTabCount();
        if (tabItems.size() > 0 && tabItems.get(tabItems.size() - 1).first == TabType.tab_search_results.getValue())
        {
            searchCount = tabItems.get(tabItems.size() - 1).second;
        }
        
        tabItems.clear();
        
        // The first run creates the Languages tab and switches to tab navigation. Later runs
        // remove the tab at index 1 repeatedly until only that first tab remains.
        if (numTabs <= 0)
        {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(getString(R$string.Languages));
            tab.setTabListener(this); 
            actionBar.addTab(tab);
        }
        else
        {
            for (int i = 1; i < numTabs; i++) // keep the first tab only
            {
                actionBar.removeTabAt(1);
            }
        }
        // Keeps tabItems index 0 paired with the Languages tab.
        tabItems.add(new IntPair(TabType.tab_languages.getValue(), 1)); // entry for the first tab
        addTab(actionBar, getString(R$string.str_all), catalogDb.countApplications(TabType.tab_all_apps.getValue()), TabType.tab_all_apps.getValue());
        addTab(actionBar, getString(R$string.str_menu_free_application), catalogDb.countApplications(TabType.tab_free_apps.getValue()), TabType.tab_free_apps.getValue());
        Cursor appTypes = catalogDb.queryTypes();
        // The row index i doubles as the category value passed to countApplications and stored in
        // tabItems, so type rows are taken to be numbered from 0 in cursor order.
        for (int i = 0; i < appTypes.getCount(); i++)
        {
            int count = catalogDb.countApplications(i);
            if (count > 0)
            {
                appTypes.moveToPosition(i);
                addTab(actionBar, appTypes.getString(1), count, i);
            }
        }
        appTypes.close();
        
        if (searchCount >= 0)
        {
            addTab(actionBar, getString(R$string.search_results), searchCount, TabType.tab_search_results.getValue());
        }
        
        // Only indexes above 0 are restored; a stored 0 leaves the selection to the action bar.
        // The default read in initialize is 2.
        if (savedTabIndex > 0)
        {
            if (savedTabIndex >= actionBar.getNavigationItemCount())
            {
                savedTabIndex = actionBar.getNavigationItemCount() - 1;
            }
            this.selectNavigationItem(actionBar, savedTabIndex);
            savedTabIndex = -1;
        }
         
    }

    /**
     * Adds nothing for a zero count, so a tab and its tabItems entry are added together or not at
     * all, keeping tab positions and tabItems indexes equal. The label shows the count, for
     * example "All (10)".
     */
    private void addTab(ActionBar actionBar, String text, int count, int type)
    {
        if (count > 0)
        {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(text + " (" + String.valueOf(count) + ")");
            tab.setTabListener(this); 
            actionBar.addTab(tab);

            tabItems.add(new IntPair(type, count));
        }
    }

    /**
     * Swaps in a fresh languages cursor and closes the old one. The adapter is only notified, not
     * replaced.
     */
    final void reloadLanguageList()
    {
        if (languageListCursor != null)
        {
            languageListCursor.close();
        }
        
        languageListCursor = catalogDb.queryLanguages();
        
        ListView lv = (ListView)findViewById(R$id.lvLanguages);
        if (lv.getAdapter() != null)
        {
            ((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
        }
    }
    
    /**
     * Notifies the app list adapter when one is set, and does nothing before initialize sets it.
     */
    void refreshListView()
    {
        ListView lv = (ListView)findViewById(R$id.lvAppList);
        if (lv.getAdapter() != null)
        {
            ((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Gives the adapter the cursor that matches searchMode. Either cursor may be null before a
     * category or search has been loaded.
     */
    static Cursor getCurrentCursor(MainActivity activity)
    {
        return !activity.searchMode ? activity.mainListCursor : activity.searchResultsCursor;
    }
    
    /**
     * Treats the current tab as search results only when it is the last tab and tabItems marks it
     * so. It then moves that cursor to selectedPosition before returning it, and callers read the
     * row straight away, so selectedPosition must be a valid row.
     */
    private Cursor getSelectedCursor()
    {
        ActionBar actionBar = getActionBar();
        int currentTabIndex = actionBar.getSelectedNavigationIndex();
        boolean isSearchTab = currentTabIndex == tabItems.size() - 1 && 
                tabItems.get(currentTabIndex).first == TabType.tab_search_results.getValue();
        (isSearchTab ? searchResultsCursor : mainListCursor).moveToPosition(selectedPosition);
        return isSearchTab ? searchResultsCursor : mainListCursor;
    }
    
    /**
     * Column 1 holds the package name in both list cursors.
     */
    private String getSelectedPackageName()
    {
        return getSelectedCursor().getString(1);
    }

    /**
     * Returns true once the name resolves to a package the manager knows, even when that package
     * has no launch intent and only a toast is shown. It returns false when nothing resolves or
     * the lookup throws. A resolved alternative package is launched in place of the requested one.
     */
    private boolean launchPackage(String name) 
    {
        boolean result = false;
        String packageName = resolvePackage(name, getApplicationContext());
        if (packageName.length() > 0)
        {
            PackageManager packageManager = getPackageManager();
            
            try 
            {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                if (appInfo != null) 
                {
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (intent != null)
                    {
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getString(R$string.unable_to_load_application), Toast.LENGTH_LONG).show();
                    }
                }
            } 
            catch (PackageManager.NameNotFoundException e)
            {
                return false;
            }
            result = true;
        }
        return result;
    }
    
    /**
     * Falls back to a store details page when the package can't be launched. The alternative store
     * scheme is used only for one distribution build, when either of two store packages is enabled
     * and column 18 of the selected row is above 0; otherwise the standard store details scheme is
     * used. The URI carries the requested name, not a resolved alternative.
     */
    public void buttonLinkClickHandler(View view)
    {
        String packageName = getSelectedPackageName();

        if(!launchPackage(packageName))
        {
            packageName = ((Distribution.MEGAFON == DistributionConfig.distribution
                        && (null != getEnabledPackage("com.yandex.store", getApplicationContext())
                        || null != getEnabledPackage("com.yandex.store_getupps", getApplicationContext())) && getSelectedCursor().getInt(18) > 0)
                    ? "yastore://details?id=" 
                    : "market://details?id=") + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(packageName));
            startActivity(intent);
        }
    }
    
    /**
     * Collapses the expanded item by clearing the selection and refreshing the list.
     */
    public void rollUpClickHandler(View view)
    {
        setSelectedPosition(-1);
    }

    /**
     * Starts the system uninstall screen for the selected package name only when resolvePackage
     * finds that package or an alternative.
     */
    public void buttonRemoveClickHandler(View view)
    {
        String packageName = getSelectedPackageName();
        
        if(isPackageInstalled(packageName, getApplicationContext()))
        {
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI); 
            startActivity(intent); 
        }
    }
    
    /**
     * Does nothing when the last tab is already selected.
     */
    protected final void moveToNextTab()
    {
        ActionBar actionBar = getActionBar();
        int currentTabIndex = actionBar.getSelectedNavigationIndex();
        if (currentTabIndex < actionBar.getNavigationItemCount() - 1)
        {
            selectNavigationItem(actionBar, currentTabIndex + 1);
        }
    }

    /**
     * Does nothing when the first tab is already selected.
     */
    protected final void moveToPreviousTab()
    {
        ActionBar actionBar = getActionBar();
        int currentTabIndex = actionBar.getSelectedNavigationIndex();
        if (currentTabIndex > 0)
        {
            selectNavigationItem(actionBar, currentTabIndex - 1);
        }
    }
    
    /**
     * Selects a tab through the standard call. It then uses reflection to call setSelection(index,
     * true) on the tab spinner held in the action bar view's mTabScrollView field, so a drop-down
     * shown in place of tabs shows the same choice. Any missing field or method is ignored and
     * only the standard selection remains; a null scroll view or spinner skips the reflective
     * step.
     */
    public final void selectNavigationItem(ActionBar actionBar, int index)
    {
        actionBar.setSelectedNavigationItem(index);
        
        try 
        {
            // getIdentifier returns 0 when the framework has no such id, which skips the
            // reflective part.
            int id = getResources().getIdentifier("action_bar", "id", "android");
            if (id != 0)
            {
                View actionBarView = findViewById(id);
                Field scrollViewField;
                Field spinnerField;
                Method setSelectionMethod;
                scrollViewField = actionBarView.getClass().getDeclaredField("mTabScrollView");
                scrollViewField.setAccessible(true);
                
                Object scrollViewObj = scrollViewField.get(actionBarView);
                if (scrollViewObj != null)
                {
                    spinnerField = scrollViewObj.getClass().getDeclaredField("mTabSpinner");
                    spinnerField.setAccessible(true);
                    Object spinnerObj = spinnerField.get(scrollViewObj);
                    if (spinnerObj != null)
                    {
                        // setSelection is looked up on the spinner's superclass, because
                        // getDeclaredMethod only finds methods declared by the exact class it is
                        // called on.
                        setSelectionMethod = spinnerObj.getClass().getSuperclass().getDeclaredMethod("setSelection", int.class, boolean.class);
                        setSelectionMethod.invoke(spinnerObj, index, true);
                    }
                }
            }
        } 
        catch (NoSuchFieldException e) { 
        } 
        catch (InvocationTargetException e) {
        } 
        catch (IllegalAccessException e) {
        } 
        catch (NoSuchMethodException e) {
        }
    }
    
    /**
     * Redraws the list so the adapter can show the newly expanded row.
     */
    private void setSelectedPosition(int newPosition)
    {
        selectedPosition = newPosition;
        refreshListView();
    }

    static void selectItem(MainActivity activity, int position)
    {
        activity.setSelectedPosition(position);
    }

    /**
     * Tags the settings screen started from the menu, so onActivityResult can recognize its
     * result.
     */
    private final int requestCode = 10;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Only result codes above 0 count; RESULT_OK is -1 and RESULT_CANCELED is 0, so neither
        // reloads. On the languages tab nothing is reloaded; on any other tab the current category
        // is queried again.
        if ((resultCode > 0) && (requestCode == this.requestCode))
        {
            ActionBar actionBar = getActionBar();
            int currentTabIndex = actionBar.getSelectedNavigationIndex();
            if (currentTabIndex != 0)
            {
                loadCategory(tabItems.get(currentTabIndex).first);
            }
        }
	}
	
	// updates the stored installed flag of each listed package
	private void syncInstalledStatus(Cursor cursor) 
    {
        // Reads row 0 where the cursor stands and moves forward for each later row, so the cursor
        // must start on its first row. Column 0 is the row id, column 1 the package name, and
        // column 16 the stored flag, compared as 0 or 1.
        for (int i = 0; i < cursor.getCount(); i ++ ) 
        {
            if (i != 0) 
            {
                cursor.moveToNext();
            }
            int id = cursor.getInt(0);
            int installed = cursor.getInt(16);
            String packageName = cursor.getString(1);
            boolean newInstalled = (isPackageInstalled(packageName, getApplicationContext()));
            
            // Writes only when the stored value disagrees with the live check, so unchanged rows
            // cost no database write. A stored value other than 0 or 1 is never rewritten.
            if ((newInstalled && installed == 0) || (!newInstalled && installed == 1)) 
            {
                catalogDb.setInstalled(id, newInstalled);
            }
        }
        
        // Closes the cursor it was given, so callers must not reuse it.
        cursor.close();
    }

    /**
     * Non-private entry point to syncInstalledStatus; the cursor passed in is closed there.
     */
    static void syncInstalled(MainActivity activity, Cursor cursor)
    {
        activity.syncInstalledStatus(cursor);
    }
	
    /**
     * Opens the database, loads pictures and preferences, and builds the UI. It relies on onCreate
     * having already set dataDir and the language pairs.
     */
    final void initialize()
    {
        // A locale-specific database is preferred. With device language ru, "contents_ru.db" in
        // databases/ is used if it exists, otherwise "contents.db".
        String dbName =  getDatabaseBaseName() + "_" + Locale.getDefault().getLanguage() + ".db"; 
        if (!(new File(dataDir + "databases/", dbName).exists()))
        {
           dbName = getDatabaseBaseName() + ".db";
        }
        
        catalogDb = new CatalogDatabase(this, dataDir, dbName);
        pictureItems.clear();
        Cursor c = catalogDb.queryPictures();
        
        // Creates one PictureLoader per picture name, using the same read-row-0-then-moveToNext
        // pattern as the other cursor loops.
        for (int i = 0; i < c.getCount(); i++)
        {
            if (i != 0)
            {
                c.moveToNext();
            }
            String key = c.getString(1);
            PictureLoader item = new PictureLoader(dataDir, key);
            pictureItems.add(item);
        }
        c.close();
        
        SharedPreferences preferences = getSharedPreferences("preferences_ui_state", MODE_PRIVATE);
        if (preferences != null)
        {
            useSelectedLanguagesInSearch = preferences.getBoolean("use_selected_languages_in_search", false);
            denyInternetConnect = preferences.getBoolean("deny_connect_to_the_internet", false);
            sortByType = preferences.getBoolean("sort_by_type", false);
            // The default of 2 selects the third tab on a first run; rebuildTabs clamps it if
            // fewer tabs exist.
            savedTabIndex = preferences.getInt("selected_tab", 2);
            
            lastConnectTime = preferences.getLong("last_connect_time", 0);
            long currentTime = new Date(). getTime();
            // Due when more than 86,400,000 ms (24 hours) separate now and the last connection in
            // either direction, so a clock set back also counts. With lastConnectTime at 0 on a
            // first run, the gap is decades, so a check is due.
            isUpdateDue = (((lastConnectTime > currentTime) ? (lastConnectTime - currentTime) : (currentTime - lastConnectTime)) > 24 * 60 * 60 * 1000);
        }
        
        // Runs only when onCreate installed newer data. It selects the two languages of the
        // primary pair, so "enru" gives codes EN and RU. If either id is not above 0, it selects
        // by the locale's display name instead, then by its English name when the first matches no
        // rows.
        if (pendingLanguageSelect)
        {
            String primary = primaryLangPair.length() >= 2 ? primaryLangPair.substring(0, 2) : "";
            String secondary = primaryLangPair.length() >= 4 ? primaryLangPair.substring(2, 4) : "";
            int primaryId = Language.findIdByCode(primary.toUpperCase(Locale.US));
            int secondaryId = Language.findIdByCode(secondary.toUpperCase(Locale.US));
            if (primaryId > 0 && secondaryId > 0)
            {
                catalogDb.setLanguageSelected(primaryId, true);
                catalogDb.setLanguageSelected(secondaryId, true);
            }
            else
            {
                String name = Locale.getDefault().getDisplayLanguage();
                if (catalogDb.setLanguageSelectedByName(name) <= 0)
                {
                    name = Locale.getDefault().getDisplayLanguage(Locale.US);
                    catalogDb.setLanguageSelectedByName(name);
                }
            }
        }
        
        ListView mainList = (ListView)findViewById(R$id.lvAppList);
        ListView languageList = (ListView)findViewById(R$id.lvLanguages);
        TextView languageHeader = (TextView)findViewById(R$id.tvLanguagesInfo);
        
        // If any of the views is missing from the layout, the lists and tabs are left unset, but
        // the update check below still runs.
        if (mainList == null || languageList == null || languageHeader == null)
        {
            // nothing to do
        }
        else
        {
            // All three views start hidden; showTabContent makes the right ones visible once a tab
            // is selected.
            mainList.setVisibility(View.GONE);
            languageList.setVisibility(View.GONE);
            languageHeader.setVisibility(View.GONE);
            
            // One gesture detector is shared by all three touch listeners, so a fling behaves the
            // same on each view.
            GestureDetector gd = new GestureDetector(new FlingListener(this));
            
            mainList.setAdapter(new CatalogCursorAdapter(this));
            mainList.setOnItemClickListener(new ItemClickListener(this));
            mainList.setOnTouchListener(new ActivityGestureListener(this, gd));
            languageList.setAdapter(new LanguageListAdapter(this));
            languageList.setOnItemClickListener(new ToggleItemClickListener(this));
            languageList.setOnTouchListener(new TabGestureListener(this, gd));
            languageHeader.setOnTouchListener(new GestureTouchListener(this, gd));
            
            rebuildTabs();
        }
        
        // The update check downloads only Version.txt into internet/, and UpdateCheckListener
        // receives the result.
        if(MainActivity.isUpdateDue && !MainActivity.denyInternetConnect)
        {
            String internetFolder = dataDir + "internet/";
            DownloadItem item = new DownloadItem("http://downloads.example/Catalog/Version.txt", internetFolder, "Version.txt");
            FileDownloadTask task = new FileDownloadTask();
            
            task.setListener(new UpdateCheckListener(this));
            task.executeOnExecutor(Executors.newSingleThreadExecutor(), item);
        }
    }

    /**
     * Decides where the catalog data comes from before opening it. A pending flag selects the
     * downloaded internet/ folder, otherwise the assets are used; the flag is cleared at once, so
     * a later start reads the assets again. Data is copied only when that source's revision is
     * above the data folder's, for example assets at 7 against a fresh folder at -1. Asset copying
     * runs in the background behind a progress dialog, while internet data is copied synchronously
     * before initialize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.activity_main);
        // Ends with a slash because later paths are appended to it by concatenation.
        dataDir = Environment.getDataDirectory().getAbsolutePath() + "/data/" + getPackageName() + "/files/";
        (new File(dataDir)).mkdirs();
        
        // Both pairs must be set before initialize, resolvePackage or isPackageInstalled run.
        primaryLangPair = getLanguagePair(getApplicationContext(), false);
        secondaryLangPair = getLanguagePair(getApplicationContext(), true);
        
        // Computed once per process because the field is static. For example, densityDpi 240 maps
        // to -hdpi, 320 to -xhdpi and 480 to -xxhdpi.
        if (pictureDensitySuffix == null)
        {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
    
            int densityDpi = metrics.densityDpi;
              
            if (densityDpi <= DisplayMetrics.DENSITY_LOW)
            {
                pictureDensitySuffix = "-ldpi";
            }
            else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
            {
                pictureDensitySuffix = "-mdpi";
            }
            else if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
            {
                pictureDensitySuffix = "-hdpi";
            }
            else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH)
            {
                pictureDensitySuffix = "-xhdpi";
            }
            else
            {
                pictureDensitySuffix = "-xxhdpi";
            }
        }

        boolean toGetDataFromInternet = false;
        final SharedPreferences prefs = getSharedPreferences("preferences_ui_state", MODE_PRIVATE);
        if (prefs != null)
        {
            toGetDataFromInternet = prefs.getBoolean("to_get_data_from_internet", false);
        }
        
        int version;
        if (toGetDataFromInternet)
        {
            setGetDataFromInternet(false);
            version = readVersion(dataDir + "internet/");
        }
        else
        {
            version = readAssetsVersion();
        }
        
        int currentRev = readVersion(dataDir);

        // Cleared on every create, so only a run that installs newer data preselects languages.
        pendingLanguageSelect = false;
        
        if (version > currentRev)
        {
            pendingLanguageSelect = true;
            
            if (!toGetDataFromInternet)
            {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(this.getString(R$string.str_loading_text));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
                
                AssetCopyTask task = new AssetCopyTask(getApplicationContext());
                task.setListener(new ProgressDismissListener(this, dialog));
                task.executeOnExecutor(Executors.newSingleThreadExecutor(), dataDir);
                // Returns before initialize, so nothing is opened or shown here while the copy
                // runs.
                return;
            }
            else
            {
                File srcDir = new File(dataDir, "internet/");
                // The destination is the same files folder as dataDir, so the downloaded tree,
                // Version.txt included, overwrites the current data. A copy error is only printed,
                // and initialize still runs.
                File destDir = new File(Environment.getDataDirectory().getAbsolutePath() + "/data/" + getPackageName(),  "/files/");
                try
                {
                    copyRecursive(srcDir, destDir);
                } 
                catch (IOException e)
                {
                    e.printStackTrace();
                }                
            }
        }
            
        initialize();
    } 
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // The search view's query listener receives the menu item, and onOptionsItemSelected only
        // consumes the search item's click.
        getMenuInflater().inflate(R$menu.main, menu);
        
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView)menu.findItem(R$id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
       
        MenuItem searchItem = menu.findItem(R$id.action_search);
        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchItem));
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
            case R$id.action_search:
                return true;
            case R$id.action_settings:
                Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                // Started with requestCode so that the reload in onActivityResult applies to its
                // result.
                startActivityForResult(intent, requestCode);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws the list on return; the stored install flags are not synced again here.
        refreshListView();
    }
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        
        // Persists the settings that initialize reads back; the selected tab index becomes
        // savedTabIndex on the next create.
        SharedPreferences preferences = getSharedPreferences("preferences_ui_state", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (editor != null) 
        {
            editor.putBoolean("use_selected_languages_in_search", useSelectedLanguagesInSearch); 
            editor.putBoolean("deny_connect_to_the_internet", denyInternetConnect); 
            editor.putBoolean("sort_by_type", sortByType); 
            editor.putLong("last_connect_time", lastConnectTime);
            editor.putInt("selected_tab", this.getActionBar().getSelectedNavigationIndex());
            editor.commit();
        }
        
        // Cursors are closed before the database they came from.
        if (languageListCursor != null)
        {
            languageListCursor.close();
        }
        
        if (mainListCursor != null)
        {
            mainListCursor.close();
        }
        
        if (searchResultsCursor != null)
        {
            searchResultsCursor.close();
        }
        
        if (catalogDb != null)
        {
            catalogDb.close();
        }
    }
}
