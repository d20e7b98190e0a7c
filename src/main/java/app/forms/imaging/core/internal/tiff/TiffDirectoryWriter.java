/*
 * Builds and writes one TIFF image file directory from a sorted list of fields. Sub-directory
 * pointers become OffsetsEntry objects, which write their own nested directory. writeIfd writes
 * the entry count and the entries, with assignOffsets giving each entry a value offset, then seeks
 * to the value area where padEntries writes each value padded to four bytes. Null, empty and
 * UndefinedValue fields are skipped the same way everywhere, which keeps the count, the offsets
 * and the data in step.
 */
package app.forms.imaging.core.internal.tiff;

import app.forms.core.collections.ResizableList;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.GeometryUtils;
import app.forms.imaging.tiff.TiffField;
import app.forms.core.binary.ArrayWriter;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.tiff.values.UndefinedValue;

public class TiffDirectoryWriter {
    private final ResizableList<TiffField> entries;

    /**
     * Initializes the writer with the components of the TIFF
     */
    public TiffDirectoryWriter(
            TiffField[] baseEntries,
            TiffField[] exifEntries,
            TiffField[] gpsEntries,
            TiffField[] extraEntries) {
        this.entries = new ResizableList<>(ArrayBase.asList(baseEntries));

        // Looping over the array rather than the list allows removal mid-loop. Base fields with
        // tag 34665, 34853 or 700 (low 16 bits) are dropped; only 34665 and 34853 come back, as
        // OffsetsEntry objects built from non-empty Exif and GPS lists.
        for (TiffField entry : baseEntries) {
            if ((entry.getTypeCode() & 0xFFFF) == 34665 ||
                    (entry.getTypeCode() & 0xFFFF) == 34853 ||
                    (entry.getTypeCode() & 0xFFFF) == 700)
                this.entries.remove(entry);
        }

        if (exifEntries != null && exifEntries.length > 0)
            this.entries.addItem(new OffsetsEntry(exifEntries, 34665));

        if (gpsEntries != null && gpsEntries.length > 0)
            this.entries.addItem(new OffsetsEntry(gpsEntries, 34853));

        // Extra fields are appended with no duplicate-tag check.
        if (extraEntries != null && extraEntries.length > 0) {
            for (TiffField entry : extraEntries) this.entries.addItem(entry);
        }

        this.entries.sortInPlace();
    }

    /**
     * Writes the header.
     */
    public static void writeHeader(DataWriter writer) {
        // Writes one of two 16-bit order marks, chosen by whether the writer is an ArrayWriter,
        // then 42, then the first directory offset. That offset is the position just past the
        // field itself, so with the header at 0 it is 8.
        writer.writeShort(
                (short) (Conversions.isInstanceOf(writer, ArrayWriter.class) ?
                        19789 : 18761));
        writer.writeShort((short) 42);
        writer.writeUnsignedInt((writer.getPosition() + 4) & 0xFFFFFFFFL);
    }

    /**
     * Writes each counted entry with the next free value offset, then advances by its byte length
     * padded to four. For lengths 6 and 4 starting at 100, the entries get 100 and 108, and 112 is
     * returned.
     */
    private static long assignOffsets(DataWriter writer, TiffField[] entries, long offset) {
        long valueOffset = offset;

        for (TiffField entry : entries) {
            if (entry != null && entry.hasValues() &&
                    !Conversions.isInstanceOf(entry, UndefinedValue.class)) {
                entry.write(writer, valueOffset);
                valueOffset += GeometryUtils.padToMultipleOfFour(entry.getByteLength()) & 0xFFFFFFFFL;
            }
        }

        return valueOffset;
    }

    /**
     * Calls computeSize for each counted entry at the writer's position, then pads with zero bytes
     * to a multiple of four. A size of 6 adds two zero bytes; a size of 8 adds none. For
     * OffsetsEntry, computeSize writes the whole sub-directory.
     */
    private static void padEntries(DataWriter writer, TiffField[] entries) {
        for (TiffField entry : entries) {
            if (entry != null && entry.hasValues() &&
                    !Conversions.isInstanceOf(entry, UndefinedValue.class)) {
                long difference = 4 - (entry.computeSize(writer) % 4);

                if (difference != 4)
                    writer.writeBytes(new byte[(int) difference]);
            }
        }
    }

    public int getEntryCount() {
        int entryCount = 0;
        TiffField[] entries = this.entries.toArray(new TiffField[0]);

        if (entries != null) {
            for (TiffField entry : entries) {
                if (entry != null && !Conversions.isInstanceOf(entry, UndefinedValue.class) &&
                        entry.hasValues()) entryCount++;
            }
        }

        return entryCount;
    }

    /**
     * Writes the Image File Directory metadata to the output stream
     */
    public void writeIfd(DataWriter writer, long startPosition, boolean lastIfd) {
        // align the value data start position to a 4 byte boundary
        long difference = 4 - (startPosition % 4);

        // A startPosition of 1001 gives a difference of 3 and becomes 1004; 1004 gives 4 and
        // stays.
        if (difference != 4)
            startPosition += difference;

        writer.writeUnsignedShort(getEntryCount() & 0xFFFF);
        TiffField[] entries = this.entries.toArray(new TiffField[0]);
        long valueOffset = assignOffsets(writer, entries, startPosition);
        // The next-IFD field is 0 for the last directory. Otherwise it is the offset just past
        // this directory's padded value data.
        writer.writeUnsignedInt(lastIfd ? 0 : valueOffset & 0xFFFFFFFFL);
        // Value data is written at the aligned startPosition, so callers must pass a position past
        // this directory's getIfdLength bytes, or the values would overwrite the entries.
        writer.seek(startPosition);
        padEntries(writer, entries);
    }

    /**
     * Returns the length of the IFD block that will be written.
     */
    public long getIfdLength() {
        // Two bytes for the count, 12 per entry and 4 for the next-IFD offset: 10 entries give
        // 126.
        return getEntryCount() * 12L + 2L + 4L;
    }

    /**
     * Replaces the specified set of supplied entries.
     */
    public void replaceEntries(TiffField[] replaceEntries) {
        // Each replacement takes the slot of the first field with the same low 16-bit tag, keeping
        // list order. A replacement whose tag is absent is dropped.
        for (TiffField entry : replaceEntries) {
            for (int i = 0, n = entries.size(); i < n; ++i) {
                if ((entries.get(i).getTypeCode() & 0xFFFF) == (entry.getTypeCode() & 0xFFFF)) {
                    entries.setItem(i, entry);
                    break;
                }
            }
        }
    }

    /**
     * Write-only pointer entry whose one value is the offset of a nested directory built from
     * subEntries. Reading, copying or setting a value throws NotImplementedException.
     */
    static final class OffsetsEntry extends TiffField {
        private final TiffField[] subEntries;
        /**
         * Holds the nested directory's total byte length, which getByteLength returns.
         */
        private final long dataOffset;
        private long entryCount;

        public OffsetsEntry(TiffField[] subEntries, int tagId) {
            super(tagId);
            this.subEntries = subEntries;

            // calculate the total entry length
            long totalEntryDataLength = 0, _subEntryCount = 0;

            for (TiffField entry : subEntries) {
                if (entry != null && entry.hasValues() &&
                        !Conversions.isInstanceOf(entry, UndefinedValue.class)) {
                    // Sums the padded lengths of counted sub-entries, masked to 32 bits; lengths 5
                    // and 8 contribute 8 and 8.
                    totalEntryDataLength = (totalEntryDataLength & 0xFFFFFFFFL) +
                            (GeometryUtils.padToMultipleOfFour(entry.getByteLength()) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    _subEntryCount++;
                }
            }

            this.entryCount = _subEntryCount;
            // Adds 12 bytes per counted sub-entry: for those two entries, 16 plus 24 gives 40, and
            // the 6 bytes below make 46.
            totalEntryDataLength = (totalEntryDataLength & 0xFFFFFFFFL) +
                    ((entryCount & 0xFFFFFFFFL) * 12L & 0xFFFFFFFFL) &
                    0xFFFFFFFFL;

            // add 6 bytes when the computed length is not zero
            long adjustedDataOffset = totalEntryDataLength & 0xFFFFFFFFL;
            // The 6 bytes hold the 2-byte entry count and the 4-byte terminating next-IFD offset;
            // an empty sub-directory keeps a length of 0.
            this.dataOffset = adjustedDataOffset > 0 ?
                    (adjustedDataOffset + 6L & 0xFFFFFFFFL) :
                    totalEntryDataLength;
        }

        @Override
        public final Object getValue() {
            throw new NotImplementedException();
        }

        @Override
        public final long getCount() {
            return 1;
        }

        @Override
        protected final void readValue(BinaryReader reader, long valueOffset, long valueCount) {
            throw new NotImplementedException();
        }

        @Override
        protected final TiffField newInstance() {
            throw new NotImplementedException();
        }

        @Override
        public final void setValue(Object value) {
            throw new NotImplementedException();
        }

        /**
         * Returns the data type of the entry.
         */
        @Override
        public final int getDataType() {
            // Type code 4, with a count of 1, describes the single unsigned 32-bit offset that
            // writeValues emits.
            return 4;
        }

        /**
         * Writes the sub-directory and returns its padded length in bytes.
         */
        @Override
        public final long computeSize(DataWriter writer) {
            writer.writeUnsignedShort((int) entryCount);
            long startPosition = writer.getPosition();
            // Values start after the 12-byte entries and the 4-byte next-IFD offset written just
            // after them; for 3 entries, base plus 36 plus 4.
            long entryLength = (entryCount & 0xFFFFFFFFL) * 12L & 0xFFFFFFFFL;
            long subEntryBase = startPosition + entryLength + 4L;
            // Sub-entries go through the same helpers as the parent directory, so a nested
            // OffsetsEntry recurses.
            assignOffsets(writer, subEntries, subEntryBase);
            writer.writeUnsignedInt(0L);
            padEntries(writer, subEntries);
            // pad the output up to the 4 byte aligned length
            long subEntryLength =
                    (GeometryUtils.padToMultipleOfFour(getByteLength()) & 0xFFFFFFFFL);
            // Pads from the unpadded length to the padded one: 46 becomes 48 and two zero bytes
            // are written, so the parent's padEntries adds nothing.
            long subEntryTail = subEntryLength - (dataOffset & 0xFFFFFFFFL);

            if (subEntryTail > 0)
                writer.writeBytes(new byte[(int) subEntryTail]);

            return subEntryLength;
        }

        @Override
        public final long getByteLength() {
            return dataOffset;
        }

        /**
         * Writes the value offset of the object to an output writer.
         */
        @Override
        protected final void writeValues(DataWriter writer, long valueOffset) {
            // valueOffset is the position that the parent's assignOffsets reserved for this
            // sub-directory.
            writer.writeUnsignedInt(valueOffset & 0xFFFFFFFFL);
        }
    }
}
