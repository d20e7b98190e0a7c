/*
 * Parses a header byte array in stages gated by its length. TableDescriptor first fills the common
 * fields. This class then reads the section values, a flag word and the root values only when the
 * array reaches 52, 56 and 108 bytes. Instances come from parsePrimaryHeader or createEmpty, and
 * callers read the section offset, size and count through the getters.
 */
package app.sdk.core.imaging.header;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.pdf.headers.TrailerParser;

// Header extending TableDescriptor; each group of further fields is read only when the array is long enough
public class PrimaryHeader extends TableDescriptor
{
    private int sectionOffset;
    private int sectionSize;
    private int sectionCount;
    private int flags5;
    private int mapOffset;
    /**
     * Stays null unless the array was at least 108 bytes long.
     */
    private TrailerParser tableHeader;
    private int rootOffset;
    private int rootSize;
    private int rootCount;

    // Instance with the superclass defaults; own fields stay zero.
    PrimaryHeader() {}

    PrimaryHeader(byte[] data)
    {
        super(data);
        // Each threshold covers the last byte of its group. A 54-byte array gets the section
        // values but not the flag word at offset 52, which needs 56 bytes.
        if (data.length < 52) return;
        sectionOffset = ByteConverter.readIntLittleEndian(data, 40);
        sectionSize = ByteConverter.readIntLittleEndian(data, 44);
        sectionCount = ByteConverter.readIntLittleEndian(data, 48);
        if (data.length < 56) return;
        flags5 = ByteConverter.readIntLittleEndian(data, 52);
        if (data.length < 108) return;
        mapOffset = ByteConverter.readIntLittleEndian(data, 56);
        tableHeader = new TrailerParser(data);
        rootOffset = ByteConverter.readIntLittleEndian(data, 96);
        rootSize = ByteConverter.readIntLittleEndian(data, 100);
        rootCount = ByteConverter.readIntLittleEndian(data, 104);
    }

    public static PrimaryHeader parsePrimaryHeader(byte[] data)
    {
        return new PrimaryHeader(data);
    }

    public static PrimaryHeader createEmpty()
    {
        return new PrimaryHeader();
    }

    public final int getSectionOffset()
    {
        return sectionOffset;
    }

    public final int getSectionSize()
    {
        return sectionSize;
    }

    public final int getSectionCount()
    {
        return sectionCount;
    }
}
