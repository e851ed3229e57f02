/*
 * Holds handles for four layouts; AboutActivity passes activity_about to setContentView.
 */
package com.jaldeno.catalog;

public final class R$layout {
    public static final int activity_about = 2130903040;
    public static final int activity_main = 2130903041;
    public static final int application_list_item = 2130903042;
    public static final int language_list_item = 2130903043;
}
