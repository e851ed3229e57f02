/*
 * Holds int handles for seven dimension resources; as static final int constants they are copied
 * into using classes at compile time, so changing one needs those classes rebuilt.
 */
package com.jaldeno.catalog;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2130968582;
    public static final int screen_gap = 2130968576;
    public static final int screen_gap_little = 2130968579;
    public static final int screen_settings_gap_big = 2130968577;
    public static final int screen_settings_gap_little = 2130968578;
    public static final int settings_big_text_size = 2130968581;
    public static final int settings_text_size = 2130968580;
}
