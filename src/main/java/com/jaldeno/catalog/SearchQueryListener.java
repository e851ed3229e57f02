/*
 * Runs a catalog search when the user submits a query in the search view, and shows the results in
 * a search-results tab in the action bar. Only one such tab exists at a time, and tabItems is kept
 * in step with the action bar tabs.
 */
package com.jaldeno.catalog;

import android.app.ActionBar;
import android.content.Context;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    SearchQueryListener(
            MainActivity activity,
            MenuItem menuItem
    ) {
        this.activity= activity;
        this.menuItem= menuItem;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the search view's default handling, so no search
        // runs while typing.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        String editedQuery= query.toLowerCase();

        // Two queries use the same lowercased text and settings. The first, with the last argument
        // true, is passed to syncInstalled. The second, with false, becomes searchResultsCursor.
        Cursor syncCursor= this.activity.catalogDb.queryApplications(
                TabType.tab_search_results.getValue(),
                editedQuery,
                MainActivity.useSelectedLanguagesInSearch,
                MainActivity.sortByType,
                true
        );
        MainActivity.syncInstalled(this.activity, syncCursor);

        // The previous results cursor is closed before the new one replaces it.
        if (this.activity.searchResultsCursor != null) this.activity.searchResultsCursor.close();

        this.activity.searchResultsCursor= this.activity.catalogDb.queryApplications(
                TabType.tab_search_results.getValue(),
                editedQuery,
                MainActivity.useSelectedLanguagesInSearch,
                MainActivity.sortByType,
                false
        );

        int searchResultCount= this.activity.searchResultsCursor.getCount();

        ActionBar activityActionBar= this.activity.getActionBar();

        ActionBar.Tab tab= activityActionBar.newTab();

        // The tab label adds the result count, for example "(12)" for twelve rows.
        String tabText= this.activity.getString(R$string.search_results) + " (" + searchResultCount + ")";

        tab.setText(tabText);
        tab.setTabListener(this.activity);

        // Replace a previous search results tab
        if (this.activity.tabItems.size() > 0 &&
                this.activity.tabItems.get(this.activity.tabItems.size() - 1).first ==
                        TabType.tab_search_results.getValue()) {
            // If the last tabItems entry is a search-results tab, both the last action bar tab and
            // that entry are removed. For example, tabs A, B and a search tab with 3 results
            // become A, B and a search tab with 5 results after a new search.
            activityActionBar.removeTabAt(activityActionBar.getTabCount() - 1);
            this.activity.tabItems.remove(this.activity.tabItems.size() - 1);
        }

        activityActionBar.addTab(tab);
        // Each IntPair stores the tab type and its row count, at the same index as its action bar
        // tab.
        this.activity.tabItems.add(new IntPair(TabType.tab_search_results.getValue(), searchResultCount));

        this.activity.selectNavigationItem(activityActionBar, tab.getPosition());

        InputMethodManager inputMethodManager=
                (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the view that currently has focus.
        inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        this.menuItem.collapseActionView();

        // Returning true marks the submit as handled.
        return true;
    }

    final MainActivity activity;
    final MenuItem menuItem;
}
