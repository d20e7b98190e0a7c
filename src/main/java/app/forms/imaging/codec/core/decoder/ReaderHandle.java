/*
 * Pairs an AbstractRangeReader with an int offset; they start as null and zero until their setters
 * run.
 */
package app.forms.imaging.codec.core.decoder;

public class ReaderHandle {
    private AbstractRangeReader reader;
    private int offset;

    public AbstractRangeReader getReader() {
        return this.reader;
    }

    public void setOffset(int off) {
        this.offset = off;
    }

    public void setReader(AbstractRangeReader stream) {
        this.reader = stream;
    }
}
