/*
 * Holds int handles for the image resources, passed to the platform's Resources calls to load each
 * drawable. The values form an unbroken run from 2130837504 to 2130837579, one per field with none
 * repeated. As static final int constants they are copied into any class that uses them when it is
 * compiled, so a changed value takes effect only after those classes are rebuilt.
 */
package com.jaldeno.catalog;

public final class R$drawable {
    /**
     * The first two entries do not follow the name order that the lang_ entries keep.
     */
    public static final int jaldeno = 2130837504;
    public static final int gradient = 2130837505;
    public static final int ic_action_overflow = 2130837506;
    public static final int ic_action_search = 2130837507;
    public static final int ic_action_settings = 2130837508;
    public static final int ic_launcher = 2130837509;
    /**
     * The lang_ numbers have gaps: 40, 52, 58 to 61, 65, 70 to 78 and 81 to 96 have no field, so
     * code building these names from a number must skip them.
     */
    public static final int lang_0 = 2130837510;
    public static final int lang_1 = 2130837511;
    /**
     * Values rise in string order of the names, so lang_10 comes between lang_1 and lang_2, not
     * after lang_9.
     */
    public static final int lang_10 = 2130837512;
    public static final int lang_11 = 2130837513;
    public static final int lang_12 = 2130837514;
    public static final int lang_13 = 2130837515;
    public static final int lang_14 = 2130837516;
    public static final int lang_15 = 2130837517;
    public static final int lang_16 = 2130837518;
    public static final int lang_17 = 2130837519;
    public static final int lang_18 = 2130837520;
    public static final int lang_19 = 2130837521;
    public static final int lang_2 = 2130837522;
    public static final int lang_20 = 2130837523;
    public static final int lang_21 = 2130837524;
    public static final int lang_22 = 2130837525;
    public static final int lang_23 = 2130837526;
    public static final int lang_24 = 2130837527;
    public static final int lang_25 = 2130837528;
    public static final int lang_26 = 2130837529;
    public static final int lang_27 = 2130837530;
    public static final int lang_28 = 2130837531;
    public static final int lang_29 = 2130837532;
    public static final int lang_3 = 2130837533;
    public static final int lang_30 = 2130837534;
    public static final int lang_31 = 2130837535;
    public static final int lang_32 = 2130837536;
    public static final int lang_33 = 2130837537;
    public static final int lang_34 = 2130837538;
    public static final int lang_35 = 2130837539;
    public static final int lang_36 = 2130837540;
    public static final int lang_37 = 2130837541;
    public static final int lang_38 = 2130837542;
    public static final int lang_39 = 2130837543;
    public static final int lang_4 = 2130837544;
    public static final int lang_41 = 2130837545;
    public static final int lang_42 = 2130837546;
    public static final int lang_43 = 2130837547;
    public static final int lang_44 = 2130837548;
    public static final int lang_45 = 2130837549;
    public static final int lang_46 = 2130837550;
    public static final int lang_47 = 2130837551;
    public static final int lang_48 = 2130837552;
    public static final int lang_49 = 2130837553;
    public static final int lang_5 = 2130837554;
    public static final int lang_50 = 2130837555;
    public static final int lang_51 = 2130837556;
    public static final int lang_53 = 2130837557;
    public static final int lang_54 = 2130837558;
    public static final int lang_55 = 2130837559;
    public static final int lang_56 = 2130837560;
    public static final int lang_57 = 2130837561;
    public static final int lang_6 = 2130837562;
    public static final int lang_62 = 2130837563;
    public static final int lang_63 = 2130837564;
    public static final int lang_64 = 2130837565;
    public static final int lang_66 = 2130837566;
    public static final int lang_67 = 2130837567;
    public static final int lang_68 = 2130837568;
    public static final int lang_69 = 2130837569;
    public static final int lang_7 = 2130837570;
    public static final int lang_79 = 2130837571;
    public static final int lang_8 = 2130837572;
    public static final int lang_80 = 2130837573;
    public static final int lang_9 = 2130837574;
    public static final int lang_97 = 2130837575;
    /**
     * These four continue the same run of values after the last lang_ entry.
     */
    public static final int selected = 2130837576;
    public static final int triangle_to_close = 2130837577;
    public static final int triangle_to_open = 2130837578;
    public static final int unselected = 2130837579;
}
