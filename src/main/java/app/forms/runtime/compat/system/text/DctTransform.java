/*
 * Holds a fixed table of code page descriptions, parsed once when the class initializes into an
 * array in table order and a map keyed by code page number. forCodePage looks an entry up in the
 * map and endIndex hands out a copy of the array. Each entry is an immutable set of five values
 * read back through accessors, plus flags derived from the code page number alone. A malformed row
 * makes class initialization fail, so no lookup can run.
 */
package app.forms.runtime.compat.system.text;

import java.util.HashMap;

/**
 * The fixed description of one code page: its number, its web name (also its data name), the
 * name of the Java charset that does its conversion, the Windows code page of the same script
 * and a display name. Encoding copies these fields once when it is built. Entries that a Java
 * charset does not serve keep their web name as charset name, so Encoding.toCharset fails for
 * them with the code page in its message.
 */
public final class DctTransform {
    /** One row a code page: number|web name|Java charset|Windows code page|display name. */
    private static final String[] TABLE = {
        "37|ibm037|IBM037|1252|IBM EBCDIC (US-Canada)",
        "437|ibm437|IBM437|1252|OEM United States",
        "500|ibm500|IBM500|1252|IBM EBCDIC (International)",
        "708|asmo-708|ISO-8859-6|1256|Arabic (ASMO 708)",
        "720|dos-720|x-IBM720|1256|Arabic (DOS)",
        "737|ibm737|x-IBM737|1253|Greek (DOS)",
        "775|ibm775|IBM775|1257|Baltic (DOS)",
        "850|ibm850|IBM850|1252|Western European (DOS)",
        "852|ibm852|IBM852|1250|Central European (DOS)",
        "855|ibm855|IBM855|1252|OEM Cyrillic",
        "857|ibm857|IBM857|1254|Turkish (DOS)",
        "858|ibm00858|IBM00858|1252|OEM Multilingual Latin I",
        "860|ibm860|IBM860|1252|Portuguese (DOS)",
        "861|ibm861|IBM861|1252|Icelandic (DOS)",
        "862|dos-862|IBM862|1255|Hebrew (DOS)",
        "863|ibm863|IBM863|1252|French Canadian (DOS)",
        "864|ibm864|IBM864|1256|Arabic (864)",
        "865|ibm865|IBM865|1252|Nordic (DOS)",
        "866|cp866|IBM866|1251|Cyrillic (DOS)",
        "869|ibm869|IBM869|1253|Greek, Modern (DOS)",
        "870|ibm870|IBM870|1250|IBM EBCDIC (Multilingual Latin-2)",
        "874|windows-874|x-windows-874|874|Thai (Windows)",
        "875|cp875|x-IBM875|1253|IBM EBCDIC (Greek Modern)",
        "932|shift_jis|windows-31j|932|Japanese (Shift-JIS)",
        "936|gb2312|GBK|936|Chinese Simplified (GB2312)",
        "949|ks_c_5601-1987|x-windows-949|949|Korean",
        "950|big5|x-windows-950|950|Chinese Traditional (Big5)",
        "1026|ibm1026|IBM1026|1254|IBM EBCDIC (Turkish Latin-5)",
        "1047|ibm01047|IBM1047|1252|IBM Latin-1",
        "1140|ibm01140|IBM01140|1252|IBM EBCDIC (US-Canada-Euro)",
        "1141|ibm01141|IBM01141|1252|IBM EBCDIC (Germany-Euro)",
        "1142|ibm01142|IBM01142|1252|IBM EBCDIC (Denmark-Norway-Euro)",
        "1143|ibm01143|IBM01143|1252|IBM EBCDIC (Finland-Sweden-Euro)",
        "1144|ibm01144|IBM01144|1252|IBM EBCDIC (Italy-Euro)",
        "1145|ibm01145|IBM01145|1252|IBM EBCDIC (Spain-Euro)",
        "1146|ibm01146|IBM01146|1252|IBM EBCDIC (UK-Euro)",
        "1147|ibm01147|IBM01147|1252|IBM EBCDIC (France-Euro)",
        "1148|ibm01148|IBM01148|1252|IBM EBCDIC (International-Euro)",
        "1149|ibm01149|IBM01149|1252|IBM EBCDIC (Icelandic-Euro)",
        "1200|utf-16|UTF-16LE|1200|Unicode",
        "1201|utf-16BE|UTF-16BE|1200|Unicode (Big-Endian)",
        "1250|windows-1250|windows-1250|1250|Central European (Windows)",
        "1251|windows-1251|windows-1251|1251|Cyrillic (Windows)",
        "1252|windows-1252|windows-1252|1252|Western European (Windows)",
        "1253|windows-1253|windows-1253|1253|Greek (Windows)",
        "1254|windows-1254|windows-1254|1254|Turkish (Windows)",
        "1255|windows-1255|windows-1255|1255|Hebrew (Windows)",
        "1256|windows-1256|windows-1256|1256|Arabic (Windows)",
        "1257|windows-1257|windows-1257|1257|Baltic (Windows)",
        "1258|windows-1258|windows-1258|1258|Vietnamese (Windows)",
        "1361|johab|x-Johab|949|Korean (Johab)",
        "10000|macintosh|x-MacRoman|1252|Western European (Mac)",
        "10001|x-mac-japanese|x-MacJapanese|932|Japanese (Mac)",
        "10002|x-mac-chinesetrad|x-MacChineseTrad|950|Chinese Traditional (Mac)",
        "10003|x-mac-korean|x-MacKorean|949|Korean (Mac)",
        "10004|x-mac-arabic|x-MacArabic|1256|Arabic (Mac)",
        "10005|x-mac-hebrew|x-MacHebrew|1255|Hebrew (Mac)",
        "10006|x-mac-greek|x-MacGreek|1253|Greek (Mac)",
        "10007|x-mac-cyrillic|x-MacCyrillic|1251|Cyrillic (Mac)",
        "10008|x-mac-chinesesimp|x-MacChineseSimp|936|Chinese Simplified (Mac)",
        "10010|x-mac-romanian|x-MacRomania|1250|Romanian (Mac)",
        "10017|x-mac-ukrainian|x-MacUkraine|1251|Ukrainian (Mac)",
        "10021|x-mac-thai|x-MacThai|874|Thai (Mac)",
        "10029|x-mac-ce|x-MacCentralEurope|1250|Central European (Mac)",
        "10079|x-mac-icelandic|x-MacIceland|1252|Icelandic (Mac)",
        "10081|x-mac-turkish|x-MacTurkish|1254|Turkish (Mac)",
        "10082|x-mac-croatian|x-MacCroatian|1250|Croatian (Mac)",
        "12000|utf-32|UTF-32LE|1200|Unicode (UTF-32)",
        "12001|utf-32BE|UTF-32BE|1200|Unicode (UTF-32 Big-Endian)",
        "20000|x-Chinese-CNS|x-Chinese-CNS|950|Chinese Traditional (CNS)",
        "20001|x-cp20001|x-cp20001|950|TCA Taiwan",
        "20002|x-Chinese-Eten|x-Chinese-Eten|950|Chinese Traditional (Eten)",
        "20003|x-cp20003|x-cp20003|950|IBM5550 Taiwan",
        "20004|x-cp20004|x-cp20004|950|TeleText Taiwan",
        "20005|x-cp20005|x-cp20005|950|Wang Taiwan",
        "20105|x-IA5|x-IA5|1252|Western European (IA5)",
        "20106|x-IA5-German|x-IA5-German|1252|German (IA5)",
        "20107|x-IA5-Swedish|x-IA5-Swedish|1252|Swedish (IA5)",
        "20108|x-IA5-Norwegian|x-IA5-Norwegian|1252|Norwegian (IA5)",
        "20127|us-ascii|US-ASCII|1252|US-ASCII",
        "20261|x-cp20261|x-cp20261|1252|T.61",
        "20269|x-cp20269|x-cp20269|1252|ISO-6937",
        "20273|IBM273|IBM273|1252|IBM EBCDIC (Germany)",
        "20277|IBM277|IBM277|1252|IBM EBCDIC (Denmark-Norway)",
        "20278|IBM278|IBM278|1252|IBM EBCDIC (Finland-Sweden)",
        "20280|IBM280|IBM280|1252|IBM EBCDIC (Italy)",
        "20284|IBM284|IBM284|1252|IBM EBCDIC (Spain)",
        "20285|IBM285|IBM285|1252|IBM EBCDIC (UK)",
        "20290|IBM290|IBM290|932|IBM EBCDIC (Japanese katakana)",
        "20297|IBM297|IBM297|1252|IBM EBCDIC (France)",
        "20420|IBM420|IBM420|1256|IBM EBCDIC (Arabic)",
        "20423|IBM423|IBM423|1253|IBM EBCDIC (Greek)",
        "20424|IBM424|IBM424|1255|IBM EBCDIC (Hebrew)",
        "20833|x-EBCDIC-KoreanExtended|x-IBM833|949|IBM EBCDIC (Korean Extended)",
        "20838|IBM-Thai|IBM-Thai|874|IBM EBCDIC (Thai)",
        "20866|koi8-r|KOI8-R|1251|Cyrillic (KOI8-R)",
        "20871|IBM871|IBM871|1252|IBM EBCDIC (Icelandic)",
        "20880|IBM880|IBM880|1251|IBM EBCDIC (Cyrillic Russian)",
        "20905|IBM905|IBM905|1254|IBM EBCDIC (Turkish)",
        "20924|IBM00924|IBM00924|1252|IBM Latin-1",
        "20932|EUC-JP|EUC-JP|932|Japanese (JIS 0208-1990 and 0212-1990)",
        "20936|x-cp20936|GB2312|936|Chinese Simplified (GB2312-80)",
        "20949|x-cp20949|EUC-KR|949|Korean Wansung",
        "21025|cp1025|x-IBM1025|1251|IBM EBCDIC (Cyrillic Serbian-Bulgarian)",
        "21866|koi8-u|KOI8-U|1251|Cyrillic (KOI8-U)",
        "28591|iso-8859-1|ISO-8859-1|1252|Western European (ISO)",
        "28592|iso-8859-2|ISO-8859-2|1250|Central European (ISO)",
        "28593|iso-8859-3|ISO-8859-3|1254|Latin 3 (ISO)",
        "28594|iso-8859-4|ISO-8859-4|1257|Baltic (ISO)",
        "28595|iso-8859-5|ISO-8859-5|1251|Cyrillic (ISO)",
        "28596|iso-8859-6|ISO-8859-6|1256|Arabic (ISO)",
        "28597|iso-8859-7|ISO-8859-7|1253|Greek (ISO)",
        "28598|iso-8859-8|ISO-8859-8|1255|Hebrew (ISO-Visual)",
        "28599|iso-8859-9|ISO-8859-9|1254|Turkish (ISO)",
        "28603|iso-8859-13|ISO-8859-13|1257|Estonian (ISO)",
        "28605|iso-8859-15|ISO-8859-15|1252|Latin 9 (ISO)",
        "29001|x-Europa|x-Europa|1252|Europa",
        "38598|iso-8859-8-i|ISO-8859-8|1255|Hebrew (ISO-Logical)",
        "50220|iso-2022-jp|ISO-2022-JP|932|Japanese (JIS)",
        "50221|csISO2022JP|x-windows-50221|932|Japanese (JIS-Allow 1 byte Kana)",
        "50222|iso-2022-jp|x-windows-iso2022jp|932|Japanese (JIS-Allow 1 byte Kana - SO/SI)",
        "50225|iso-2022-kr|ISO-2022-KR|949|Korean (ISO)",
        "50227|x-cp50227|ISO-2022-CN|936|Chinese Simplified (ISO-2022)",
        "51932|euc-jp|EUC-JP|932|Japanese (EUC)",
        "51936|EUC-CN|GB2312|936|Chinese Simplified (EUC)",
        "51949|euc-kr|EUC-KR|949|Korean (EUC)",
        "52936|hz-gb-2312|x-hz-gb-2312|936|Chinese Simplified (HZ)",
        "54936|GB18030|GB18030|936|Chinese Simplified (GB18030)",
        "57002|x-iscii-de|x-ISCII91|57002|ISCII Devanagari",
        "57003|x-iscii-be|x-iscii-be|57003|ISCII Bengali",
        "57004|x-iscii-ta|x-iscii-ta|57004|ISCII Tamil",
        "57005|x-iscii-te|x-iscii-te|57005|ISCII Telugu",
        "57006|x-iscii-as|x-iscii-as|57006|ISCII Assamese",
        "57007|x-iscii-or|x-iscii-or|57007|ISCII Oriya",
        "57008|x-iscii-ka|x-iscii-ka|57008|ISCII Kannada",
        "57009|x-iscii-ma|x-iscii-ma|57009|ISCII Malayalam",
        "57010|x-iscii-gu|x-iscii-gu|57010|ISCII Gujarati",
        "57011|x-iscii-pa|x-iscii-pa|57011|ISCII Punjabi",
        "65000|utf-7|x-UTF-7|1200|Unicode (UTF-7)",
        "65001|utf-8|UTF-8|1200|Unicode (UTF-8)"
    };
    /**
     * Sized from TABLE, which is declared above so that it is already filled when this initializer
     * runs; static initializers run in source order.
     */
    private static final DctTransform[] ALL = new DctTransform[TABLE.length];
    /**
     * Keyed by code page number; if a number appeared in two rows, put would keep the later row.
     */
    private static final HashMap<Integer, DctTransform> BY_CODE_PAGE = new HashMap<Integer, DctTransform>();

    static {
        // Runs once, after TABLE, ALL and BY_CODE_PAGE are set, because the block comes after them
        // in the source.
        for (int i = 0; i < TABLE.length; i++) {
            // The pipe is escaped because split takes a regular expression, and a bare '|' would
            // match the empty string between every char. A row such as
            // "20127|us-ascii|US-ASCII|1252|US-ASCII" yields number 20127, web name us-ascii,
            // charset US-ASCII, windowsCodePage 1252 and display name US-ASCII.
            String[] f = TABLE[i].split("\\|");
            // The first and fourth fields go through Integer.parseInt, so a non-numeric value
            // there throws during class initialization and leaves the class unusable.
            ALL[i] = new DctTransform(Integer.parseInt(f[0]), f[1], f[2], Integer.parseInt(f[3]), f[4]);
            // The array and the map hold the same instance for a row, so an entry found by number
            // is the one endIndex lists.
            BY_CODE_PAGE.put(ALL[i].codePage, ALL[i]);
        }
    }

    private final int codePage;
    private final String webName;
    private final String charsetName;
    private final int windowsCodePage;
    private final String displayName;

    /**
     * Only the static block calls this, so every instance comes from a table row.
     */
    private DctTransform(int codePage, String webName, String charsetName, int windowsCodePage, String displayName) {
        this.codePage = codePage;
        this.webName = webName;
        this.charsetName = charsetName;
        this.windowsCodePage = windowsCodePage;
        this.displayName = displayName;
    }

    /** The entry of a code page, or null when the table has none. */
    public static DctTransform forCodePage(int codePage) {
        // Boxes the number for the map lookup; 1252 finds its row while 9999, absent from the
        // table, yields null, which callers have to check.
        return BY_CODE_PAGE.get(codePage);
    }

    /** Every entry, in table order. */
    public static DctTransform[] endIndex() {
        // Returns a copy so callers cannot replace or reorder the shared array; the entries in it
        // are the shared instances, whose fields are all final.
        return ALL.clone();
    }

    public int codePage() {
        return codePage;
    }

    public String webName() {
        return webName;
    }

    /** The name getEncodingByName looks up: the web name. */
    public String dataName() {
        // The table repeats some web names, such as iso-2022-jp on 50220 and 50222, so a data name
        // alone does not always identify one entry.
        return webName;
    }

    public String bodyName() {
        // Also the web name, so bodyName, dataName and webName always agree.
        return webName;
    }

    public String charsetName() {
        // Several rows share one charset name: 708 and 28596 both give ISO-8859-6, and 20932 and
        // 51932 both give EUC-JP.
        return charsetName;
    }

    public int windowsCodePage() {
        // The Unicode rows, UTF-7 and UTF-8 included, give 1200 here, while some rows name their
        // own number, such as 874 and the 57002 to 57011 rows.
        return windowsCodePage;
    }

    public String displayName() {
        return displayName;
    }

    /** The Unicode forms (UTF-16, UTF-32 and UTF-8) write a byte order mark. */
    public boolean emitBom() {
        // Decided by number only: the little- and big-endian UTF-16 and UTF-32 pages and UTF-8
        // give true, while UTF-7 (65000) gives false.
        return codePage == 1200 || codePage == 1201 || codePage == 12000 || codePage == 12001 || codePage == 65001;
    }

    public boolean isReadOnly() {
        // Always true: no setter exists and every field is final.
        return true;
    }

    /** Code pages a browser shows: the Windows, ISO, Mac Roman, KOI8, EUC, Unicode and CJK sets. */
    public boolean isBrowserDisplay() {
        // Adds 10000, 1200 and 1201 to the mail and news set; 1201 fails every test in
        // isMailNewsDisplay and passes here, while 874 already passes there.
        return isMailNewsDisplay() || codePage == 10000 || codePage == 1200 || codePage == 1201;
    }

    /** Code pages mail and news readers show: Windows, ISO 8859, KOI8, EUC, ISO-2022, UTF-7/8 and CJK. */
    public boolean isMailNewsDisplay() {
        // Tests ranges and single numbers rather than the table, so a number in range counts even
        // without a row; 28600 lies within 28591 to 28605. The 50220 to 51949 range takes in the
        // 50220, 50221, 50222, 50225, 50227, 51932, 51936 and 51949 rows.
        return (codePage >= 1250 && codePage <= 1258) || (codePage >= 28591 && codePage <= 28605) || codePage == 874
                || codePage == 932 || codePage == 936 || codePage == 949 || codePage == 950 || codePage == 20866
                || codePage == 21866 || codePage == 20127 || (codePage >= 50220 && codePage <= 51949)
                || codePage == 52936 || codePage == 54936 || codePage == 65000 || codePage == 65001;
    }

    /** Mail and news save in the same sets they show, except the single-byte Windows Thai page. */
    public boolean isMailNewsSave() {
        // For 874 isMailNewsDisplay is true and the result is false; for 1252 both are true.
        return isMailNewsDisplay() && codePage != 874;
    }

    @Override
    public int hashCode() {
        // equals is not overridden, so equality is identity; hashing by the code page stays
        // consistent with that, since equal objects are one instance with one number.
        return codePage;
    }
}
