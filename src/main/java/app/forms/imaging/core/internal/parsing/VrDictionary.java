/*
 * A fixed lookup from DICOM tag numbers to a string that joins the two-character value
 * representation and the attribute name. The map is filled once in a static initializer and
 * wrapped unmodifiable, and table() returns that same instance on every call.
 */
package app.forms.imaging.core.internal.parsing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * DICOM data dictionary for the tags the image reader uses: each tag maps to its value
 * representation (the first two characters) followed by the attribute's name.
 */
public final class VrDictionary {
    /**
     * Keys pack group and element as group << 16 | element, so 0x00280010 is (0028,0010), Rows.
     */
    private static final Map<Integer, String> TABLE;

    static {
        Map<Integer, String> t = new HashMap<Integer, String>();
        // The VR is the first two characters and the name is the rest: "USRows" splits into US and
        // Rows.
        t.put(0x00020010, "UITransfer Syntax UID");
        t.put(0x00080060, "CSModality");
        t.put(0x00180050, "DSSlice Thickness");
        t.put(0x00180088, "DSSpacing Between Slices");
        t.put(0x00280002, "USSamples per Pixel");
        t.put(0x00280004, "CSPhotometric Interpretation");
        t.put(0x00280006, "USPlanar Configuration");
        t.put(0x00280008, "ISNumber of Frames");
        t.put(0x00280010, "USRows");
        t.put(0x00280011, "USColumns");
        t.put(0x00280030, "DSPixel Spacing");
        t.put(0x00280100, "USBits Allocated");
        t.put(0x00280101, "USBits Stored");
        t.put(0x00280102, "USHigh Bit");
        t.put(0x00280103, "USPixel Representation");
        t.put(0x00281050, "DSWindow Center");
        t.put(0x00281051, "DSWindow Width");
        t.put(0x00281052, "DSRescale Intercept");
        t.put(0x00281053, "DSRescale Slope");
        t.put(0x00281201, "OWRed Palette Color Lookup Table Data");
        t.put(0x00281202, "OWGreen Palette Color Lookup Table Data");
        t.put(0x00281203, "OWBlue Palette Color Lookup Table Data");
        t.put(0x00880200, "SQIcon Image Sequence");
        t.put(0x7FE00010, "OWPixel Data");
        // After wrapping, a put or remove through table() throws UnsupportedOperationException, so
        // every caller sees the same entries.
        TABLE = Collections.unmodifiableMap(t);
    }

    private VrDictionary() {
    }

    /** The tag table; it cannot be changed. */
    public static Map<Integer, String> table() {
        return TABLE;
    }
}
