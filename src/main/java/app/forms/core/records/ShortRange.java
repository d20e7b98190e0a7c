/*
 * Extends AbstractBaseRecord with a short start and end, and overrides writeTo to serialize them
 * between inherited fields.
 */
package app.forms.core.records;

public class ShortRange extends AbstractBaseRecord {
    private short start;
    private short end;

    public final short getEnd() {
        return end;
    }

    public final void setStart(short start) {
        this.start = start;
    }

    /**
     * Writes the inherited extra value first, then start, end, version and reserved; a reader must
     * consume the fields in this same order.
     */
    @Override
    public final void writeTo(app.forms.port.system.core.io.BinaryWriter writer) {
        writer.writeInt32(getExtra());
        writer.writeInt16Raw(this.start);
        writer.writeInt16Raw(this.end);
        writer.writeInt16Raw(getVersion());
        writer.writeInt16Raw(getReserved());
    }

    public final short getStart() {
        return start;
    }

    public final void setEnd(short end) {
        this.end = end;
    }
}
