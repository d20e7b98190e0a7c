package app.forms.fonts.core;

/**
 * The "CFF " table of an OpenType font: the bytes of its CFF font program, read when the table
 * is prepared.
 */
public class TransformRecord extends FontTable {
    /**
     * Set only by prepare, so it stays null until prepare has run.
     */
    private AbstractFont cffFont;

    TransformRecord(ParserFrame source, long tag, long offset, long length) {
        super(source, tag, offset, length);
    }

    @Override
    void prepare(FontDataInput input) {
        // The offset is read as an unsigned 32-bit value, as for every table.
        input.seek(getOffset() & 0xffffffffL);
        // The whole table is read into memory at once, and its length is cast to int.
        this.cffFont = new ByteArraySource(input.readBytes((int) getLength()));
    }

    /** The CFF font program, or null while the table has not been read. */
    public AbstractFont getCffFont() {
        return this.cffFont;
    }
}
