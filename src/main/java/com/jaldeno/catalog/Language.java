/*
 * Lists languages, each with a primaryId, a subId and a two-letter code, and maps a code back to a
 * primaryId through findIdByCode. The four constructors fill in defaults for whatever a constant
 * omits: subId 36 and code "UN". Neither number is unique: LANG_CROATIAN and LANG_SERBIAN share
 * primaryId 0x1A, and several constants share a subId. The only lookup here goes by code and
 * returns the first match in declaration order.
 */
package com.jaldeno.catalog;

public enum Language {
    /**
     * This constant is declared first, so findIdByCode("UN") stops here and returns 0, the same
     * value it returns when no code matches.
     */
    LANG_NEUTRAL(0),
            LANG_ALBANIAN(0x1C, 0x02, "SQ"),
            LANG_ARABIC(0x01, "AR"),
            LANG_ARMENIAN(0x2B, "HY"),
            LANG_BULGARIAN(0x02, 0x05, "BG"),
            LANG_CHINESE(0x04, 0x41, "ZH"),
            LANG_CROATIAN(0x1A, 0x0A, "HR"),
            LANG_CZECH(0x05, 0x0B, "CS"),
            LANG_DANISH(0x06, 0x0C, "DA"),
            LANG_DUTCH(0x13, 0x0D, "NL"),
            /**
             * findIdByCode("EN") returns 0x09 from here; the match is case-sensitive, so "en"
             * returns 0.
             */
            LANG_ENGLISH(0x09, 0x0F, "EN"),
            LANG_ESTONIAN(0x25, 0x10, "ET"),
            LANG_FARSI(0x29, "FA"),
            /**
             * Shares subId 0x10 with LANG_ESTONIAN.
             */
            LANG_FINNISH(0x0B, 0x10, "FI"),
            LANG_FRENCH(0x0C, 0x13, "FR"),
            LANG_GERMAN(0x07, 0x14, "DE"),
            LANG_GREEK(0x08, 0x16, "EL"),
            LANG_HEBREW(0x0D, "HE"),
            LANG_HINDI(0x39, "HI"),
            LANG_HUNGARIAN(0x0E, 0x18, "HU"),
            LANG_INDONESIAN(0x21, 0x1A, "ID"),
            LANG_ITALIAN(0x10, 0x1C, "IT"),
            LANG_JAPANESE(0x11, 0x43, "JA"),
            LANG_KOREAN(0x12, 0x44, "KO"),
            LANG_LATVIAN(0x26, 0x1F, "LV"),
            LANG_LITHUANIAN(0x27, 0x20, "LT"),
            LANG_NORWEGIAN(0x14, 0x27, "NO"),
            LANG_POLISH(0x15, 0x2B, "PL"),
            LANG_PORTUGUESE(0x16, 0x2C, "PT"),
            LANG_ROMANIAN(0x18, 0x30, "RO"),
            LANG_RUSSIAN(0x19, 0x31, "RU"),
            /**
             * Shares primaryId 0x1A with LANG_CROATIAN and takes the default subId 36.
             */
            LANG_SERBIAN(0x1A, "SR"),
            LANG_SLOVAK(0x1B, 0x34, "SK"),
            LANG_SPANISH(0x0A, 0x36, "ES"),
            LANG_SWEDISH(0x1D, 0x38, "SV"),
            LANG_THAI(0x1E, "TH"),
            LANG_TURKISH(0x1F, 0x3B, "TR"),
            LANG_UKRAINIAN(0x22, 0x3C, "UK"),
            LANG_VIETNAMESE(0x2A, "VI"),
            LANG_BOSNIAN(0x2E, "BS"),
            /**
             * Like LANG_JAPANESE_KANA below, this shares code "JA" and subId 0x43 with
             * LANG_JAPANESE, which is declared earlier, so findIdByCode("JA") always returns 0x11
             * and never these primaryIds.
             */
            LANG_JAPANESE_KANJI(0x32, 0x43, "JA"),
            LANG_JAPANESE_KANA(0x33, 0x43, "JA"),
            /**
             * From here on every constant passes no code and gets "UN", so findIdByCode can never
             * return their primaryIds, because LANG_NEUTRAL matches "UN" first.
             */
            LANG_AFRIKAANS(0x36, 0x01),
            /**
             * One-argument constants like this one also get subId 36.
             */
            LANG_ASSAMESE(0x4D),
            LANG_AZERI(0x2C),
            LANG_BASQUE(0x2D, 0x03),
            LANG_BELARUSIAN(0x23, 0x06),
            LANG_BENGALI(0x45),
            LANG_CATALAN(0x03, 0x07),
            LANG_FAEROESE(0x38),
            LANG_GEORGIAN(0x37),
            LANG_GUJARATI(0x47),
            LANG_ICELANDIC(0x0F, 0x19),
            LANG_KANNADA(0x4B),
            LANG_KASHMIRI(0x60),
            LANG_KAZAK(0x3F),
            LANG_KONKANI(0x57),
            LANG_MACEDONIAN(0x2F, 0x21),
            LANG_MALAY(0x3E, 0x22),
            LANG_MALAYALAM(0x4C),
            LANG_MANIPURI(0x58),
            LANG_MARATHI(0x4E),
            LANG_NEPALI(0x61),
            LANG_ORIYA(0x48),
            LANG_PUNJABI(0x46),
            LANG_SANSKRIT(0x4F),
            LANG_SINDHI(0x59),
            LANG_SLOVENIAN(0x24, 0x35),
            LANG_SWAHILI(0x41, 0x37),
            LANG_TAMIL(0x49),
            LANG_TATAR(0x44, 0x3A),
            LANG_TELUGU(0x4A),
            LANG_URDU(0x20),
            LANG_UZBEK(0x43),
            LANG_UNKNOWN(0xff),
            LANG_PUSHTO(0x17),
            LANG_DARI(0x28),
            LANG_YIDDISH(0x30, 0x3E),
            LANG_CROATIAN_LATIN(0x31),
            LANG_JAPANESE_ROMANJI(0x34),
            LANG_TAGALOG(0x35, 0x39),
            LANG_CREOLE(0x3A),
            LANG_SERBIAN_LATIN(0x42),
            LANG_KYRGYZ(0x40),
            LANG_MONGOLIAN(0x50),
            LANG_GALICIAN(0x56),
            LANG_SYRIAC(0x5a),
            LANG_DIVEHI(0x65),
            LANG_ACHINESE(0x70),
            LANG_AKAN(0x71),
            LANG_ALABAMA(0x72),
            LANG_AYMARA(0x73),
            LANG_BALINESE(0x74),
            LANG_BARI(0x75),
            LANG_BATAK(0x76),
            LANG_BIKOL(0x77),
            LANG_BRETON(0x78, 0x04),
            LANG_BUGINESE(0x79),
            LANG_CEBUANO(0x7a),
            LANG_CHOCTAW(0x7b),
            LANG_CHORTI(0x7c),
            LANG_CHUANG(0x7d),
            LANG_DAKOTA(0x7e),
            LANG_DYERMA(0x7f),
            LANG_EFIK(0x80),
            LANG_ESPERANTO(0x81),
            LANG_EWE(0x82),
            LANG_FANG(0x83),
            LANG_FIJIAN(0x84),
            LANG_FOOCHOW(0x85),
            LANG_FRISIAN(0x86),
            LANG_FULANI(0x87),
            LANG_GAN(0x88),
            LANG_GANDA(0x89),
            LANG_GUARANI(0x8a),
            LANG_HAINANESE(0x8b),
            LANG_HAUSA(0x8c),
            LANG_HILIGAYNON(0x8d),
            LANG_HMONG(0x8e),
            LANG_HUNANESE(0x8f),
            LANG_IGBO(0x90),
            LANG_ILOCANO(0x91),
            LANG_JAVANESE(0x92),
            LANG_KALENJIN(0x93),
            LANG_KAMBA(0x94),
            LANG_KAQCHIKEL(0x95),
            LANG_KAREN(0x96),
            LANG_KIKUYU(0x97),
            LANG_KINYARWANDA(0x98),
            LANG_KISII(0x99),
            LANG_KUSAAL(0x9a),
            LANG_LATIN(0x9b),
            LANG_LINGALA(0x9c),
            LANG_LUO(0x9d),
            LANG_MADURESE(0x9e),
            LANG_MAKASSAR(0x9f),
            LANG_MALTESE(0xa0),
            LANG_MANADO(0xa1),
            /**
             * Shares subId 0x19 with LANG_ICELANDIC.
             */
            LANG_MAORI(0xa2, 0x19),
            LANG_MAPUDUNGUN(0xa3),
            LANG_MAASAI(0xa4),
            LANG_MEDANESE(0xa5),
            LANG_MINANGKABAU(0xa6),
            LANG_NAVAJO(0xa7),
            LANG_NDEBELE(0xa8),
            LANG_NINGLISH(0xa9),
            LANG_NYANJA(0xaa),
            LANG_OJIBWA(0xab),
            LANG_PANAY(0xac),
            LANG_PAPIAMENTO(0xad),
            LANG_PROVENCAL(0xae),
            LANG_QUECHUA(0xaf),
            LANG_ROMANSH(0xb0),
            LANG_RUNASIMI(0xb1),
            LANG_RUNDI(0xb2),
            LANG_SANGO(0xb3),
            LANG_SARA(0xb4),
            LANG_SCOTS(0xb5),
            LANG_SEPEDI(0xb6),
            LANG_SHONA(0xb7),
            LANG_SICHUANESE(0xb8),
            LANG_SIDAMO(0xb9),
            LANG_SOMALI(0xba),
            LANG_SOTHO(0xbb),
            LANG_SUNDANESE(0xbc),
            LANG_SWATI(0xbd),
            LANG_TEOCHEW(0xbe),
            LANG_TESO(0xbf),
            LANG_TSONGA(0xc0),
            LANG_TSWANA(0xc1),
            LANG_TUMBUKA(0xc2),
            LANG_TURKMEN(0xc3),
            LANG_VENDA(0xc4),
            LANG_WINNEBAGO(0xc5),
            LANG_WOLOF(0xc6),
            LANG_XHOSA(0xc7),
            LANG_YAO(0xc8),
            LANG_YOLNGU(0xc9),
            LANG_YUCATEC(0xca),
            LANG_ZULU(0xcb),
            LANG_GAGAUZ(0xcc),
            LANG_KARAKALPAK(0xcd),
            LANG_KASHUBIAN(0xce),
            LANG_LOMBARD(0xcf),
            LANG_SAMOAN(0xd0, 0x32),
            LANG_SILESIAN(0xd1),
            LANG_CRIMEAN(0xd2),
            LANG_TONGA(0xd3),
            LANG_BASHKIR(0xd4),
            LANG_BURYAT(0xd5),
            LANG_CHECHEN(0xd6, 0x08),
            LANG_CHUKCHI(0xd7),
            LANG_CHUVASH(0xd8),
            LANG_DUNGAN(0xd9),
            LANG_ERZYA(0xda),
            LANG_EVENKI(0xdb),
            LANG_KHAKHAS(0xdc),
            LANG_KHANTY(0xdd),
            LANG_KORYAK(0xde),
            LANG_KRYMCHAK(0xdf),
            LANG_KUMYK(0xe0),
            LANG_MANSI(0xe1),
            LANG_MARI(0xe2),
            LANG_MOKSHA(0xe3),
            LANG_NANAI(0xe4),
            LANG_NIVKH(0xe5),
            LANG_TAJIK(0xe6),
            LANG_UIGHUR(0xe7),
            LANG_YAKUT(0xe8),
            LANG_KARAIM(0xe9),
            LANG_KOMI(0xea),
            LANG_KURDISH(0xeb),
            /**
             * values() returns the constants in this declared order, and findIdByCode depends on
             * that order.
             */
            LANG_ENGLISH_UNI(0xec);

    /**
     * The value findIdByCode returns; it is not unique across constants.
     */
    public final int primaryId;
    /**
     * The second number a constant gives, or 36 when it gives none.
     */
    public final int subId;
    /**
     * Upper-case two-letter code that findIdByCode compares exactly; "UN" when a constant gives
     * none.
     */
    public final String code;

    /**
     * Used by constants that give only a primaryId: they get subId 36 and code "UN".
     */
    Language(int primaryId) {
        this.primaryId = primaryId;
        this.subId = 36;
        this.code = "UN";
    }

    /**
     * Keeps the given subId but still defaults code to "UN".
     */
    Language(int primaryId, int subId) {
        this.primaryId = primaryId;
        this.subId = subId;
        this.code = "UN";
    }

    /**
     * Keeps the code but defaults subId to 36; for example, LANG_ARABIC gets 0x01, 36 and "AR".
     */
    Language(int primaryId, String code) {
        this.primaryId = primaryId;
        this.subId = 36;
        this.code = code;
    }

    /**
     * Used by constants that give all three values.
     */
    Language(int primaryId, int subId, String code) {
        this.primaryId = primaryId;
        this.subId = subId;
        this.code = code;
    }

    /**
     * Scans values() in declaration order and returns the primaryId of the first constant whose
     * code equals locale, or 0 when none does; a null locale never matches and also returns 0.
     * Example: "RU" returns 0x19, while "ru" or "ru_RU" returns 0, because the comparison is
     * exact.
     */
    public static int findIdByCode(String locale) {
        int result = 0;
        for (Language lang :
                Language.values()) {
            if (lang.code.equals(locale)) {
                result = lang.primaryId;
                break;
            }
        }
        return result;
    }
}
