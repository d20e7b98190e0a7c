/*
 * Holds a short flags value, an int limit and a long offset, each written through a setter without
 * checks.
 */
package app.forms.imaging.codec.core.decoder;

public class MetadataStream {

    private short flags;
    private int limit;

    private long offset;

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
