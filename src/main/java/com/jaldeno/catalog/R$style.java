/*
 * Holds handles for the two style resources, each a distinct int.
 */
package com.jaldeno.catalog;

public final class R$style {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
}
