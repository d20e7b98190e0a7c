package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

public abstract class GlyphCodec {

    /**
     * First header field read by readAt.
     */
    protected int position;
    /**
     * Offset of the table, set by readAt.
     */
    protected long offset;
    private IndexBitmap indexTable;
    /**
     * Header value read when the index bitmap is present, 0xffff otherwise.
     */
    private int missingIndex;

    protected ResizableList<LimitedStream> tables = new ResizableList<LimitedStream>();

    protected GlyphCodec() {
    }

    /**
     * A zero offset is rejected before reading, so an absent table is never parsed from the start
     * of the data.
     */
    static <T extends LimitedStream> T loadTable(T obj, FontDataInput fontDataInput, Class<?> scale) {
        if (obj.getOffset() == 0L)
            throw new TableFormatException("Trying to load table with zero offset");
        obj.readTable(fontDataInput, scale);
        return obj;
    }

    /**
     * Parses the entries that follow the header.
     *
     * @param indices values read by TableBase.readTable
     * @param reader  Parsing target
     */
    abstract void parseEntries(ResizableList<Integer> indices, FontDataInput reader);

    /**
     * Reads the header at the given offset, then the entries.
     *
     * @param ofs    offset
     * @param reader Reader to read from
     */
    final void readAt(long ofs, FontDataInput reader) {
        // Offset is stored first because the seek below reads it back.
        this.offset = ofs;
        reader.seek(offset);
        this.position = reader.readUnsignedShort();
        this.indexTable = new IndexBitmap(reader.readUnsignedShort());
        // Read indices
        ResizableList<Integer> indices = TableBase.readOffsets(reader);
        // The extra header field exists only when the bitmap says so; otherwise 0xffff marks it as
        // absent.
        if (indexTable.isPresent())
            missingIndex = reader.readUnsignedShort();
        else missingIndex = 0xffff;
        // Entries are parsed after the whole header, so the reader sits just past it.
        parseEntries(indices, reader);
    }

}
