/*
 * Answers whether a CMap name or an Adobe collection name belongs to a fixed set. One shared
 * registry is built when the class loads. Its constructor fills two hash tables with the names as
 * keys and null values. The two lookup methods only test whether a key is present, and nothing
 * here changes the tables after construction.
 */
package app.forms.pdf.cmaps;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;

public final class CMapRegistry {

    /**
     * Created once in the static block below; the public constructor still allows extra
     * registries, each filled with the same names.
     */
    private static CMapRegistry INSTANCE;


    static {
        INSTANCE = new CMapRegistry();
    }

    /**
     * CMap names, keyed exactly as written below; the values are unused placeholders.
     */
    private HashTable2 cmapNames;
    /**
     * Registry-ordering names, checked separately by hasAdobeCmap.
     */
    private HashTable2 adobeNames;

    public CMapRegistry() {
        this.cmapNames = new HashTable2();
        this.adobeNames = new HashTable2();

        // Keys are compared character for character, so a lookup must use the same minus character
        // these names use; a name spelled with an ASCII hyphen is a different key.
        cmapNames.set("GB−EUC−H", null);
        cmapNames.set("GB−EUC−V", null);
        cmapNames.set("GBpc−EUC−H", null);
        cmapNames.set("GBpc−EUC−V", null);
        cmapNames.set("GBK−EUC−H", null);
        cmapNames.set("GBK−EUC−V", null);
        cmapNames.set("GBKp−EUC−H", null);
        cmapNames.set("GBKp−EUC−V", null);
        cmapNames.set("GBK2K−H", null);
        cmapNames.set("GBK2K−V", null);
        cmapNames.set("UniGB−UCS2−H", null);
        cmapNames.set("UniGB−UCS2−V", null);
        cmapNames.set("UniGB−UTF16−H", null);
        cmapNames.set("UniGB−UTF16−V", null);
        cmapNames.set("B5pc−H", null);
        cmapNames.set("B5pc−V", null);
        cmapNames.set("HKscs−B5−H", null);
        cmapNames.set("HKscs−B5−V", null);
        cmapNames.set("ETen−B5−H", null);
        cmapNames.set("ETen−B5−V", null);
        cmapNames.set("ETenms−B5−H", null);
        cmapNames.set("ETenms−B5−V", null);
        cmapNames.set("CNS−EUC−H", null);
        cmapNames.set("CNS−EUC−V", null);
        cmapNames.set("UniCNS−UCS2−H", null);
        cmapNames.set("UniCNS−UCS2−V", null);
        cmapNames.set("UniCNS−UTF16−H", null);
        cmapNames.set("UniCNS−UTF16−V", null);
        cmapNames.set("83pv−RKSJ−H", null);
        cmapNames.set("90ms−RKSJ−H", null);
        cmapNames.set("90ms−RKSJ−V", null);
        cmapNames.set("90msp−RKSJ−H", null);
        cmapNames.set("90msp−RKSJ−V", null);
        cmapNames.set("90pv−RKSJ−H", null);
        cmapNames.set("Add−RKSJ−H", null);
        cmapNames.set("Add−RKSJ−V", null);
        cmapNames.set("EUC−H", null);
        cmapNames.set("EUC−V", null);
        cmapNames.set("Ext−RKSJ−H", null);
        cmapNames.set("Ext−RKSJ−V", null);
        cmapNames.set("H", null);
        cmapNames.set("V", null);
        cmapNames.set("UniJIS−UCS2−H", null);
        cmapNames.set("UniJIS−UCS2−V", null);
        cmapNames.set("UniJIS−UCS2−HW−H", null);
        cmapNames.set("UniJIS−UCS2−HW−V", null);
        // These two keys use the Unicode minus sign throughout, like the other CMap names here.
        cmapNames.set("UniJIS−UTF16−H", null);
        cmapNames.set("UniJIS−UTF16−V", null);
        cmapNames.set("KSC−EUC−H", null);
        cmapNames.set("KSC−EUC−V", null);
        cmapNames.set("KSCms−UHC−H", null);
        cmapNames.set("KSCms−UHC−V", null);
        cmapNames.set("KSCms−UHC−HW−H", null);
        cmapNames.set("KSCms−UHC−HW−V", null);
        cmapNames.set("KSCpc−EUC−H", null);
        cmapNames.set("UniKS−UCS2−H", null);
        cmapNames.set("UniKS−UCS2−V", null);
        cmapNames.set("UniKS−UTF16−H", null);
        cmapNames.set("UniKS−UTF16−V", null);
        // These names use the ASCII hyphen, unlike the CMap names above.
        adobeNames.set("Adobe-GB1", null);
        adobeNames.set("Adobe-CNS1", null);
        adobeNames.set("Adobe-Japan1", null);
        adobeNames.set("Adobe-Korea1", null);
    }

    public final static CMapRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * True only when the exact name was stored by the constructor; for example "H" is present,
     * while "h" is not.
     */
    public final boolean hasCmap(String cmapName) {
        return (cmapNames.containsKey(cmapName));
    }

    public final boolean hasAdobeCmap(String adobeCmapName) {
        return (adobeNames.containsKey(adobeCmapName));
    }
}
