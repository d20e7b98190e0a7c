package app.forms.graphics.vector.format.records;

/**
 * EMF+ image object: its data (a bitmap, MetaRecord, or a metafile, FillRecord) with a size; the
 * size is not checked against the content.
 */
public final class ByteSink extends StyleBase {
    private AbstractRecord content;
    private int size;

    public final AbstractRecord getContent() {
        return content;
    }

    public final void setContent(AbstractRecord value) {
        content = value;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final int getSize() {
        return size;
    }
}
