/*
 * Holds fixed, ordered lists of font family names grouped by writing system or purpose, such as
 * symbol, CJK, Arabic, Indic and the Java logical fonts, for code in this package. The arrays are
 * package-private static finals, so only the references are fixed and code in the package could
 * still change their contents. A family can sit in several lists, and list order is kept as
 * written. Every list is built from literals except defaultFonts, which is filled when the class
 * loads.
 */
package app.forms.core.drawing.impl.fonts;

import app.forms.engine.port.system.drawing.FontFamily;

public class FontNameLists
{
    static  final String[] symbolFonts = { "Wingdings","Webdings","Wingdings 2","Wingdings 3","Symbol","Marlett","MT Extra" };
    static  final String[] cjkFonts = { "MS UI Gothic","MS Gothic","SimSun","MingLiU" };
    /**
     * The ExtB variants are kept apart from cjkFonts, and supplementaryFonts repeats two of these
     * names.
     */
    static final  String[] cjkExtBFonts = {"SimSun-ExtB","MingLiU-ExtB","MingLiU_HKSCS-ExtB","PMingLiU-ExtB"};
    /**
     * Arial, Tahoma, Times New Roman and Microsoft Sans Serif also appear in other lists, so
     * membership here does not make a family Arabic-only.
     */
    static  final String[] arabicFonts = { "Microsoft Sans Serif","Arial","Simplified Arabic","Traditional Arabic","Microsoft Uighur","Arabic Typesetting",
                                         "Urdu Typessetting","Tahoma","Aldhabi","Andalus","Times New Roman" };
    static  final String[] thaiFonts = { "Microsoft Sans Serif","Tahoma","Leelawadee","Cordia New","Browallia New","Angsana New" };
    /**
     * These are the five logical family names that the Java runtime maps onto installed fonts, not
     * physical font files.
     */
    static  final String[] logicalFonts = { "SansSerif","Serif","Monospaced","DialogInput","Dialog" };
    static  final String[] devanagariFonts = { "Mangal","Aparajita","Nirmala UI","Utsaah" };
    static final  String[] tamilFonts = { "Latha" };
    static final  String[] teluguFonts = { "Gautami" };
    static final String[] tibetanFonts = { "Microsoft Himalaya" };
    static final  String[] mongolianFonts = { "Mongolian Baiti" };
    static final  String[] ethiopicFonts = { "Nyala" };
    static final  String[] syriacFonts = { "Estrangelo Edessa" };
    static final  String[] thaanaFonts = { "MV Boli" };
    /**
     * Armenian and Georgian share one family, Sylfaen.
     */
    static final  String[] armenianFonts = { "Sylfaen" };
    static final  String[] georgianFonts = { "Sylfaen" };
    static final String[] windowsUiFonts = { "Segoe UI","Calibri","Consolas","Cambria","Cambria Math" };
    /**
     * Mixes Java logical names with platform families in one ordered list.
     */
    static final  String[] extendedFallbackFonts = { "Calibri","Dialog","Microsoft Sans Serif","Cambria Math","Segoe UI Light","Segoe UI",
                                      "Serif","SansSerif","Cambria","Monospaced" };
    static final String[] laoFonts = { "DokChampa" };
    static final  String[] khmerFonts = { "DaunPenh","MoolBoran","Khmer UI" };
    static final  String[] eastAsianFonts = { "MS UI Gothic","MS Gothic","Meiryo UI","Arial Unicode MS","Microsoft YaHei","SimHei",
                                          "MingLiU" };
    static final  String[] eastAsianUiFonts = { "MS UI Gothic","Meiryo UI","Arial Unicode MS","Microsoft YaHei","SimHei" };
    static final String[] yiFonts = { "Microsoft Yi Baiti" };
    static final  String[] cherokeeFonts = { "Plantagenet Cherokee" };
    static final  String[] canadianSyllabicsFonts = { "Euphemia" };
    /**
     * Holds the same four names as hangulFonts but in another order, with Gulim last here and
     * first there.
     */
    static final  String[] koreanFonts = { "SansSerif","Monospaced","Dialog","Gulim" };
    static final  String[] japaneseFonts = { "MS Gothic","MS UI Gothic","MS PGothic","Arial Unicode MS","Times New Roman" };
    static final  String[] bengaliFonts = { "Vrinda" };
    static final  String[] gujaratiFonts = { "Shruti" };
    static final  String[] kannadaFonts = { "Tunga" };
    static final  String[] malayalamFonts = { "Kartika" };
    static final  String[] oriyaFonts = { "Kalinga" };
    static final  String[] sinhalaFonts = { "Iskoola Pota" };
    static final  String[] hangulFonts = { "Gulim", "SansSerif", "Monospaced", "Dialog" };
    static final  String[] supplementaryFonts = { "SimSun-ExtB", "PMingLiU-ExtB", "Serif", "SansSerif", "DialogInput", "Monospaced" };
    /**
     * Evaluated once during class initialization, so it holds whatever sans-serif name FontFamily
     * reports at that moment.
     */
    static final  String[] defaultFonts = { FontFamily.getSansSerif().getFamilyName() };
    static final  String[] unicodeFonts = { "Arial Unicode MS" };
}
