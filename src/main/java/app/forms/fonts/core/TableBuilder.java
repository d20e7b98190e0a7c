package app.forms.fonts.core;

import app.forms.core.system.base.diagnostics.Assert;

/// &lt;summary&gt;
/// Class to represent a table in memory
/// &lt;/summary&gt;
class TableBuilder {
    /// &lt;summary&gt;
    /// Write a long value at offset 8 of the buffer; the position is not used
    /// &lt;/summary&gt;
    protected final void writeLong(int position, long value) {
        this.writer.seek(8);
        this.writer.writeUInt(value);
    }


    /**
     * Despite the name, this writes the value as an unsigned 16-bit field at the given position.
     */
    protected final void writeInt(int position, int value) {
        this.writer.seek(position);
        this.writer.writeUShort(value);
    }


    protected final void writeShort(int position, short value) {
        this.writer.seek(position);
        this.writer.writeShort(value);
    }


    /**
     * Header length is taken from the array once, and the writer edits this same array in place.
     */
    public TableBuilder(String name, byte[] data) {
        Assert.assertTrue(data != null, "Data cannot be null");
        this.header = new TableRecord();
        this.header.tag = name;
        this.header.length = data.length;
        this.data = data;
        this.writer = new BufferWriter(data);
    }


    public byte[] data;
    public TableRecord header;
    private BufferWriter writer;
}
