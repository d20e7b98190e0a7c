package app.forms.pdf.cmaps;

import app.forms.runtime.core.system.CacheStorage.HashTable2;

/**
 * Process-wide lookup of predefined CMap names and Adobe character collections; only key presence
 * is used, every value is null.
 */
public final class CMapRegistry {

    private static CMapRegistry INSTANCE;


    static {
        // Created eagerly when the class loads, so getInstance never returns null; the public
        // constructor still allows separate instances.
        INSTANCE = new CMapRegistry();
    }

    private HashTable2 cmapNames;
    private HashTable2 adobeNames;

    public CMapRegistry() {
        this.cmapNames = new HashTable2();
        this.adobeNames = new HashTable2();

        // Most keys here use the Unicode minus sign (U+2212) rather than the ASCII hyphen, so
        // lookups must pass exactly that character to match.
        cmapNames.putEntry("GB−EUC−H", null);
        cmapNames.putEntry("GB−EUC−V", null);
        cmapNames.putEntry("GBpc−EUC−H", null);
        cmapNames.putEntry("GBpc−EUC−V", null);
        cmapNames.putEntry("GBK−EUC−H", null);
        cmapNames.putEntry("GBK−EUC−V", null);
        cmapNames.putEntry("GBKp−EUC−H", null);
        cmapNames.putEntry("GBKp−EUC−V", null);
        cmapNames.putEntry("GBK2K−H", null);
        cmapNames.putEntry("GBK2K−V", null);
        cmapNames.putEntry("UniGB−UCS2−H", null);
        cmapNames.putEntry("UniGB−UCS2−V", null);
        cmapNames.putEntry("UniGB−UTF16−H", null);
        cmapNames.putEntry("UniGB−UTF16−V", null);
        cmapNames.putEntry("B5pc−H", null);
        cmapNames.putEntry("B5pc−V", null);
        cmapNames.putEntry("HKscs−B5−H", null);
        cmapNames.putEntry("HKscs−B5−V", null);
        cmapNames.putEntry("ETen−B5−H", null);
        cmapNames.putEntry("ETen−B5−V", null);
        cmapNames.putEntry("ETenms−B5−H", null);
        cmapNames.putEntry("ETenms−B5−V", null);
        cmapNames.putEntry("CNS−EUC−H", null);
        cmapNames.putEntry("CNS−EUC−V", null);
        cmapNames.putEntry("UniCNS−UCS2−H", null);
        cmapNames.putEntry("UniCNS−UCS2−V", null);
        cmapNames.putEntry("UniCNS−UTF16−H", null);
        cmapNames.putEntry("UniCNS−UTF16−V", null);
        cmapNames.putEntry("83pv−RKSJ−H", null);
        cmapNames.putEntry("90ms−RKSJ−H", null);
        cmapNames.putEntry("90ms−RKSJ−V", null);
        cmapNames.putEntry("90msp−RKSJ−H", null);
        cmapNames.putEntry("90msp−RKSJ−V", null);
        cmapNames.putEntry("90pv−RKSJ−H", null);
        cmapNames.putEntry("Add−RKSJ−H", null);
        cmapNames.putEntry("Add−RKSJ−V", null);
        cmapNames.putEntry("EUC−H", null);
        cmapNames.putEntry("EUC−V", null);
        cmapNames.putEntry("Ext−RKSJ−H", null);
        cmapNames.putEntry("Ext−RKSJ−V", null);
        cmapNames.putEntry("H", null);
        cmapNames.putEntry("V", null);
        cmapNames.putEntry("UniJIS−UCS2−H", null);
        cmapNames.putEntry("UniJIS−UCS2−V", null);
        cmapNames.putEntry("UniJIS−UCS2−HW−H", null);
        cmapNames.putEntry("UniJIS−UCS2−HW−V", null);
        // These two keys mix the Unicode minus sign with an ASCII hyphen before the final letter,
        // so a name spelled with only one kind of dash will not match them.
        cmapNames.putEntry("UniJIS−UTF16-H", null);
        cmapNames.putEntry("UniJIS−UTF16-V", null);
        cmapNames.putEntry("KSC−EUC−H", null);
        cmapNames.putEntry("KSC−EUC−V", null);
        cmapNames.putEntry("KSCms−UHC−H", null);
        cmapNames.putEntry("KSCms−UHC−V", null);
        cmapNames.putEntry("KSCms−UHC−HW−H", null);
        cmapNames.putEntry("KSCms−UHC−HW−V", null);
        cmapNames.putEntry("KSCpc−EUC−H", null);
        cmapNames.putEntry("UniKS−UCS2−H", null);
        cmapNames.putEntry("UniKS−UCS2−V", null);
        cmapNames.putEntry("UniKS−UTF16−H", null);
        cmapNames.putEntry("UniKS−UTF16−V", null);
        // These keys use ASCII hyphens, unlike most of the CMap names above.
        adobeNames.putEntry("Adobe-GB1", null);
        adobeNames.putEntry("Adobe-CNS1", null);
        adobeNames.putEntry("Adobe-Japan1", null);
        adobeNames.putEntry("Adobe-Korea1", null);
    }

    public final static CMapRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Exact key match; a name spelled with ASCII hyphens fails where the stored key uses the
     * Unicode minus.
     */
    public final boolean hasCmap(String cmapName) {
        return (cmapNames.containsKey(cmapName));
    }

    public final boolean hasAdobeCmap(String adobeCmapName) {
        return (adobeNames.containsKey(adobeCmapName));
    }
}
