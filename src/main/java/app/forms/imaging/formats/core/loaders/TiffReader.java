/*
 * Parses TIFF-structured binary data such as TIFF files and EXIF blocks. readExifFromBytes and
 * readTiffFromStream check the byte-order mark and the magic value 42, then return a reader that
 * starts at the header. readDirectories takes that reader and follows the first directory offset.
 * It reads an optional second directory for a JPEG thumbnail and finds Exif and GPS
 * sub-directories through readSubDirectories and findSubDirectoryEntries. Every directory is
 * parsed by readDirectory as a 16-bit entry count followed by 12-byte fields, and the results are
 * collected into a FontSubsetWriter.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.core.PixelStreamWrapper;
import app.core.lib.engine.exceptions.FontException;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.imaging.commands.FontSubsetWriter;
import app.forms.imaging.tiff.TiffField;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DirectBinaryReader;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.tiff.values.UShortArrayValue;
import app.forms.tiff.values.UnsignedIntArrayValue;
import pdf.chart.PdfSignatureUtils;

public final class TiffReader
{
    /**
     * Static set of tag numbers, filled once in the static initializer below.
     */
    static final ResizableList<Integer> knownTagIds;

    static
    {
        (knownTagIds = new ResizableList<>()).add(5);
        TiffReader.knownTagIds.add(3);
        TiffReader.knownTagIds.add(2);
        TiffReader.knownTagIds.add(4);
        TiffReader.knownTagIds.add(7);
        TiffReader.knownTagIds.add(1);
        TiffReader.knownTagIds.add(32946);
        TiffReader.knownTagIds.add(8);
        TiffReader.knownTagIds.add(6);
        TiffReader.knownTagIds.add(32773);
        // The list is sorted ascending after filling, so the order of the add calls above does not
        // matter.
        TiffReader.knownTagIds.sortInPlace();
    }
    
    /**
     * Expects a reader whose position 0 is the TIFF header, as returned by readExifFromBytes or
     * readTiffFromStream, because every offset it follows is relative to that header.
     */
    public static FontSubsetWriter readDirectories(final BinaryReader reader) {
        // The header's bytes 4 to 7 hold the first directory offset, masked to an unsigned 32-bit
        // value; a zero offset means there is no directory, so null is returned.
        final long ifd0Start = reader.readLong(4L) & 0xFFFFFFFFL;
        if (ifd0Start <= 0L) {
            return null;
        }
        final TiffField[] ifd0Entries = readEntries(reader, ifd0Start);
        // The link to the next directory follows the 2-byte count and the 12-byte entries, e.g.
        // ifd0Start 8 with 3 entries reads at 8 + 2 + 36 = 46; a nonzero link is treated as the
        // thumbnail directory.
        final int thumbnailStart = (int)reader.readLong(2 + ifd0Entries.length * 12 + ifd0Start);
        RasterImage thumbnail = null;
        if (thumbnailStart != 0) {
            final TiffField[] thumbnailEntries = readEntries(reader, thumbnailStart);
            long offsetStart = 0L;
            long byteCount = 0L;
            boolean isJpeg = false;
            // The tags are scanned in any order and the last match wins; all three values must be
            // found before any bytes are read.
            for (int i = 0; i < thumbnailEntries.length; ++i) {
                // 259 = compression, value 6 = JPEG
                if ((thumbnailEntries[i].getTypeCode() & 0xFFFF) == 259 && (((UShortArrayValue)thumbnailEntries[i]).getShorts()[0] & 0xFFFF) == 0x6) {
                    isJpeg = true;
                }
                // 513 = JPEG data offset
                if ((thumbnailEntries[i].getTypeCode() & 0xFFFF) == 513) {
                    offsetStart = (((UnsignedIntArrayValue)thumbnailEntries[i]).getValues()[0] & 0xFFFFFFFFL);
                }
                // 514 = JPEG data length
                if ((thumbnailEntries[i].getTypeCode() & 0xFFFF) == 514) {
                    byteCount = (((UnsignedIntArrayValue)thumbnailEntries[i]).getValues()[0] & 0xFFFFFFFFL);
                }
            }
            // The thumbnail is decoded only when it is JPEG-compressed and its byte range lies
            // fully inside the reader; otherwise it stays null.
            if (isJpeg && offsetStart > 0L && byteCount > 0L && offsetStart + byteCount <= reader.getLength()) {
                final byte[] rawBytes = reader.readByteArray(offsetStart, byteCount);
                thumbnail = (RasterImage)Image2.loadFromSource(new ByteArraySource(rawBytes));
            }
        }
        // No PaintState is passed, so a malformed sub-directory field makes readDirectory throw
        // instead of truncating.
        final DirectorySet dirSet = readSubDirectories(ifd0Entries, reader, ifd0Start, null);
        FontSubsetWriter directories;
        if (dirSet.hasEntries()) {
            final ResizableList<TiffField> tempList = new ResizableList<TiffField>();
            tempList.addAllEnumerable(ArrayBase.asList(ifd0Entries));
            // An identity check rather than equals, so the main entries are not appended a second
            // time when a sub-directory pointer resolved back to ifd0Entries itself.
            if (dirSet.getIfdEntries() != null && dirSet.getIfdEntries() != ifd0Entries) {
                tempList.addAllEnumerable(ArrayBase.asList(dirSet.getIfdEntries()));
            }
            directories = new FontSubsetWriter();
            directories.setEntries(tempList.toArray(new TiffField[0]));
            directories.setExifEntries(dirSet.getExifEntries());
            directories.setGpsEntries(dirSet.getGpsEntries());
        }
        else {
            // With no sub-directories and an empty first directory there is nothing to return, so
            // the caller gets null and the thumbnail is dropped.
            if (ifd0Entries.length <= 0) {
                return null;
            }
            directories = new FontSubsetWriter();
            directories.setEntries(ifd0Entries);
        }
        directories.setFont(thumbnail);
        return directories;
    }
    
    /**
     * Looks up the Exif and then the GPS pointer in the first directory. When a pointer leads back
     * to the first directory itself, the array goes into the ifd slot instead of its own slot, and
     * readDirectories uses that to decide merging.
     */
    public static DirectorySet readSubDirectories(final TiffField[] ifd0Entries, final BinaryReader reader, final long ifd0Start, final PaintState imageParams) {
        final DirectorySet dirSet = new DirectorySet();
        // 34665 = Exif IFD pointer
        final TiffField[] exifIFDEntries = findSubDirectoryEntries(ifd0Entries, reader, ifd0Start, 34665, imageParams);
        if (exifIFDEntries != null) {
            if (exifIFDEntries == ifd0Entries) {
                dirSet.setIfdEntries(exifIFDEntries);
            }
            else {
                dirSet.setExifEntries(exifIFDEntries);
            }
        }
        // 34853 = GPS IFD pointer
        final TiffField[] gpsIFDEntries = findSubDirectoryEntries(ifd0Entries, reader, ifd0Start, 34853, imageParams);
        if (gpsIFDEntries != null) {
            if (gpsIFDEntries == ifd0Entries) {
                dirSet.setIfdEntries(gpsIFDEntries);
            }
            else {
                dirSet.setGpsEntries(gpsIFDEntries);
            }
        }
        return dirSet;
    }
    
    /**
     * Reads one directory at currentOffset. With a non-null imageParams whose getArgb() is
     * nonzero, an unreadable field ends the directory early instead of throwing.
     */
    public static DirectoryInfo readDirectory(final BinaryReader reader, final PaintState imageParams, long currentOffset) {
        final DirectoryInfo result = new DirectoryInfo();
        final long entryCount = reader.readUnsignedShort(currentOffset) & 0xFFFFL;
        // Two increments step past the 2-byte entry count to the first 12-byte field.
        ++currentOffset;
        ++currentOffset;
        TiffField[] entries = new TiffField[(int)entryCount];
        for (int entryIndex = 0; entryIndex < (entryCount & 0xFFFFFFFFL); ++entryIndex) {
            try {
                entries[entryIndex] = TiffField.readField(reader, currentOffset);
                currentOffset += 12L;
            }
            catch (FontException ex) {
                if (imageParams == null || imageParams.getArgb() == 0) {
                    throw ex;
                }
                // keep the entries read so far
                final TiffField[] correctedArray = new TiffField[entryIndex];
                System.arraycopy(entries, 0, correctedArray, 0, entryIndex);
                entries = correctedArray;
                break;
            }
        }
        // nextOffset receives the entry count read at the start, not a file position.
        result.nextOffset = (entryCount & 0xFFFFFFFFL);
        result.entries = entries;
        return result;
    }
    
    /**
     * Returns null when fewer than 4 bytes remain after offset, which is too short for a
     * byte-order mark plus the magic value.
     */
    public static BinaryReader readExifFromBytes(final byte[] data, final int offset) {
        if (data.length - offset < 4) {
            return null;
        }
        final short signature = (short)ByteConverter.readInt16(data, offset);
        int currentIndex = offset + 2;
        final int[] byteOrderValue = { 0 };
        // catchError is true here, so an unknown byte order throws rather than reaching the null
        // return.
        if (!checkByteOrder(signature, true, byteOrderValue)) {
            return null;
        }
        final int encode = byteOrderValue[0];
        // For "MM" data the magic value is read with ByteUtils.readShort, and otherwise with
        // ByteConverter.readInt16, so each matches its byte order.
        final int sig2 = (encode == 19789) ? ByteUtils.readShort(data, currentIndex) : ((short)ByteConverter.readInt16(data, currentIndex));
        if (sig2 != 42) {
            throw new PdfFormatException("The EXIF header is unknown. Probably it is not a EXIF data format.");
        }
        // Steps back to the byte-order mark so the returned reader's position 0 is the header
        // start, where all TIFF offsets are measured from.
        currentIndex -= 2;
        return (encode == 19789) ? new DirectBinaryReader(data, currentIndex, data.length - currentIndex) : new BinaryReader(data, currentIndex, data.length - currentIndex);
    }
    
    /**
     * createOnException chooses between throwing PdfFormatException and returning null when the
     * byte order or magic value is invalid.
     */
    public static BinaryReader readTiffFromStream(final PixelStreamWrapper stream, final boolean createOnException) {
        final byte[] header = new byte[4];
        synchronized (stream.clone()) {
            // The header is always read from the start of the stream, whatever its current
            // position.
            stream.seek(0L, 0);
            stream.read(header, 0, 4);
        }
        final short signature = (short)ByteConverter.readInt16(header, 0);
        final int[] byteOrderValue = { 0 };
        if (!checkByteOrder(signature, createOnException, byteOrderValue)) {
            return null;
        }
        final int encode = byteOrderValue[0];
        final int sig2 = (encode == 19789) ? ByteUtils.readShort(header, 2) : ((short)ByteConverter.readInt16(header, 2));
        boolean createReader = true;
        if (sig2 != 42) {
            if (createOnException) {
                throw new PdfFormatException("The tiff header is unknown. Probably it is not a tiff file format.");
            }
            createReader = false;
        }
        if (createReader) {
            synchronized (stream.clone()) {
                // The stream is rewound again after the header read so the created reader starts
                // at the byte-order mark.
                stream.seek(0L, 0);
                return PdfSignatureUtils.createReader(stream, encode);
            }
        }
        return null;
    }
    
    /**
     * Returns null when the code is absent, when the field is neither single-valued nor an
     * UnsignedIntArrayValue, or when its offset lies past the reader's length. It returns
     * currentEntries itself when the offset equals ifdIndex, the offset of the directory being
     * searched.
     */
    public static TiffField[] findSubDirectoryEntries(final TiffField[] currentEntries, final BinaryReader reader, final long ifdIndex, final int findCode, final PaintState imageParams) {
        // Searching from the end means a duplicated tag resolves to its last occurrence; the break
        // below stops after that first match.
        for (int i = currentEntries.length - 1; i >= 0; --i) {
            if ((currentEntries[i].getTypeCode() & 0xFFFF) != (0xFFFF & findCode)) {
                continue;
            }
            // only the last entry with the searched code is considered
            final TiffField entry = currentEntries[i];
            if ((entry.getCount() & 0xFFFFFFFFL) == 1L || ReferenceUtil.classOf(entry) == Conversions.getTypeInfo(UnsignedIntArrayValue.class)) {
                // The first value is used as an unsigned 32-bit directory offset.
                final long offset = Conversions.cast(currentEntries[i].getValue(), long[].class)[0] & 0xFFFFFFFFL;
                if (offset <= reader.getLength()) {
                    if (offset == ifdIndex) {
                        return currentEntries;
                    }
                    return readDirectory(reader, imageParams, offset).entries;
                }
            }
            break;
        }
        return null;
    }
    
    /**
     * Strict read: passing null PaintState makes any bad field throw.
     */
    public static TiffField[] readEntries(final BinaryReader reader, final long ifdIndex) {
        return readDirectory(reader, null, ifdIndex).entries;
    }
    
    // 18761 = "II" (little-endian), 19789 = "MM" (big-endian)
    public static boolean checkByteOrder(final short encodeMark, final boolean catchError, final int[] byteOrderValue) {
        if (encodeMark == 18761) {
            byteOrderValue[0] = 18761;
        }
        else {
            if (encodeMark != 19789) {
                byteOrderValue[0] = 0;
                if (catchError) {
                    throw new PdfFormatException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
                }
                return false;
            }
            byteOrderValue[0] = 19789;
        }
        return true;
    }
    
    /**
     * Result of readDirectory, holding the parsed fields and the count stored in nextOffset.
     */
    public static class DirectoryInfo extends BaseValueSupplier<DirectoryInfo>
    {
        public TiffField[] entries;
        long nextOffset;
        
        DirectoryInfo() {
        }
        
        @Override
        public void setValue2(final Object value) {
            this.copyInto((DirectoryInfo)value);
        }
        
        @Override
        public Object getValueCopy() {
            return this.copy();
        }
        
        @Override
        public boolean equals(final Object value) {
            if (ReferenceUtil.refEquals(null, value)) {
                return false;
            }
            if (ReferenceUtil.refEquals(this, value)) {
                return true;
            }
            if (!(value instanceof DirectoryInfo)) {
                return false;
            }
            final DirectoryInfo target = (DirectoryInfo)value;
            // Equal when the entry arrays compare equal through ReferenceUtil.valuesEqual and
            // nextOffset matches.
            return ReferenceUtil.valuesEqual(target.entries, this.entries) && target.nextOffset == this.nextOffset;
        }
        
        @Override
        public int hashCode() {
            return super.hashCode();
        }
        
        public DirectoryInfo copy() {
            final DirectoryInfo result = new DirectoryInfo();
            this.copyInto(result);
            return result;
        }
        
        /**
         * Shallow copy: the target shares this instance's entries array, so changes to its
         * elements show in both.
         */
        public void copyInto(final DirectoryInfo target) {
            target.entries = this.entries;
            target.nextOffset = this.nextOffset;
        }
    }
    
    /**
     * Holds up to three entry arrays from readSubDirectories; any slot may be null.
     */
    static final class DirectorySet
    {
        private TiffField[] gpsEntries;
        private TiffField[] ifdEntries;
        private TiffField[] exifEntries;
        
        final TiffField[] getExifEntries() {
            return this.exifEntries;
        }
        
        final void setIfdEntries(final TiffField[] value) {
            this.ifdEntries = value;
        }
        
        final TiffField[] getIfdEntries() {
            return this.ifdEntries;
        }
        
        final boolean hasEntries() {
            // True when at least one slot was filled; readDirectories uses this to choose between
            // the merged and the plain result.
            return this.ifdEntries != null || this.exifEntries != null || this.gpsEntries != null;
        }
        
        final TiffField[] getGpsEntries() {
            return this.gpsEntries;
        }
        
        final void setGpsEntries(final TiffField[] value) {
            this.gpsEntries = value;
        }
        
        final void setExifEntries(final TiffField[] value) {
            this.exifEntries = value;
        }
    }
}
