/*
 * Holds int handles for text resources, read with getString; each of the thirty-six values is
 * distinct, covering 2131034112 to 2131034147 without gaps.
 */
package com.jaldeno.catalog;

public final class R$string {
    public static final int Languages = 2131034120;
    public static final int about_app_copyright = 2131034127;
    public static final int jaldeno_all_languages = 2131034113;
    public static final int jaldeno_r = 2131034126;
    public static final int exit = 2131034137;
    public static final int fragment_search = 2131034115;
    public static final int keyDlgTitle = 2131034134;
    public static final int keyWrongDlgTitle = 2131034135;
    public static final int menu_about = 2131034125;
    public static final int no = 2131034147;
    public static final int open = 2131034118;
    public static final int reload_list_on_each_startup = 2131034129;
    public static final int retry = 2131034136;
    public static final int search_results = 2131034124;
    public static final int settings = 2131034114;
    /**
     * Shares its name with R$array.sortings_array but holds a different value; the two live in
     * separate classes, so they do not clash.
     */
    public static final int sortings_array = 2131034112;
    public static final int str_all = 2131034121;
    public static final int str_available_in_jaldeno_only = 2131034142;
    public static final int str_by_name = 2131034140;
    public static final int str_by_type = 2131034141;
    public static final int str_choose_language = 2131034123;
    public static final int str_free_application = 2131034132;
    public static final int str_install = 2131034116;
    public static final int str_installed = 2131034131;
    public static final int str_loading_text = 2131034130;
    public static final int str_menu_free_application = 2131034133;
    public static final int str_multiling = 2131034122;
    public static final int str_other = 2131034119;
    public static final int str_restart = 2131034144;
    public static final int str_restart_text = 2131034145;
    public static final int str_sort_applications = 2131034139;
    public static final int str_uninstall = 2131034117;
    public static final int str_update_applications_list = 2131034143;
    public static final int unable_to_load_application = 2131034138;
    public static final int use_selected_languages_in_search = 2131034128;
    public static final int yes = 2131034146;
}
