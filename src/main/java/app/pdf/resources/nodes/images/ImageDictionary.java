package app.pdf.resources.nodes.images;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

/**
 * Contains the data used in the painting of an image. Each image has it's own
 * set of parameters such as the width and height, the filter, etc.
 */
public class ImageDictionary extends AbstractNode {
    /**
     * Maps full key names to their abbreviations
     */
    private static HashTable2 keyAbbreviations = new HashTable2();

    /**
     * Maps key abbreviations to full names
     */
    private static HashTable2 keyFullNames = new HashTable2();

    /**
     * Maps full colour space and filter names to their abbreviations
     */
    private static HashTable2 colorSpaceAbbreviations = new HashTable2();

    /**
     * Maps colour space and filter abbreviations to full names
     */
    private static HashTable2 colorSpaceFullNames = new HashTable2();

    static {
        keyAbbreviations.set("BitsPerComponent", "BPC");
        keyAbbreviations.set("ColorSpace", "CS");
        keyAbbreviations.set("Decode", "D");
        keyAbbreviations.set("DecodeParms", "DP");
        keyAbbreviations.set("Filter", "F");
        keyAbbreviations.set("Height", "H");
        keyAbbreviations.set("ImageMask", "IM");
        keyAbbreviations.set("Interpolate", "I");
        keyAbbreviations.set("Width", "W");

        colorSpaceAbbreviations.set("DeviceGray", "G");
        colorSpaceAbbreviations.set("DeviceRGB", "RGB");
        colorSpaceAbbreviations.set("DeviceCMYK", "CMYK");
        colorSpaceAbbreviations.set("Indexed", "I");

        colorSpaceAbbreviations.set("ASCIIHexDecode", "AHx");
        colorSpaceAbbreviations.set("ASCII85Decode", "A85");
        colorSpaceAbbreviations.set("LZWDecode", "LZW");
        colorSpaceAbbreviations.set("FlateDecode", "Fl");
        colorSpaceAbbreviations.set("RunLengthDecode", "RL");
        colorSpaceAbbreviations.set("CCITTFaxDecode", "CCF");
        colorSpaceAbbreviations.set("DCTDecode", "DCT");

        // Built from keyAbbreviations after it is filled, so the two tables stay exact inverses; a
        // key added above this loop gets its reverse entry automatically.
        for (java.util.Map.Entry<Object, Object> entry : keyAbbreviations.entrySet()) {
            keyFullNames.set(entry.getValue(), entry.getKey());
        }

        // Filters and colour spaces share one table, so an abbreviation must be unique across both
        // groups, or the later entry wins on expansion.
        for (java.util.Map.Entry<Object, Object> entry : colorSpaceAbbreviations.entrySet()) {
            colorSpaceFullNames.set(entry.getValue(), entry.getKey());
        }
    }

    /**
     * The dictionary information.
     * Parsed and substituted with full names from the abbreviations above
     */
    private HashTable2 entries = new HashTable2();

    /**
     * Whether or not we have parsed the data yet
     */
    private boolean parsed = false;

    private Object parseLock = new Object();

    public ImageDictionary() {
        super(RecordTags.IMAGE_DICTIONARY, false);
    }

    /**
     * Parses the image dictionary data
     */
    private void ensureParsed() {
        // Double-checked: the outer test skips the lock once parsed, the inner one stops a second
        // thread that waited on the lock from adding the entries again.
        if (!parsed) {
            synchronized (parseLock) {
                if (!parsed) {
                    // Children are read as alternating key/value pairs, so an odd child count
                    // makes getChild(i + 1) fail on the last key.
                    for (int i = 0; i < getChildCount(); i += 2) {
                        NamedObject key = (NamedObject) getChild(i).getValue();
                        PdfObject pdfValue = (PdfObject) getChild(i + 1).getValue();

                        // If the colour space or filter is an abbreviation then expand it
                        if (pdfValue instanceof NamedObject) {
                            // Any name value found in the abbreviation table is expanded, whatever
                            // its key, so a name such as "I" becomes "Indexed" under every key.
                            if (colorSpaceFullNames.containsKey(pdfValue.asName().getName())) {
                                pdfValue = PdfObjectFactory.createName(
                                        colorSpaceFullNames.getItem(pdfValue.asName()
                                                .getName()).toString());
                            }
                        }

                        // Keys not in the abbreviation table are stored under their own name, so
                        // full and unknown keys pass through unchanged.
                        String name = keyFullNames.containsKey(key.getName()) ? keyFullNames
                                .getItem(key.getName()).toString() : key.getName().toString();

                        entries.set(name, pdfValue);
                    }

                    parsed = true;
                }
            }
        }
    }

    /**
     * @return How many bits per colour component in the image
     */
    public int getBitsPerComponent() {
        ensureParsed();

        PdfObject value = (PdfObject) entries.getItem("BitsPerComponent");

        // A missing entry yields 1; a present but non-numeric value fails in asNumber().
        return value != null ? value.asNumber().getIntValue() : 1;
    }

    /**
     * @return The width of the image to be painted
     */
    public int getWidth() {
        ensureParsed();
        PdfObject value = (PdfObject) entries.getItem("Width");

        // As with bits per component, an absent width defaults to 1.
        return value != null ? value.asNumber().getIntValue() : 1;
    }

    /**
     * @return The height of the image to be painted
     */
    public int getHeight() {
        ensureParsed();
        PdfObject value = (PdfObject) entries.getItem("Height");

        return value != null ? value.asNumber().getIntValue() : 1;
    }

    /**
     * @return The filter used to encode the stream data
     */
    public String getFilter() {
        ensureParsed();
        PdfObject value = (PdfObject) entries
                .getItem("Filter");

        if (value != null) {
            // Returns the raw value's string form, which for a filter array is not a single filter
            // name.
            return value.getValue().toString();
        }

        return null;
    }

    @Override
    public void reset() {
        super.reset();

        // Cleared so the next getter parses the children again after reset; this is done outside
        // parseLock.
        parsed = false;
        entries = new HashTable2();
    }
}
