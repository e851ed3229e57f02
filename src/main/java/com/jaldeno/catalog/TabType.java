/*
 * Lists the four tab kinds, each tied to a fixed negative int code from -10 to -13, which getValue
 * returns.
 */
package com.jaldeno.catalog;

enum TabType
{
    tab_all_apps(-10),
    tab_free_apps(-11),
    tab_languages(-12),
    tab_search_results(-13);

    private int value;

    TabType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
