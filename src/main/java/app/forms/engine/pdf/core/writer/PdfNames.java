/*
 * Translates the integer codes used by the writer into PDF name strings for page boxes, page
 * modes, page layouts and form field types. Each table is filled once in the static initializer
 * from value-name pairs and read through BitFlags.lookup.
 */
package app.forms.engine.pdf.core.writer;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.engine.drawing.impl.util.BitFlags;

final class PdfNames {

    private static Hashtable2 BOX_NAMES;
    private static Hashtable2 PAGE_MODE_NAMES;
    private static Hashtable2 LAYOUT_NAMES;
    private static Hashtable2 FIELD_TYPE_NAMES;

    static {
        BOX_NAMES = new Hashtable2();
        PAGE_MODE_NAMES = new Hashtable2();
        LAYOUT_NAMES = new Hashtable2();
        FIELD_TYPE_NAMES = new Hashtable2();
        BitFlags.fill(new Object[]{0, "/MediaBox", 1, "/CropBox", 2, "/BleedBox", 4, "/ArtBox", 3, "/TrimBox"}, BOX_NAMES, null);
        BitFlags.fill(new Object[]{3, "/FullScreen", 0, "/UseNone", 4, "/UseOC", 1, "/UseOutlines", 2, "/UseThumbs"}, PAGE_MODE_NAMES, null);
        BitFlags.fill(new Object[]{1, "/OneColumn", 0, "/SinglePage", 2, "/TwoColumnLeft", 3, "/TwoColumnRight", 4, "/TwoPageLeft", 5, "/TwoPageRight"}, LAYOUT_NAMES, null);
        // Field type codes as passed by FormField for /FT: 0 gives /Btn, 1 /Tx, 2 /Ch and 3 /Sig,
        // e.g. a field type of 1 is written as /FT /Tx.
        BitFlags.fill(new Object[]{0, "/Btn", 2, "/Ch", 3, "/Sig", 1, "/Tx"}, FIELD_TYPE_NAMES, null);
    }

    static String getPageLayout(int value) {
        return (String) BitFlags.lookup(LAYOUT_NAMES, value);
    }

    static String getBoxName(int boxType) {
        return (String) BitFlags.lookup(BOX_NAMES, boxType);
    }

    static String getPageMode(int value) {
        return (String) BitFlags.lookup(PAGE_MODE_NAMES, value);
    }

    static String getFieldType(int value) {
        return (String) BitFlags.lookup(FIELD_TYPE_NAMES, value);
    }
}
