/*
 * Holds int handles for view and menu item ids; findViewById takes these to find views in an
 * inflated layout. Each value is distinct, running from 2131296256 to 2131296283.
 */
package com.jaldeno.catalog;

public final class R$id {
    public static final int action_search = 2131296282;
    public static final int action_settings = 2131296283;
    public static final int btnLink = 2131296275;
    public static final int btnRemove = 2131296276;
    /**
     * AboutActivity looks up this, cbUseSelectedLanguagesInSearch, snSortings, ivJaldeno,
     * tvCopyLeft and tvVersion in activity_about.
     */
    public static final int cbReloadListOnEachStartup = 2131296258;
    public static final int cbUseSelectedLanguagesInSearch = 2131296259;
    public static final int ivJaldeno = 2131296262;
    public static final int ivFlag = 2131296281;
    public static final int ivPicture = 2131296268;
    public static final int ivSelected = 2131296279;
    public static final int ivTriangleClose = 2131296272;
    public static final int ivTriangleOpen = 2131296273;
    public static final int ivUnSelected = 2131296280;
    public static final int llAppList = 2131296267;
    public static final int llLink = 2131296274;
    public static final int llTextButton = 2131296269;
    public static final int lvAppList = 2131296264;
    public static final int lvLanguages = 2131296266;
    public static final int mainLayout = 2131296256;
    public static final int snSortings = 2131296261;
    public static final int tvCopyLeft = 2131296263;
    public static final int tvInfo = 2131296277;
    public static final int tvInfoLanguages = 2131296278;
    public static final int tvLanguagesInfo = 2131296265;
    public static final int tvSortingsText = 2131296260;
    public static final int tvText = 2131296270;
    public static final int tvTextAdditional = 2131296271;
    public static final int tvVersion = 2131296257;
}
