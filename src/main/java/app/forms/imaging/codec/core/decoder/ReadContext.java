package app.forms.imaging.codec.core.decoder;

public class ReadContext {
    /**
     * @param reader the reader to set as the current active reader.
     */
    public void setReader(AbstractRangeReader reader) {
        // Replaces the active reader; passing null clears it.
        this.reader = reader;
    }

    /**
     * @return the current active reader.
     */
    public AbstractRangeReader getReader() {
        return reader;
    }

    /**
     * @param pageSize the pageSize to set
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private AbstractRangeReader reader;
    private int pageSize;
}
