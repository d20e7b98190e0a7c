package app.forms.imaging.commands;

import app.forms.core.binary.ArrayWriter;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.core.internal.tiff.TiffDirectoryWriter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.tiff.TiffField;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.tiff.values.AsciiValue;

/**
 * The EXIF data of a JPEG image: the TIFF entries of the first directory, those of the Exif and GPS
 * sub-directories, and the thumbnail image. toBytes() gives the TIFF structure stored in the APP1
 * segment.
 */
public class FontSubsetWriter {
    /** The DateTime tag (306) of the first directory. */
    private static final int DATE_TIME_TAG = 306;

    /**
     * Starts empty rather than null, and setEntries keeps it non-null, so the tag scans can read
     * entries.length. Every element must be non-null because the scans call getTypeCode on each.
     */
    private TiffField[] entries = new TiffField[0];
    /**
     * Unlike entries, the Exif and GPS lists may be null; they go to TiffDirectoryWriter as they
     * are.
     */
    private TiffField[] exifEntries;
    private TiffField[] gpsEntries;
    private RasterImage font;

    public FontSubsetWriter() {
    }

    public TiffField[] getEntries() {
        return entries;
    }

    public void setEntries(TiffField[] value) {
        entries = value != null ? value : new TiffField[0];
    }

    public TiffField[] getExifEntries() {
        return exifEntries;
    }

    public void setExifEntries(TiffField[] value) {
        exifEntries = value;
    }

    public TiffField[] getGpsEntries() {
        return gpsEntries;
    }

    public void setGpsEntries(TiffField[] value) {
        gpsEntries = value;
    }

    /** The thumbnail image, or null. */
    public RasterImage getFont() {
        return font;
    }

    public void setFont(RasterImage value) {
        font = value;
    }

    /** Sets the DateTime entry ("YYYY:MM:DD HH:MM:SS"), replacing one already there. */
    public void addName(String dateTime) {
        AsciiValue field = new AsciiValue(DATE_TIME_TAG);
        field.setText(dateTime);
        for (int i = 0; i < entries.length; i++) {
            // Only the low 16 bits of the type code are compared, so they must hold the tag
            // number.
            if ((entries[i].getTypeCode() & 0xFFFF) == DATE_TIME_TAG) {
                // Only the first entry with tag 306 is replaced; a second one with the same tag
                // would stay.
                entries[i] = field;
                return;
            }
        }
        // A new tag grows the array by one slot and goes last, so entries keep insertion order.
        TiffField[] grown = new TiffField[entries.length + 1];
        System.arraycopy(entries, 0, grown, 0, entries.length);
        grown[entries.length] = field;
        entries = grown;
    }

    /** Sets the XResolution entry (tag 282). */
    public void addLength(app.forms.imaging.tiff.LongFraction value) {
        app.forms.tiff.values.RationalArrayValue2 field = new app.forms.tiff.values.RationalArrayValue2(282);
        field.setValues(new app.forms.imaging.tiff.LongFraction[]{value});
        putEntry(field);
    }

    /** Sets the YResolution entry (tag 283). */
    public void addOffset(app.forms.imaging.tiff.LongFraction value) {
        app.forms.tiff.values.RationalArrayValue2 field = new app.forms.tiff.values.RationalArrayValue2(283);
        field.setValues(new app.forms.imaging.tiff.LongFraction[]{value});
        putEntry(field);
    }

    /** Sets the ResolutionUnit entry (tag 296): 1 none, 2 inch, 3 centimetre. */
    public void addFlag(int unit) {
        app.forms.tiff.values.UShortArrayValue field = new app.forms.tiff.values.UShortArrayValue(296);
        field.setShorts(new int[]{unit});
        putEntry(field);
    }

    /** Adds the entry, replacing one with the same tag. */
    private void putEntry(TiffField field) {
        for (int i = 0; i < entries.length; i++) {
            if ((entries[i].getTypeCode() & 0xFFFF) == (field.getTypeCode() & 0xFFFF)) {
                entries[i] = field;
                return;
            }
        }
        TiffField[] grown = new TiffField[entries.length + 1];
        System.arraycopy(entries, 0, grown, 0, entries.length);
        grown[entries.length] = field;
        entries = grown;
    }

    /** The TIFF header and one directory holding the entries and the Exif and GPS sub-directories. */
    public byte[] toBytes() {
        PixelStreamWrapper stream = new PixelStreamWrapper(new ByteArraySource(), true);
        try {
            DataWriter writer = new ArrayWriter(stream);
            TiffDirectoryWriter.writeHeader(writer);
            TiffDirectoryWriter directory = new TiffDirectoryWriter(entries, exifEntries, gpsEntries, null);
            // The second argument is the position just past the directory: the end of the header
            // plus the directory length.
            directory.writeIfd(writer, writer.getPosition() + directory.getIfdLength(), true);
            // The bytes are taken before the finally block disposes the stream.
            return stream.toByteArray();
        } finally {
            // Runs even when writing throws, so the stream is always disposed.
            stream.dispose();
        }
    }
}
